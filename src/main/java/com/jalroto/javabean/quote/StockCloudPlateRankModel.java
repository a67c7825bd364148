/*
 * Fills the base contract for a whole plate. getRate and getTuov return the values read from
 * "PlateRate" and "PlateTuov", getProportion returns "Proportion", and getLabel returns the plate
 * name. The plate code and the long plateEi are extra data with their own accessors.
 */
package com.jalroto.javabean.quote;

import com.google.gson.annotations.SerializedName;

public class StockCloudPlateRankModel extends BaseStockCloudPlateRankModel {
    @SerializedName("PlateEi")
    private long plateEi;
    @SerializedName("PlateCode")
    private String plateCode;
    @SerializedName("PlateName")
    private String plateName;
    @SerializedName("PlateRate")
    private double plateRate;
    @SerializedName("PlateTuov")
    private double plateTuov;
    @SerializedName("Proportion")
    private double proportion;

    public StockCloudPlateRankModel() {

    }

    public long getPlateEi() {
        return plateEi;
    }

    public void setPlateEi(long plateEi) {
        this.plateEi = plateEi;
    }

    public void setPlateRate(double plateRate) {
        this.plateRate = plateRate;
    }

    public void setPlateTuov(double plateTuov) {
        this.plateTuov = plateTuov;
    }

    /**
     * Maps the base getRate onto plateRate, so code written against the base type reads the
     * plate's rate and an in-plate security's rate under one name.
     */
    public double getRate() {
        return plateRate;
    }

    public double getTuov() {
        return plateTuov;
    }

    public double getProportion() {
        return proportion;
    }

    /**
     * plateName has no getter of its own, so it is read only as this label.
     */
    @Override
    public String getLabel() {
        return plateName;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public void setPlateCode(String plateCode) {
        this.plateCode = plateCode;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }
}
