/*
 * Holds a planner's profile: a public partner_id and online flag, plus private strings for
 * identity, company, position, ind and certificate. Each private string is reached through a plain
 * setter and getter. No method does more than read or write its own field, so the object carries
 * no checks or derived values.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/***
 * 投顾信息
 *
 */
public class MPlannerInfoModel extends MBaseModel implements Serializable {

    public int partner_id;

    //0离线,1在线
    public int is_online;

    /**
     * p_uid is reached through accessors, while partner_id and is_online are public and read
     * directly.
     */
    private String p_uid;
    /**
     * name and p_name are separate fields, and setting one leaves the other unchanged.
     */
    private String name;
    private String image;
    private String auth_id;
    private String summary;
    /**
     * Company, position, ind and certificate each keep an id and a display name side by side, set
     * independently and never checked against each other.
     */
    private String company_id;
    private String company_name;
    private String position_id;
    private String position_name;
    private String ind_id;
    private String ind_name;
    private String cert_id;
    private String cert_name;
    /**
     * cert_number is kept apart from cert_id and cert_name as a third certificate field.
     */
    private String cert_number;
    private String p_name;


    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setInd_id(String ind_id) {
        this.ind_id = ind_id;
    }

    public String getInd_id() {
        return ind_id;
    }

    public void setInd_name(String ind_name) {
        this.ind_name = ind_name;
    }

    public String getInd_name() {
        return ind_name;
    }

    public void setCert_id(String cert_id) {
        this.cert_id = cert_id;
    }

    public String getCert_id() {
        return cert_id;
    }

    public void setCert_name(String cert_name) {
        this.cert_name = cert_name;
    }

    public String getCert_name() {
        return cert_name;
    }

    public void setCert_number(String cert_number) {
        this.cert_number = cert_number;
    }

    public String getCert_number() {
        return cert_number;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }
}
