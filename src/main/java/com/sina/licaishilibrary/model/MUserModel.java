/*
 * Holds a profile record: identity and company text, counters and flags, nested grade, route,
 * bulletin, view, partner and risk models, question pricing and discount fields, and lists of
 * related answers, plans, packages, courses, silk items and ability industries. Every field is
 * private behind a plain getter and setter with no logic. A new instance therefore holds 0 for
 * numbers and null for strings, nested models and lists. Getters return the stored objects and
 * lists themselves, and setters keep the reference they are given, so a change made on either side
 * shows on both.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class MUserModel implements Serializable {

    private String image;
    /**
     * view_num, is_attention and ask_num are ints defaulting to 0. Note that is_attention is an
     * int flag while is_live below is a String.
     */
    private int view_num;
    private String name;
    private String company_name;
    private int is_attention;
    private int ask_num;
    /**
     * planner_ext_info has its own float pln_year_rate and a String pln_max_ror. This class keeps
     * a separate float pln_year_rate, and nothing keeps the two equal.
     */
    private MUserExtModel planner_ext_info;
    private MGrageInfoModel grade_info;
    private String p_uid;
    private String company;
    private String summary;
    /**
     * tags is one String, not a list, so any splitting is left to the caller.
     */
    private String tags;
    private String position;
    private String is_live;
    /**
     * route and grade_page are nested models, both null until set; they are returned by reference
     * like every other object field.
     */
    private TalkTopModel route;
    private String p_name;
    private EvaluateDataModel grade_page;
    private MBulletinModel bulletin;
    private MViewStateModel view_stat;
    /**
     * sys_time is text; this class does no time parsing, just as MPlanerModel's field of the same
     * name doesn't.
     */
    private String sys_time;
    /**
     * answer_price and old_answer_price are floats while discount_answer_price is a String.
     * Comparing the discounted and normal prices means parsing the string first, e.g. "9.9" parsed
     * to 9.9f against an answer_price of 19.9f.
     */
    private float answer_price;
    /**
     * is_discount is an int flag defaulting to 0. The discount window (discount_s_time,
     * discount_e_time) and the counts (discount_q_num_limit, discount_q_num) are strings that this
     * class never parses or checks against each other.
     */
    private int is_discount;
    private String discount_e_time;
    private float old_answer_price;
    private String influence;
    private String activity;
    /**
     * Lists default to null rather than empty, so callers must null-check each one before
     * iterating.
     */
    private List<MAbilityIndModel> ability_industrys;
    private String discount_answer_price;
    private List<MAskModel> answer_info;
    /**
     * plan_info holds full MPlanerModel objects, each of which can hold an MUserModel in
     * planner_info, so a profile and its plans may reference each other.
     */
    private List<MPlanerModel> plan_info;
    private List<MPkgModel> pkg_info;
    private List<MCourseModel> course_info;
    private List<MSilkModel> silk_info;
    private String discount_q_num_limit;
    private String discount_q_num;
    /**
     * q_num, resp_time and satisfaction carry numbers as text and are stored and returned
     * unchanged.
     */
    private String q_num;
    private String resp_time;
    private String satisfaction;
    private String discount_s_time;
    /**
     * partner_info and risk_info are typed models here and in MPlanerModel, but plain strings in
     * MPlanerDynamicModel.
     */
    private MPartnerInfoModel partner_info;
    private RiskAssessResultModel risk_info;
    /**
     * is_open and related_num are ints defaulting to 0, the same value as an explicit zero.
     */
    private int is_open;
    private int related_num;
    private float pln_year_rate;
    /**
     * pln_success_rate is a float here but a String in MPlanStatisticModel, so moving values
     * between them needs Float.parseFloat or String.valueOf, e.g. "0.8" becomes 0.8f.
     */
    private float pln_success_rate;
    /**
     * pln_week_rate and evaluation_rate stay text, unlike the float rates above.
     */
    private String pln_week_rate;
    private String evaluation_rate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getAsk_num() {
        return ask_num;
    }

    public void setAsk_num(int ask_num) {
        this.ask_num = ask_num;
    }

    public MUserExtModel getPlanner_ext_info() {
        return planner_ext_info;
    }

    public void setPlanner_ext_info(MUserExtModel planner_ext_info) {
        this.planner_ext_info = planner_ext_info;
    }

    public MGrageInfoModel getGrade_info() {
        return grade_info;
    }

    public void setGrade_info(MGrageInfoModel grade_info) {
        this.grade_info = grade_info;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public TalkTopModel getRoute() {
        return route;
    }

    public void setRoute(TalkTopModel route) {
        this.route = route;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public EvaluateDataModel getGrade_page() {
        return grade_page;
    }

    public void setGrade_page(EvaluateDataModel grade_page) {
        this.grade_page = grade_page;
    }

    public MBulletinModel getBulletin() {
        return bulletin;
    }

    public void setBulletin(MBulletinModel bulletin) {
        this.bulletin = bulletin;
    }

    public MViewStateModel getView_stat() {
        return view_stat;
    }

    public void setView_stat(MViewStateModel view_stat) {
        this.view_stat = view_stat;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public float getAnswer_price() {
        return answer_price;
    }

    public void setAnswer_price(float answer_price) {
        this.answer_price = answer_price;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public String getDiscount_e_time() {
        return discount_e_time;
    }

    public void setDiscount_e_time(String discount_e_time) {
        this.discount_e_time = discount_e_time;
    }

    public float getOld_answer_price() {
        return old_answer_price;
    }

    public void setOld_answer_price(float old_answer_price) {
        this.old_answer_price = old_answer_price;
    }

    public String getInfluence() {
        return influence;
    }

    public void setInfluence(String influence) {
        this.influence = influence;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set; the same holds for every
     * list getter in this class.
     */
    public List<MAbilityIndModel> getAbility_industrys() {
        return ability_industrys;
    }

    /**
     * Keeps the given list by reference, so later changes to it are visible through the getter;
     * every list setter here behaves the same way.
     */
    public void setAbility_industrys(List<MAbilityIndModel> ability_industrys) {
        this.ability_industrys = ability_industrys;
    }

    public String getDiscount_answer_price() {
        return discount_answer_price;
    }

    public void setDiscount_answer_price(String discount_answer_price) {
        this.discount_answer_price = discount_answer_price;
    }

    public List<MAskModel> getAnswer_info() {
        return answer_info;
    }

    public void setAnswer_info(List<MAskModel> answer_info) {
        this.answer_info = answer_info;
    }

    /**
     * Each returned MPlanerModel is the live object, so editing one changes the plan held by this
     * profile.
     */
    public List<MPlanerModel> getPlan_info() {
        return plan_info;
    }

    public void setPlan_info(List<MPlanerModel> plan_info) {
        this.plan_info = plan_info;
    }

    public List<MPkgModel> getPkg_info() {
        return pkg_info;
    }

    public void setPkg_info(List<MPkgModel> pkg_info) {
        this.pkg_info = pkg_info;
    }

    public List<MCourseModel> getCourse_info() {
        return course_info;
    }

    public void setCourse_info(List<MCourseModel> course_info) {
        this.course_info = course_info;
    }

    /**
     * Each MSilkModel here has read-only prices, so this list is the usual way to reach those
     * values.
     */
    public List<MSilkModel> getSilk_info() {
        return silk_info;
    }

    public void setSilk_info(List<MSilkModel> silk_info) {
        this.silk_info = silk_info;
    }

    public String getDiscount_q_num_limit() {
        return discount_q_num_limit;
    }

    public void setDiscount_q_num_limit(String discount_q_num_limit) {
        this.discount_q_num_limit = discount_q_num_limit;
    }

    public String getDiscount_q_num() {
        return discount_q_num;
    }

    public void setDiscount_q_num(String discount_q_num) {
        this.discount_q_num = discount_q_num;
    }

    public String getQ_num() {
        return q_num;
    }

    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }

    public String getResp_time() {
        return resp_time;
    }

    public void setResp_time(String resp_time) {
        this.resp_time = resp_time;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getDiscount_s_time() {
        return discount_s_time;
    }

    public void setDiscount_s_time(String discount_s_time) {
        this.discount_s_time = discount_s_time;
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

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getRelated_num() {
        return related_num;
    }

    public void setRelated_num(int related_num) {
        this.related_num = related_num;
    }

    public float getPln_year_rate() {
        return pln_year_rate;
    }

    public void setPln_year_rate(float pln_year_rate) {
        this.pln_year_rate = pln_year_rate;
    }

    public float getPln_success_rate() {
        return pln_success_rate;
    }

    public void setPln_success_rate(float pln_success_rate) {
        this.pln_success_rate = pln_success_rate;
    }

    public String getPln_week_rate() {
        return pln_week_rate;
    }

    public void setPln_week_rate(String pln_week_rate) {
        this.pln_week_rate = pln_week_rate;
    }

    public String getEvaluation_rate() {
        return evaluation_rate;
    }

    public void setEvaluation_rate(String evaluation_rate) {
        this.evaluation_rate = evaluation_rate;
    }
}
