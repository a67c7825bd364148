/*
 * Holds a full plan record: it extends MPlanBaseModel and adds planner info, returns, dates,
 * prices, status flags and nested partner and risk models. The copy constructor builds it from a
 * base summary but fills only the six inherited fields. Two helpers bridge text and numbers:
 * getInvest_days turns the inherited invest_days text into an int, and setPln_id(String) turns
 * text into the inherited int id. Both map null or "" to 0, and Integer.parseInt throws on any
 * other text that isn't an integer. Several accessors re-expose inherited fields.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPlanerModel extends MPlanBaseModel implements Serializable {

    /**
     * planner_info is a full MUserModel, whose plan_info list holds MPlanerModel objects, so a
     * plan and its planner can point at each other.
     */
    private MUserModel planner_info;
    /**
     * status is an int that reads 0 on a new instance, until it is set.
     */
    private int status;
    /**
     * curr_ror, min_profit and day_profit are floats, while history_year_ror, hs300, run_days and
     * avg_weight are strings, so only the floats can be used in arithmetic without parsing.
     */
    private float curr_ror;
    private String history_year_ror;
    private String hs300;
    private String run_days;
    private String avg_weight;
    private String sys_time;
    private float min_profit;
    private String title;
    private String start_date;
    private String end_date;
    private float day_profit;
    private String summary;
    private String p_uid;
    private String freeze_time;
    private int prev_pln_id;
    private int comment_count;
    private String alert_message;
    /**
     * bug_status, use_code, process_refund and have_privilege are int flags; on an instance where
     * they were never set, each reads 0.
     */
    private int bug_status;
    private int use_code;
    private MPartnerInfoModel partner_info;
    private RiskAssessResultModel risk_info;
    private int process_refund;
    private int have_privilege;
    /**
     * privilege_price and subscription_price are floats but real_pay_price is a String, so
     * comparing them means parsing real_pay_price first, e.g. "9.9" parsed to 9.9f against a
     * subscription_price of 19.9f.
     */
    private float privilege_price;
    private int prev_pln_status;
    private float subscription_price;
    /**
     * real_pay_price has only a getter, so code outside this class can't assign it through its
     * methods.
     */
    private String real_pay_price;
    private String is_star;
    private String show_icon;


    /**
     * Leaves every field, inherited ones included, at its default: 0 for numbers and null for
     * objects.
     */
    public MPlanerModel() {
    }

    /** A plan model carrying what a plan summary (MPlanBaseModel) knows: id, name, picture, goals. */
    public MPlanerModel(MPlanBaseModel base) {
        // A null base throws NullPointerException here, before any field is set. Primitives are
        // copied by value and strings by reference, which is harmless because strings are
        // immutable. Every field beyond these six stays at its default, including planner_info,
        // status and all prices.
        this.pln_id = base.getPln_id();
        this.name = base.getName();
        this.image = base.getImage();
        // The base class gives invest_days, target_ror and stop_loss no getters, so they are read
        // as public fields.
        this.invest_days = base.invest_days;
        this.target_ror = base.target_ror;
        this.stop_loss = base.stop_loss;
    }

    public MUserModel getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(MUserModel planner_info) {
        this.planner_info = planner_info;
    }

    /**
     * Same body as the base getter; both read the single inherited name field.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * target_ror and stop_loss get accessors only in this subclass; the base class exposes them
     * only as public fields.
     */
    public float getTarget_ror() {
        return target_ror;
    }

    public void setTarget_ror(float target_ror) {
        this.target_ror = target_ror;
    }

    public float getCurr_ror() {
        return curr_ror;
    }

    public void setCurr_ror(float curr_ror) {
        this.curr_ror = curr_ror;
    }

    public String getHistory_year_ror() {
        return history_year_ror;
    }

    public void setHistory_year_ror(String history_year_ror) {
        this.history_year_ror = history_year_ror;
    }

    public String getHs300() {
        return hs300;
    }

    public void setHs300(String hs300) {
        this.hs300 = hs300;
    }

    public String getRun_days() {
        return run_days;
    }

    public void setRun_days(String run_days) {
        this.run_days = run_days;
    }

    public String getAvg_weight() {
        return avg_weight;
    }

    public void setAvg_weight(String avg_weight) {
        this.avg_weight = avg_weight;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    /**
     * The int accessor; the String overload near the end of the class writes the same field after
     * parsing.
     */
    public int getPln_id() {
        return pln_id;
    }

    public void setPln_id(int pln_id) {
        this.pln_id = pln_id;
    }

    public float getMin_profit() {
        return min_profit;
    }

    public void setMin_profit(float min_profit) {
        this.min_profit = min_profit;
    }

    public float getStop_loss() {
        return stop_loss;
    }

    public void setStop_loss(float stop_loss) {
        this.stop_loss = stop_loss;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public float getDay_profit() {
        return day_profit;
    }

    public void setDay_profit(float day_profit) {
        this.day_profit = day_profit;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getFreeze_time() {
        return freeze_time;
    }

    public void setFreeze_time(String freeze_time) {
        this.freeze_time = freeze_time;
    }

    public int getPrev_pln_id() {
        return prev_pln_id;
    }

    public void setPrev_pln_id(int prev_pln_id) {
        this.prev_pln_id = prev_pln_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getAlert_message() {
        return alert_message;
    }

    public void setAlert_message(String alert_message) {
        this.alert_message = alert_message;
    }

    public int getBug_status() {
        return bug_status;
    }

    public void setBug_status(int bug_status) {
        this.bug_status = bug_status;
    }

    public int getUse_code() {
        return use_code;
    }

    public void setUse_code(int use_code) {
        this.use_code = use_code;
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

    public int getProcess_refund() {
        return process_refund;
    }

    public void setProcess_refund(int process_refund) {
        this.process_refund = process_refund;
    }

    public int getHave_privilege() {
        return have_privilege;
    }

    public void setHave_privilege(int have_privilege) {
        this.have_privilege = have_privilege;
    }

    public float getPrivilege_price() {
        return privilege_price;
    }

    public void setPrivilege_price(float privilege_price) {
        this.privilege_price = privilege_price;
    }

    public int getPrev_pln_status() {
        return prev_pln_status;
    }

    public void setPrev_pln_status(int prev_pln_status) {
        this.prev_pln_status = prev_pln_status;
    }

    public float getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(float subscription_price) {
        this.subscription_price = subscription_price;
    }

    public String getIs_star() {
        return is_star;
    }

    public void setIs_star(String is_star) {
        this.is_star = is_star;
    }

    public String getShow_icon() {
        return show_icon;
    }

    public void setShow_icon(String show_icon) {
        this.show_icon = show_icon;
    }

    /** The price after discounts, as the server sends it. */
    public String getReal_pay_price() {
        return real_pay_price;
    }

    /** The plan's term in days (invest_days); 0 when it is not given. */
    public int getInvest_days() {
        // Any non-null, non-empty text must parse as a plain integer. "30" gives 30, while "30.5",
        // " 30" or "abc" throw NumberFormatException. There is no matching int setter, so the
        // value is written only as text, through the public field.
        return invest_days == null || invest_days.isEmpty() ? 0 : Integer.parseInt(invest_days);
    }

    /** The id as the order screens carry it (text). */
    public void setPln_id(String pln_id) {
        // Same rule as getInvest_days: "12" sets 12, and null or "" sets 0. Text that isn't a
        // plain integer throws NumberFormatException before the assignment, leaving pln_id
        // unchanged. A null literal argument picks this overload, because an int parameter can't
        // take null.
        this.pln_id = pln_id == null || pln_id.isEmpty() ? 0 : Integer.parseInt(pln_id);
    }
}
