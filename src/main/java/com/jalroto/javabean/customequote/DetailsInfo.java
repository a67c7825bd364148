/*
 * Holds an ExchID and an Inst string behind plain getters and setters; both stay null until they
 * are set.
 */
package com.jalroto.javabean.customequote;

public class DetailsInfo {
    private String ExchID;
    private String Inst;

    public String getExchID() {
        return ExchID;
    }

    public void setExchID(String exchID) {
        ExchID = exchID;
    }

    public String getInst() {
        return Inst;
    }

    public void setInst(String inst) {
        Inst = inst;
    }

}
