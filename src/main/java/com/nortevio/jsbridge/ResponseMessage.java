/*
 * Holds one bridge message as five optional string fields and converts it to and from a JSON
 * object string. toJson and fromJson use the same five keys.
 */
package com.nortevio.jsbridge;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ResponseMessage {

    private String handlerName;
    private String callbackId;
    private String responseData;
    private String responseId;
    private String data;

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Null fields are left out, because JSONObject.put with a null value removes the key; a
     * message with only handlerName "a" gives {"handlerName":"a"}. Returns null if a JSONException
     * is caught.
     */
    public String toJson() {
        String result = null;
        JSONObject object = new JSONObject();
        try {
            object.put("callbackId", getCallbackId());
            object.put("data", getData());
            object.put("handlerName", getHandlerName());
            object.put("responseData", getResponseData());
            object.put("responseId", getResponseId());
            result = NBSJSONObjectInstrumentation.toString(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns null: each key missing from the JSON leaves its field null, and a caught
     * JSONException stops the filling, so fields read before it keep their values.
     */
    public static ResponseMessage fromJson(String json) {
        ResponseMessage message = new ResponseMessage();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            // getString also accepts non-string values, turning a number 5 into "5".
            String handlerName = jsonObject.has("handlerName") ? jsonObject.getString("handlerName") : null;
            message.setHandlerName(handlerName);

            String callbackId = jsonObject.has("callbackId") ? jsonObject.getString("callbackId") : null;
            message.setCallbackId(callbackId);

            String responseData = jsonObject.has("responseData") ? jsonObject.getString("responseData") : null;
            message.setResponseData(responseData);

            String responseId = jsonObject.has("responseId") ? jsonObject.getString("responseId") : null;
            message.setResponseId(responseId);

            String data = jsonObject.has("data") ? jsonObject.getString("data") : null;
            message.setData(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
