/*
 * Requests a score award for reading, sending the common parameters with the fixed arguments
 * "100", the label 每日阅读 and "2". It relays the resulting AddScoreModel, or a failure, to the
 * callback through a DataViewModel.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.AddScoreModel;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;

import io.reactivex.Observable;

public class WebApi {

    /**
     * 阅读加分
     */
    public static void readAddScore(final Activity mContext, ViewModelStoreOwner owner, final HttpCallback mCallBack) {
        DataViewModel viewModel = DataViewModel.build(owner);   //新建viewmode
        final HashMap<String, String> request = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(mContext).getCommenParams();
        Observable<DataWrapper<AddScoreModel>> loadData = RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).readAddScore(request,"100","每日阅读","2");
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<AddScoreModel, DataWrapper<AddScoreModel>>() {
            @Override
            public void onSuccess(DataWrapper<AddScoreModel> data) {
                // A response without data is reported with the server's own code and message.
                // Integer.parseInt throws NumberFormatException if getCode is not a decimal
                // integer, and neither data nor mCallBack is null-checked on this path.
                if (data.data != null) {
                    mCallBack.onSuccess(data.data);
                } else {
                    mCallBack.onFailure(Integer.parseInt(data.getCode()), data.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mCallBack != null) {
                    mCallBack.onFailure(code, msg);
                }

            }
        });
    }


}
