/*
 * Request parameter that carries a single version string under the key "Ver" and writes itself to
 * JSON.
 */
package com.jalroto.javabean.quote;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.GsonUtil;
import com.jalroto.javabean.Jsonable;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InstCodeParam implements Jsonable {

    @SerializedName("Ver")
    public String ver = "0";

    @Override
    public String toJson() {
        // Serializes through NBSGsonInstrumentation.toJson, using the Gson returned by
        // GsonUtil.getGson.
        Gson gson = GsonUtil.getGson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }
}
