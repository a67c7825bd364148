/* Stand-in for the Thinkive account-opening SDK's IdentityCard (com.jalvirex.mobile.account.data, not
 * served): one result of the photo upload service, read by Gson: the stored photo (filepath,
 * secret) and the fields its OCR read from an ID card. IdentityCard1 is the whole answer. */
package com.jalvirex.mobile.account.data;

import com.google.gson.annotations.SerializedName;

public class IdentityCard {
    private String filepath;
    private String secret;
    private String idno;
    private String custname;
    @SerializedName("native")
    private String nativeAdress;
    private String sex;
    private String birthday;
    private String ethnicname;
    private String policeorg;
    private String idbegindate;
    private String idenddate;

    public String getFilepath() {
        return filepath;
    }

    public String getSecret() {
        return secret;
    }

    public String getIdno() {
        return idno;
    }

    public String getCustname() {
        return custname;
    }

    public String getNativeAdress() {
        return nativeAdress;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEthnicname() {
        return ethnicname;
    }

    public String getPoliceorg() {
        return policeorg;
    }

    public String getIdbegindate() {
        return idbegindate;
    }

    public String getIdenddate() {
        return idenddate;
    }
}
