/*
 * Fetches course data from the app-domain API and passes the result to an HttpCallback. Each
 * method builds a request observable that carries the shared common parameters. It runs that
 * observable through a DataViewModel tied to the given ViewModelStoreOwner. It then maps the
 * view-model callbacks onto the listener's onSuccess or onFailure.
 */
package sina.com.cn.courseplugin.api;

import androidx.lifecycle.ViewModelStoreOwner;

import com.sina.licaishi.commonuilib.view.IViewDefImpl;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.Observable;

import java.util.Map;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.channnel.model.NDataWrapper;
import sina.com.cn.courseplugin.channnel.model.NMallModel;
import sina.com.cn.courseplugin.model.NodeModel;

public class CourseDataLoader {
    /**
     * Every request here gets this same map. It comes from the plugin's course service, so that
     * service must be set up before any load runs.
     */
    public static Map<String, String> getCommonParams() {
        return CoursePlugin.getInstance().getCourseService().getCommenParam();
    }

    public static void loadMallData(ViewModelStoreOwner viewModelStoreOwner, String params, HttpCallback<NDataWrapper<NMallModel>> listener) {
        // The raw params string goes to the API unchanged, next to the common parameter map.
        Observable<NDataWrapper<NMallModel>> network = RetrofitUtil.getApiServer(DiscussionUrlApi.class, Domain.APP).getMallDataWithLogin(params,getCommonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(network, new IViewDefImpl<NMallModel, NDataWrapper<NMallModel>>(null) {
            @Override
            public void onError(int errorCode, String msg) {
                // Failures are dropped when no listener was given.
                if (listener != null) {
                    listener.onFailure(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(NDataWrapper<NMallModel> nodeModelDataWrapper) {
                // Hands over the whole wrapper, unlike loadLiveOutlineNode, which hands over only
                // its data field.
                listener.onSuccess(nodeModelDataWrapper);
            }
        });
    }


    public static void loadLiveOutlineNode(ViewModelStoreOwner viewModelStoreOwner, String video_id, String node_id, HttpCallback<NodeModel> listener) {
        Observable<DataWrapper<NodeModel>> network = RetrofitUtil.getApiServer(DiscussionUrlApi.class, Domain.APP).getLiveOutlineNode(video_id, node_id,getCommonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(network, new LoadCallback<NodeModel, DataWrapper<NodeModel>>() {
            @Override
            public void onError(int errorCode, String msg) {
                listener.onFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(DataWrapper<NodeModel> dataWrapper) {
                // Only the payload reaches the caller; any wrapper fields beside data are not
                // passed on.
                listener.onSuccess(dataWrapper.data);
            }
        });
    }
}
