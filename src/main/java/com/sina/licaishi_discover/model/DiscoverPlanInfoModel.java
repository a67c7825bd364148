/*
 * Read-only summary of a plan: the SerializedName annotations map the JSON keys pln_id, image,
 * history_year_ror and pln_name onto planId, avatar, profitOfYear and planName. The class itself
 * offers no setters.
 */
package com.sina.licaishi_discover.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoverPlanInfoModel extends DiscoverBaseModel implements Serializable {
    @SerializedName("pln_id")
    private String planId;
    @SerializedName("image")
    private String avatar;
    @SerializedName("history_year_ror")
    private String profitOfYear;
    @SerializedName("pln_name")
    private String planName;

    public String getPlanId() {
        return planId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfitOfYear() {
        return profitOfYear;
    }

    public String getPlanName() {
        return planName;
    }

}
