/*
 * Generic response envelope: success means errorCode is exactly 0, so a reply lacking errorCode
 * keeps -1 and fails; payload comes as data or datas.
 */
package com.jalroto.javabean;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class Result<T> implements Jsonable {
    public int Rc = -1;
    @SerializedName("data")
    public T data;
    @SerializedName("datas")
    public List<T> datas;
    /**
     * Read from either dataCount or dataSize, the later key winning if both appear, and always
     * written back as dataCount.
     */
    @SerializedName(value = "dataCount", alternate = "dataSize")
    public int dataSize;

    @SerializedName("Ver")
    public String version = "";

    @SerializedName("Comm")
    Object Comm;

    @SerializedName("errorCode")
    public int errorCode = -1;

    @SerializedName("errorMsg")
    public String errorMsg = "";


    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toJson() {
        return NBSGsonInstrumentation.toJson(GsonUtil.getGson(), this);
    }
}
