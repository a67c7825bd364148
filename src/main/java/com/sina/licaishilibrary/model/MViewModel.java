/*
 * Carries one viewpoint item. It holds ids for the item, its package and its planner, plus display
 * strings and nested partner, risk, planner and package objects. The content is split into a free
 * part and a paid part, and there is a praise flag and a subscription price. Some fields are
 * public and read directly (planner, is_paid), others go through getters, and v_id, pkg_id and
 * p_uid are public and also have accessors. Title and summary live in MViewBaseModel, and the
 * copying constructor fills only those two, leaving every other field at its default.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MViewModel extends MViewBaseModel implements Serializable {

    /**
     * Public with no accessor and separate from planner_info below. Both are MUserModel, but
     * setting one never changes the other, so a reader sees only the field it reads.
     */
    public MUserModel planner;
    /**
     * Kept as a String, not a boolean, so any check on it compares text.
     */
    public String is_paid;
    public String v_id;
    public String pkg_id;
    public String p_uid;
    /**
     * The click count is a String, so showing it or comparing it as a number means parsing the
     * text first.
     */
    private String click;
    private String p_time;
    private String p_image;
    private String p_name;
    private String p_company_name;
    private String p_position_name;
    private String p_time_first;
    private String pkg_name;
    private String ind_id;
    private String type;
    private String p_grade_info;
    private String media_image;
    private String media_url;
    private String id;
    private String ind_name;
    /**
     * partner_info and risk_info are nested objects that stay null until set, so callers must
     * check them before calling their getters.
     */
    private MPartnerInfoModel partner_info;
    private RiskAssessResultModel risk_info;
    private String pkg_is_sub;
    private MUserModel planner_info;
    private MPkgModel package_info;
    private String c_time;
    private String content;
    private String content_pay;
    private String image;
    /**
     * An int rather than a boolean, so it reads 0 when never set.
     */
    private int is_praise;
    /**
     * Held as a float, so a price such as 0.1 is stored as the nearest binary fraction.
     */
    private float subscription_price;


    /**
     * Leaves every field at its Java default: null for objects and Strings, 0 for is_praise and
     * 0.0 for subscription_price.
     */
    public MViewModel() {
    }

    /** A viewpoint model carrying what a viewpoint summary (MViewBaseModel) knows: title and summary. */
    public MViewModel(MViewBaseModel base) {
        // base must not be null. Its getters are called directly, so a null base throws
        // NullPointerException before any field is set.
        setTitle(base.getTitle());
        setSummary(base.getSummary());
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getP_time() {
        return p_time;
    }

    public void setP_time(String p_time) {
        this.p_time = p_time;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_company_name() {
        return p_company_name;
    }

    public void setP_company_name(String p_company_name) {
        this.p_company_name = p_company_name;
    }

    public String getP_position_name() {
        return p_position_name;
    }

    public void setP_position_name(String p_position_name) {
        this.p_position_name = p_position_name;
    }

    public String getP_time_first() {
        return p_time_first;
    }

    public void setP_time_first(String p_time_first) {
        this.p_time_first = p_time_first;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getInd_id() {
        return ind_id;
    }

    public void setInd_id(String ind_id) {
        this.ind_id = ind_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getP_grade_info() {
        return p_grade_info;
    }

    public void setP_grade_info(String p_grade_info) {
        this.p_grade_info = p_grade_info;
    }

    public String getMedia_image() {
        return media_image;
    }

    public void setMedia_image(String media_image) {
        this.media_image = media_image;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInd_name() {
        return ind_name;
    }

    public void setInd_name(String ind_name) {
        this.ind_name = ind_name;
    }

    public MPartnerInfoModel getPartner_info() {
        return partner_info;
    }

    public void setPartner_info(MPartnerInfoModel partner_info) {
        this.partner_info = partner_info;
    }

    public RiskAssessResultModel getRisk_info() {
        return risk_info;
    }

    public void setRisk_info(RiskAssessResultModel risk_info) {
        this.risk_info = risk_info;
    }

    public String getPkg_is_sub() {
        return pkg_is_sub;
    }

    public void setPkg_is_sub(String pkg_is_sub) {
        this.pkg_is_sub = pkg_is_sub;
    }

    public MUserModel getPlanner_info() {
        return planner_info;
    }

    public MPkgModel getPackage_info() {
        return package_info;
    }

    public void setPlanner_info(MUserModel planner_info) {
        this.planner_info = planner_info;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * content_pay sits beside content. This class does not choose between them, so callers decide
     * which one to show.
     */
    public String getContent_pay() {
        return content_pay;
    }

    public void setContent_pay(String content_pay) {
        this.content_pay = content_pay;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public float getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(float subscription_price) {
        this.subscription_price = subscription_price;
    }
}
