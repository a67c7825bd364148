/*
 * A Gson bean that holds three string lists, hk, cn and us, wrapped in a SubAry object, and
 * serializes itself to JSON.
 */
package com.nortevio.chart.model;

import com.google.gson.Gson;
import com.jalroto.javabean.Jsonable;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SubArrayNew implements Jsonable {
  private SubAryBean SubAry;

  public SubAryBean getSubAry() {
    return SubAry;
  }

  public void setSubAry(SubAryBean SubAry) {
    this.SubAry = SubAry;
  }

  public static class SubAryBean {
    private List<String> hk;
    private List<String> cn;
    private List<String> us;

    public List<String> getHk() {
      return hk;
    }

    public void setHk(List<String> hk) {
      this.hk = hk;
    }

    public List<String> getCn() {
      return cn;
    }

    public void setCn(List<String> cn) {
      this.cn = cn;
    }

    public List<String> getUs() {
      return us;
    }

    public void setUs(List<String> us) {
      this.us = us;
    }
  }

  @Override public String toJson() {
    // A fresh Gson is made per call; with no serialized names the JSON keys are the field names as
    // written, such as SubAry and hk, and the call goes through the NBS instrumentation wrapper.
    Gson gson = new Gson();
    return NBSGsonInstrumentation.toJson(gson,this);
  }
}
