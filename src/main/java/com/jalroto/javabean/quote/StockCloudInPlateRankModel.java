/*
 * Fills the base contract for a single security. getRate, getTuov and getProportion return the
 * values parsed from "Rate", "Tuov" and "Proportion", and getLabel returns the security name. The
 * security code is extra data, reached only through this class's own accessors.
 */
package com.jalroto.javabean.quote;

import com.google.gson.annotations.SerializedName;

public class StockCloudInPlateRankModel extends BaseStockCloudPlateRankModel {
    @SerializedName("SecurityCode")
    private String securityCode;
    @SerializedName("SecurityName")
    private String securityName;
    /**
     * These are primitive doubles, so a key absent from the JSON leaves 0.0 rather than null.
     */
    @SerializedName("Rate")
    private double rate;
    @SerializedName("Tuov")
    private double tuov;
    @SerializedName("Proportion")
    private double proportion;

    public StockCloudInPlateRankModel() {

    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTuov(double tuov) {
        this.tuov = tuov;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public double getRate() {
        return rate;
    }

    public double getTuov() {
        return tuov;
    }

    public double getProportion() {
        return proportion;
    }

    /**
     * Returns securityName, which is null if "SecurityName" was absent and setSecurityName was
     * never called.
     */
    @Override
    public String getLabel() {
        return securityName;
    }
}
