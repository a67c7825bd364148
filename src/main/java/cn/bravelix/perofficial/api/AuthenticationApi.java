/*
 * Loads the risk-assessment questionnaire and submits the user's answers, both against
 * UserInterfaceApi on Domain.APIC1. Each call binds a DataViewModel to the given owner and fetches
 * the shared query parameters through the module protocol. It then runs the request with
 * loadAutoSwitchThread. The LoadCallback turns the wrapper into a listener call: framework errors
 * pass on unchanged, and a response without data is reported as NET_CONNECTION_EMPTY.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.RiskAssessWrapperModel;

import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;

public class AuthenticationApi {

    public static void getQuestionnaire(String tag, ViewModelStoreOwner activity, Activity context, HttpCallback<RiskAssessWrapperModel> listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        // The cast requires the protocol to return a HashMap; any other Map type throws
        // ClassCastException here, before the request starts.
        HashMap<String, String> params = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(context).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).getQuestionnaire(params),new LoadCallback<RiskAssessWrapperModel, DataWrapper<RiskAssessWrapperModel>>(){

            @Override
            public void onError(int errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(DataWrapper<RiskAssessWrapperModel> result) {
                if (result.data != null) {
                    listener.onSuccess(result.data);
                }else {
                    // A wrapper whose data is null still arrives through onSuccess; here it
                    // reaches the listener as a failure.
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });

    }

    /**
     * params holds the answers already encoded as one string and is sent unchanged next to the
     * common map.
     */
    public static void submitQuestionnaire(String tag, ViewModelStoreOwner activity, Activity context, String params, HttpCallback<RiskAssessResultModel> listener){
        DataViewModel dataViewModel= DataViewModel.build(activity);
        HashMap<String, String> commenparams = (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol(context).getCommenParams();
        dataViewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APIC1).submitQuestionnaire(commenparams,params),new LoadCallback<RiskAssessResultModel, DataWrapper<RiskAssessResultModel>>(){
            @Override
            public void onError(int errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(DataWrapper<RiskAssessResultModel> result) {
                // The try covers only reading the result. An exception thrown inside the listener
                // propagates and is not reported back to that same listener.
                RiskAssessResultModel data;
                try {
                    data = result.data;
                }catch (Exception e){
                    // A failure while reading data is reported as NET_CONNECTION_ERROR, unlike
                    // null data, which becomes NET_CONNECTION_EMPTY below.
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    return;
                }
                if (data != null) {
                    listener.onSuccess(data);
                }else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }
}
