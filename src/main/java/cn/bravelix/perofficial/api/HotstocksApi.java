/*
 * Loads the hot stock list through a DataViewModel bound to the given owner. It sends the shared
 * query parameters to HotstocksApiService on Domain.APP, not the APIC1 domain the other API
 * classes use. Framework errors go to the listener unchanged.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.HotstocklistModel;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;
import java.util.List;

public class HotstocksApi {
    /**
     * 获取热门股票列表
     */
    public static void getHotstockList(String tag, ViewModelStoreOwner activity, Activity activity1, HttpCallback<List<HotstocklistModel>> listener){
        DataViewModel dataViewModel=DataViewModel.build(activity);
        // The cast requires the protocol to return a HashMap, as in the other API classes.
        HashMap<String,String> params=(HashMap<String,String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(HotstocksApiService.class, Domain.APP).getHotstockList(params),new LoadCallback<List<HotstocklistModel>,DataWrapper<List<HotstocklistModel>>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null ) {
                    listener.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<HotstocklistModel>> result) {
                // An empty list counts as a success. Only a null wrapper or null data becomes the
                // local failure code -1 with a fixed message.
                if (result != null && result.getData() != null) {
                    listener.onSuccess(result.getData());
                } else {
                    listener.onFailure(-1,"解析失败");
                }
            }
        });
    }
}
