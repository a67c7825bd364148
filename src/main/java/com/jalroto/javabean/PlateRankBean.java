/*
 * Holds one row of a plate ranking: the plate's PlateEi, rate, code and name, plus the top
 * security's TopEi, rate, TopLsPri, code and name. The annotated fields are filled by Gson from
 * their keys; the code and name fields use their own field names as keys.
 */
package com.jalroto.javabean;

import com.google.gson.annotations.SerializedName;

public class PlateRankBean {

    //不做判空处理，这里直接给予缺省值
    @SerializedName("PlateEi")
    private int plateEi;

    @SerializedName("PlateRate")
    private float plateRate;

    @SerializedName("TopEi")
    private int topEi;

    @SerializedName("TopRate")
    private float topRate;

    @SerializedName("TopLsPri")
    private float topLsPri;

    /**
     * Unannotated, so Gson reads and writes these under the exact keys PlateCode, TopSecurityCode,
     * PlateName and TopSecurityName.
     */
    private String PlateCode;
    private String TopSecurityCode;
    /**
     * The "--" defaults survive only when the key is missing; an explicit JSON null replaces them
     * with null.
     */
    private String PlateName = "--";
    private String TopSecurityName = "--";

    public float getPlateRate() {
        return plateRate;
    }

    public void setPlateRate(float plateRate) {
        this.plateRate = plateRate;
    }

    public int getPlateEi() {
        return plateEi;
    }

    public void setPlateEi(int plateEi) {
        this.plateEi = plateEi;
    }

    public int getTopEi() {
        return topEi;
    }

    public void setTopEi(int topEi) {
        this.topEi = topEi;
    }

    public float getTopRate() {
        return topRate;
    }

    public void setTopRate(float topRate) {
        this.topRate = topRate;
    }

    public float getTopLsPri() {
        return topLsPri;
    }

    public void setTopLsPri(float topLsPri) {
        this.topLsPri = topLsPri;
    }

    public String getPlateName() {
        return PlateName;
    }

    public void setPlateName(String plateName) {
        PlateName = plateName;
    }

    public String getPlateCode() {
        return PlateCode;
    }

    public void setPlateCode(String plateCode) {
        PlateCode = plateCode;
    }

    public String getTopSecurityName() {
        return TopSecurityName;
    }

    public void setTopSecurityName(String topSecurityName) {
        TopSecurityName = topSecurityName;
    }

    public String getTopSecurityCode() {
        return TopSecurityCode;
    }

    public void setTopSecurityCode(String topSecurityCode) {
        TopSecurityCode = topSecurityCode;
    }

    /**
     * getTopName and setTopName are a second accessor pair over TopSecurityName, so either pair
     * reads and writes the same value.
     */
    public String getTopName() {
        return TopSecurityName;
    }

    public void setTopName(String topName) {
        TopSecurityName = topName;
    }


}
