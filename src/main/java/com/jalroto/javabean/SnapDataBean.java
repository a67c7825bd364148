/*
 * Snapshot quote for one instrument as Gson reads it: update time, open, high, low, last and
 * previous-close prices, plus Vol, Tuov and TrdDy. Every JSON key differs from its field name, at
 * least in case, so the keys (OpenPrice, LastPrice, ...) differ from the short field and accessor
 * names.
 */
package com.jalroto.javabean;

import com.google.gson.annotations.SerializedName;

public class SnapDataBean extends BaseBean {

    @SerializedName("UpdTime")
    private long updTm;

    @SerializedName("OpenPrice")
    private float opPri;

    @SerializedName("HighPrice")
    private float hiPri;

    /**
     * Filled from LowPrice; getLosPri and setLosPri are its accessors.
     */
    @SerializedName("LowPrice")
    private float losPri;

    @SerializedName("LastPrice")
    private float LsPri;

    /**
     * A long, so counts beyond int range still fit; a fractional JSON number fails to parse into
     * it.
     */
    @SerializedName("Vol")
    private long vol;

    @SerializedName("Tuov")
    private float tuov;

    @SerializedName("PreClosePrice")
    private float preClpri;

    /**
     * Kept as the String sent, with no date parsing; null when absent.
     */
    @SerializedName("TrdDy")
    private String trdDy;

    public long getUpdTm() {
        return updTm;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    public float getOpPri() {
        return opPri;
    }

    public void setOpPri(float opPri) {
        this.opPri = opPri;
    }

    public float getHiPri() {
        return hiPri;
    }

    public void setHiPri(float hiPri) {
        this.hiPri = hiPri;
    }

    public float getLosPri() {
        return losPri;
    }

    public void setLosPri(float losPri) {
        this.losPri = losPri;
    }

    public float getLsPri() {
        return LsPri;
    }

    public void setLsPri(float lsPri) {
        LsPri = lsPri;
    }

    public long getVol() {
        return vol;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }

    public float getTuov() {
        return tuov;
    }

    public void setTuov(float tuov) {
        this.tuov = tuov;
    }

    public float getPreClpri() {
        return preClpri;
    }

    public void setPreClpri(float preClpri) {
        this.preClpri = preClpri;
    }

    public String getTrdDy() {
        return trdDy;
    }

    public void setTrdDy(String trdDy) {
        this.trdDy = trdDy;
    }
}
