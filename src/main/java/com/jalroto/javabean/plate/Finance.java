/*
 * Holds one row of a fund-flow ranking, either a plate or a single security, filled from JSON by
 * Gson through the SerializedName keys and read through getters. Rate and Ei each accept a plain
 * key or a Plate-prefixed key, so the same class can be parsed from plate rows and security rows.
 */
package com.jalroto.javabean.plate;

import com.google.gson.annotations.SerializedName;

/**
 * 资金排行
 */
public class Finance {
    /**
     * When parsing, either "Rate" or "PlateRate" fills this field, and Gson writes it back as
     * "Rate". A key missing from the input leaves it null, so callers of getRate must handle null
     * even though setRate cannot store one.
     */
    @SerializedName(value = "Rate", alternate = "PlateRate")
    private Double Rate;
    @SerializedName("NetMaxOrd")
    private Double netMaxOrd;
    @SerializedName("LsPri")
    private Double lsPri;
    @SerializedName("NetMainIn")
    private Double netMainIn;
    @SerializedName("MainIn")
    private Double mainIn;//流入资金
    @SerializedName("MainOut")
    private Double mainOut;//流出资金
    /**
     * Same two-key rule as Rate: "Ei" or "PlateEi" is read, and "Ei" is written.
     */
    @SerializedName(value = "Ei", alternate = "PlateEi")
    private Integer Ei;


    /**
     * Has no SerializedName, so Gson matches it by its field name, as it does SecurityName and
     * SecurityCode.
     */
    private String plateName;

    public String getSecurityName() {
        return SecurityName;
    }

    public void setSecurityName(String securityName) {
        SecurityName = securityName;
    }

    private String SecurityName;
    private String SecurityCode;

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        SecurityCode = securityCode;
    }

    public static Finance init() {
        return new Finance();
    }

    public Double getLsPri() {
        return lsPri;
    }

    public void setLsPri(Double lsPri) {
        this.lsPri = lsPri;
    }

    public Double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public Double getNetMaxOrd() {
        return netMaxOrd;
    }

    public void setNetMaxOrd(double netMaxOrd) {
        this.netMaxOrd = netMaxOrd;
    }

    public Double getNetMainIn() {
        return netMainIn;
    }

    public void setNetMainIn(double netMainIn) {
        this.netMainIn = netMainIn;
    }

    public Double getMainIn() {
        return mainIn;
    }

    public void setMainIn(double mainIn) {
        this.mainIn = mainIn;
    }

    public Double getMainOut() {
        return mainOut;
    }

    public void setMainOut(double mainOut) {
        this.mainOut = mainOut;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }
}
