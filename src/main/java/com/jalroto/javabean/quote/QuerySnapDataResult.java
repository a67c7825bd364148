/*
 * Holds a snapshot query response, made of error fields plus SnapDataBean rows, and can write
 * itself back to JSON through toJson.
 */
package com.jalroto.javabean.quote;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.GsonUtil;
import com.jalroto.javabean.Jsonable;
import com.jalroto.javabean.SnapDataBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class QuerySnapDataResult implements Jsonable{
    @SerializedName("errorMsg")
    public String errorMsg = "";

    /**
     * Starts at -1, so isSuccess stays false unless the response sets errorCode to 0. A response
     * that lacks the key counts as a failure.
     */
    @SerializedName("errorCode")
    public int errorCode = -1;

    /**
     * Filled from the lowercase key "datas"; it stays null when the key is absent.
     */
    @SerializedName("datas")
    public List<SnapDataBean> Datas;

    @Override
    public String toJson() {
        Gson gson = GsonUtil.getGson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
