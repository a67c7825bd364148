/*
 * Builds the subscribe and unsubscribe request body and turns it into JSON through the shared
 * Gson, wrapped by NBSGsonInstrumentation when it holds a Gson instance.
 */
package com.prisalio.gbs.quote.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.GsonUtil;
import com.jalroto.javabean.Jsonable;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Title:QuoteParam
 * Description:订阅股票需要传递的参数，是一个json数组格式
 */
@NBSInstrumented
public class QuoteParam implements Jsonable {
    /**
     * Held as a String, so Gson emits the already-built JSON array text as a quoted string value
     * rather than a nested array.
     */
    @SerializedName("SubAry")
    public String subAry;         	 // 订阅行情（多个Id组成的JSON字符串数组）
    @SerializedName("UnSubAry")
    public String unSubAry;    // 取消订阅（多个Id组成的JSON字符串数组）


    @Override
    public String toJson() {
        Gson gson = GsonUtil.getGson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }
}
