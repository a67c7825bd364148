/*
 * Wraps four calls to the app's HTTP API as static methods, each reporting back through a
 * VolleyCallback. Every method follows the same path. It parses a fixed endpoint and adds the
 * shared query parameters from ApiUtil.getCommenParams plus its own parameters. It then sends the
 * request with LCSApp.commenHeader through the RequestManager singleton, maps the JSON body into a
 * DataWrapper of the expected type, and passes only the wrapper's data field to
 * listener.onSuccess. Transport errors go straight to listener.onFailure with the code and message
 * the request layer supplies. The TAG argument is handed to execute unchanged.
 */
package com.sina.licaishi.havealook;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishi.havealook.entity.LookBean;
import com.sina.licaishi.havealook.entity.LookStructure;
import com.sina.licaishi.havealook.entity.VoteRspBean;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

public class HaveALookApi {
    /**
     * Asks for a look card of the given type. The type string is sent as the "type" query
     * parameter without being checked, so any value, including null, goes through as given.
     */
    public static void getLookCardAction(String TAG, String type, final VolleyCallback<LookStructure> listener){
        Uri uri = Uri.parse("https://api.example/app/getLookCard");
        Uri.Builder builder = ApiUtil.getCommenParams(uri.buildUpon());
        builder.appendQueryParameter("type",type);
        RequestManager.getInstance().newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<LookStructure>>(){})
                .execute(TAG,new RequestCallback<DataWrapper<LookStructure>>(){

                    @Override
                    public void onRequestSuccess(DataWrapper<LookStructure> response) {
                        // A null wrapper is turned into a failure using the NET_CONNECTION_EMPTY
                        // code and description, so the listener gets exactly one callback in
                        // either case. The listener itself is not null-checked.
                        if(null != response){
                            listener.onSuccess(response.data);
                        }else{
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        listener.onFailure(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Records one choice in a vote. Both ids travel as query parameters on the addVoteUser
     * endpoint, and the reply is mapped into VoteRspBean.
     */
    public static void vote(String TAG, String vote_id, String vote_option_id, final VolleyCallback<VoteRspBean> listener){
        Uri uri = Uri.parse("https://api.example/app/addVoteUser");
        Uri.Builder builder = ApiUtil.getCommenParams(uri.buildUpon());
        builder.appendQueryParameter("vote_id",vote_id);
        builder.appendQueryParameter("vote_option_id",vote_option_id);
        RequestManager.getInstance().newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VoteRspBean>>(){})
                .execute(TAG,new RequestCallback<DataWrapper<VoteRspBean>>(){

                    @Override
                    public void onRequestSuccess(DataWrapper<VoteRspBean> response) {
                        // Unlike the other methods, this callback tolerates a null listener by
                        // dropping the result, so a caller may fire the vote without listening for
                        // the outcome.
                        if(null != listener)
                            listener.onSuccess(response.data);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        if(null != listener)
                            listener.onFailure(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Fetches the list data from the kanYiKan endpoint with type fixed to "0". It handles a null
     * response the same way as getLookCardAction.
     */
    public static void getLookModelList(String TAG, final VolleyCallback<LookBean> listener){
        Uri uri = Uri.parse("https://api.example/app/kanYiKan");
        Uri.Builder builder = ApiUtil.getCommenParams(uri.buildUpon());
        builder.appendQueryParameter("type","0");
        RequestManager.getInstance().newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<LookBean>>(){})
                .execute(TAG,new RequestCallback<DataWrapper<LookBean>>(){

                    @Override
                    public void onRequestSuccess(DataWrapper<LookBean> response) {
                        if(null != response){
                            listener.onSuccess(response.data);
                        }else{
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }

                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        listener.onFailure(errorCode,errorMsg);
                    }
                });
    }
    /**
     * Uses the same kanYiKan endpoint as getLookModelList, but sends type "1" together with
     * skillId. Only these parameters tell the two requests apart. The reply data is passed on as a
     * plain Object.
     */
    public static void learnSkill(String TAG, String skillId,final VolleyCallback<Object> listener){
        Uri uri = Uri.parse("https://api.example/app/kanYiKan");
        Uri.Builder builder = ApiUtil.getCommenParams(uri.buildUpon());
        builder.appendQueryParameter("type","1");
        builder.appendQueryParameter("skillId",skillId);
        RequestManager.getInstance().newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>(){})
                .execute(TAG,new RequestCallback<DataWrapper<Object>>(){

                    @Override
                    public void onRequestSuccess(DataWrapper<Object> response) {
                        listener.onSuccess(response.data);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        listener.onFailure(errorCode,errorMsg);
                    }
                });
    }

}
