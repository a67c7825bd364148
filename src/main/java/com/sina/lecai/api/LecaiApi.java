/*
 * Requests the "data" string for one user from the server and reports it through a VolleyCallback.
 * The address is the base URL plus the uid, extended with shared parameters by ApiUtil. It is then
 * queued through RequestManager under the caller's tag. The anonymous RequestCallback unpacks the
 * response.
 */
package com.sina.lecai.api;

import android.content.Context;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.lecai.constants.Constants;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import com.pelrezo.framework.network.volley.VolleyCallback;

import org.json.JSONObject;

public class LecaiApi {

	
	public static void getDuibaMainUrl(Context context, String tag, String uid, final VolleyCallback<String> callback){
		 Uri.Builder builder = Uri.parse(Constants.LECAI_BASIC_URL
				 + "openapi.php/DuibaService.autoLogin?uid=" + uid).buildUpon();
		 Uri.Builder commonParams = ApiUtil.getCommonParams(context, builder);

		 RequestManager.getInstance().newRequest()
		.pathUrl(commonParams.toString()).fromJSONString().execute(tag, new RequestCallback<String>()
		{
			@Override
			public void onRequestSuccess(String jsonStr){
				// head stays null unless "result" is a JSON object whose "data" string reads
				// successfully. Any parse, cast or missing-key failure is swallowed and ends in
				// the NET_CONNECTION_EMPTY failure below.
				String head = null;
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
					JSONObject dataObj = (JSONObject) json.get("result");
					head = dataObj.getString("data");
				} catch (Throwable e) {
				}
                if (callback != null) {
                	if(head != null){
                		callback.onSuccess(head);
                	}else{
                		callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                	}
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                // A null callback drops both the success and the failure outcome without notice.
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
		});
	}
}
