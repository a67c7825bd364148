package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import com.sina.licaishilibrary.model.EvaluateItemDetailDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;

/**
 * Loads one evaluation detail item from Domain.APIC1.
 */
public class EvaluateApi {
    /**
     * isAutoRefresh is sent as its decimal string, so 1 goes out as "1". The listener gets the
     * whole wrapper and must check for null data itself.
     */
    public static void getEvaluateItemDetail(String tag, ViewModelStoreOwner activity, Activity activity1,String id,
                                             int isAutoRefresh,
                                             HttpCallback<DataWrapper<EvaluateItemDetailDataModel>> listener) {
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String,String> commenParams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(activity1).getCommenParams();
        // The service takes isAutoRefresh before id, which is the reverse of this method's
        // parameter order. Keep the two in step when editing either one.
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1)
                .getEvaluateItemDetail(commenParams, String.valueOf(isAutoRefresh),id),new LoadCallback<EvaluateItemDetailDataModel,DataWrapper<EvaluateItemDetailDataModel>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(DataWrapper<EvaluateItemDetailDataModel> result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }
}
