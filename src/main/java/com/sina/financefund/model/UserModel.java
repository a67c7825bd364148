/*
 * Holds one user's profile as a serializable bean: identity and contact fields, a session value,
 * trading account data and risk-assessment state. Each field has a plain getter and setter, with
 * no validation and no derived values. Every field except riskexpired is a String that stays null
 * until set, so callers must handle null for any field they read. Accessor names copy the
 * underscored field names exactly, such as getS_uid for s_uid, so renaming a field without its
 * pair of accessors splits the bean property that reflection-based tools see.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    /**
     * The fixed version id lets instances written before a compatible field change still
     * deserialize. Without it, the JVM derives one from the class shape, and adding any field
     * would reject old data.
     */
    private static final long serialVersionUID = 1L;

    private String s_uid;
    private String name;
    private String image;
    private String lcs_id;

    private String real_name;
    private String id_card;
    /**
     * Serialization writes every non-transient field, so session_key, id_card and handset are
     * carried in every serialized copy of this object.
     */
    private String session_key;
    private String trade_account;
    private String u_time;
    private String handset;
    private String handset_format;

    /**
     * Both risk values are plain Strings set independently; nothing here keeps riskabilitystr
     * consistent with riskability.
     */
    private String riskability;
    private String riskabilitystr;

    /**
     * This is the only primitive field. It defaults to false, so an instance whose expiry flag was
     * never set reads as not expired rather than unknown.
     */
    private boolean riskexpired;

    private String riskUpdateTime;

    private String is_new;
    private String new_risk_status;
    // 对公专业投资者标识
    private String pubprofessionflag;

    private String risk_notic;

    private String is_play;
    
    private String gender;
    private String birthday;

    public String getS_uid() {
        return s_uid;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLcs_id() {
        return lcs_id;
    }

    public void setLcs_id(String lcs_id) {
        this.lcs_id = lcs_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getTrade_account() {
        return trade_account;
    }

    public void setTrade_account(String trade_account) {
        this.trade_account = trade_account;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getHandset() {
        return handset;
    }

    public void setHandset(String handset) {
        this.handset = handset;
    }

    public String getHandset_format() {
        return handset_format;
    }

    public void setHandset_format(String handset_format) {
        this.handset_format = handset_format;
    }

    public String getRiskability() {
        return riskability;
    }

    public void setRiskability(String riskability) {
        this.riskability = riskability;
    }

    public String getRiskabilitystr() {
        return riskabilitystr;
    }

    public void setRiskabilitystr(String riskabilitystr) {
        this.riskabilitystr = riskabilitystr;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, so bean tools see the property
     * as riskexpired.
     */
    public boolean isRiskexpired() {
        return riskexpired;
    }

    public void setRiskexpired(boolean riskexpired) {
        this.riskexpired = riskexpired;
    }

    public String getRiskUpdateTime() {
        return riskUpdateTime;
    }

    public void setRiskUpdateTime(String riskUpdateTime) {
        this.riskUpdateTime = riskUpdateTime;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getNew_risk_status() {
        return new_risk_status;
    }

    public void setNew_risk_status(String new_risk_status) {
        this.new_risk_status = new_risk_status;
    }

    public String getPubprofessionflag() {
        return pubprofessionflag;
    }

    public void setPubprofessionflag(String pubprofessionflag) {
        this.pubprofessionflag = pubprofessionflag;
    }

    public String getRisk_notic() {
        return risk_notic;
    }

    public void setRisk_notic(String risk_notic) {
        this.risk_notic = risk_notic;
    }

    public String getIs_play() {
        return is_play;
    }

    public void setIs_play(String is_play) {
        this.is_play = is_play;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
