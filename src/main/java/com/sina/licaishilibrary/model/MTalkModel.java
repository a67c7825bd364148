/*
 * Holds one comment or circle message: its ids and relation links, the sender's name, avatar, user
 * type and time, the text content, reply counters, and attached items in the discussion_* fields
 * (a view, question, planner, plan, package or gift). It nests, since last_replays holds further
 * MTalkModel objects. Most fields are private behind getters and setters. msg_type, image,
 * is_tutor, discussion_reward, up_down, discussion_plan, discussion_package, teamName and
 * teamTagColor are public, and some of them have only a getter. The nested UserFollow is a
 * separate record; no field of the outer class has that type.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MTalkModel implements Serializable {

    /**
     * able_replay, replay_num and is_parise are ints that default to 0, so an unset value reads
     * the same as an explicit zero.
     */
    private int able_replay;
    private String relation_title;
    private int replay_num;
    private int is_parise;
    /**
     * cmn_id, parent_relation_id, relation_id, uid and discussion_id are kept as String, so
     * equality is by text: "007" and "7" are different ids.
     */
    private String cmn_id;
    private String parent_relation_id;
    private String relation_id;
    private String uid;
    /**
     * cmn_type and discussion_type are free strings; nothing in this class ties their values to
     * which discussion_* field is filled.
     */
    private String cmn_type;
    private String discussion_type;
    private String discussion_id;
    /**
     * Each discussion_* field is null unless set, so code reading one must null-check it first.
     */
    private MViewModel discussion_view;
    private MAskModel discussion_ask;
    private MLcsModel discussion_planner;
    private String content;
    private String name;
    /** The latest replies shown under the comment. */
    private java.util.List<MTalkModel> last_replays;
    /**
     * The kind of a circle message, e.g. "LCSG:IM:TXT".
     */
    public String msg_type;
    /**
     * u_type is text with no checks on its value.
     */
    private String u_type;
    /**
     * c_time is held as text; this class never parses it or checks its format.
     */
    private String c_time;
    /** The sender's avatar. */
    public String image;
    /** "1" when the sender is the circle's tutor, "0" when not (a message the user is sending). */
    public String is_tutor = "0";
    /** The gift of a reward message, and how many were sent. */
    public com.pelrezo.framework.model.MGiftModel discussion_reward;
    /**
     * up_down has a getter but no setter, so it is written directly as a public field.
     */
    public int up_down;
    /**
     * discussion_plan holds a full MPlanerModel, which can in turn reference an MUserModel through
     * planner_info.
     */
    public MPlanerModel discussion_plan;
    public MPkgModel discussion_package;
    /** The sender's team badge: its name and tag colour. */
    public String teamName;
    /**
     * teamTagColor is stored as given, not parsed as a colour, so a malformed value only shows up
     * where it is used.
     */
    public String teamTagColor;

    /**
     * msg_type has a getter only; code that writes it assigns the public field directly.
     */
    public String getMsg_type() {
        return msg_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getUp_down() {
        return up_down;
    }

    public MPlanerModel getDiscussion_plan() {
        return discussion_plan;
    }

    public void setDiscussion_plan(MPlanerModel discussion_plan) {
        this.discussion_plan = discussion_plan;
    }

    public MPkgModel getDiscussion_package() {
        return discussion_package;
    }

    public void setDiscussion_package(MPkgModel discussion_package) {
        this.discussion_package = discussion_package;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamTagColor() {
        return teamTagColor;
    }

    public com.pelrezo.framework.model.MGiftModel getDiscussion_reward() {
        return discussion_reward;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamTagColor(String teamTagColor) {
        this.teamTagColor = teamTagColor;
    }

    public int getAble_replay() {
        return able_replay;
    }

    public void setAble_replay(int able_replay) {
        this.able_replay = able_replay;
    }

    public String getRelation_title() {
        return relation_title;
    }

    public void setRelation_title(String relation_title) {
        this.relation_title = relation_title;
    }

    public int getReplay_num() {
        return replay_num;
    }

    public void setReplay_num(int replay_num) {
        this.replay_num = replay_num;
    }

    public int getIs_parise() {
        return is_parise;
    }

    public void setIs_parise(int is_parise) {
        this.is_parise = is_parise;
    }

    public String getCmn_id() {
        return cmn_id;
    }

    public void setCmn_id(String cmn_id) {
        this.cmn_id = cmn_id;
    }

    public String getParent_relation_id() {
        return parent_relation_id;
    }

    public void setParent_relation_id(String parent_relation_id) {
        this.parent_relation_id = parent_relation_id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCmn_type() {
        return cmn_type;
    }

    public void setCmn_type(String cmn_type) {
        this.cmn_type = cmn_type;
    }

    public String getDiscussion_type() {
        return discussion_type;
    }

    public void setDiscussion_type(String discussion_type) {
        this.discussion_type = discussion_type;
    }

    public String getDiscussion_id() {
        return discussion_id;
    }

    public void setDiscussion_id(String discussion_id) {
        this.discussion_id = discussion_id;
    }

    public MViewModel getDiscussion_view() {
        return discussion_view;
    }

    public void setDiscussion_view(MViewModel discussion_view) {
        this.discussion_view = discussion_view;
    }

    public MAskModel getDiscussion_ask() {
        return discussion_ask;
    }

    public void setDiscussion_ask(MAskModel discussion_ask) {
        this.discussion_ask = discussion_ask;
    }

    public MLcsModel getDiscussion_planner() {
        return discussion_planner;
    }

    public void setDiscussion_planner(MLcsModel discussion_planner) {
        this.discussion_planner = discussion_planner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model; it
     * is null if never set.
     */
    public java.util.List<MTalkModel> getLast_replays() {
        return last_replays;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getLast_replays.
     */
    public void setLast_replays(java.util.List<MTalkModel> last_replays) {
        this.last_replays = last_replays;
    }

    public String getU_type() {
        return u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    /**
     * The tag a circle shows beside a follower's name: its text and colour ("#RRGGBB").
     */
    public static class UserFollow implements Serializable {
        /**
         * Public fields with no validation: a colour not in "#RRGGBB" form is stored unchanged.
         */
        public String title;
        public String color;
    }
}
