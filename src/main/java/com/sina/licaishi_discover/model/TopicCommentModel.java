/*
 * Holds one comment on a topic or live post as plain data: private fields, each read and written
 * only through its own getter and setter, with no validation, defaults or derived values.
 * Status-like ints such as type, identity, display and vote are stored exactly as given, so
 * callers interpret their codes. It implements Serializable with no declared serialVersionUID, so
 * adding, removing or retyping a field changes the computed version and stops older serialized
 * instances from being read back.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * 打板主题评论实体类
 */
public class TopicCommentModel implements Serializable {
    /**
     * id is a String whereas uid and relation_id are int, so these identifiers can't be compared
     * or swapped without conversion.
     */
    private String id;//评论id
    private String cmn_id;//直播贴ID
    private String master_id;//直播贴md5唯一标识
    /**
     * An instance never given a type reads 0 here, which matches neither listed code; the same
     * holds for u_type, is_display and up_down, whose listed codes also leave out 0.
     */
    private int cmn_type;//主题类型 1:打板主题 2:直播室直播贴
    private int relation_id;//主题id
    private String crc32_id;//评论用户id32为字符串
    private String content;//评论内容
    private int u_type;//用户身份：1 用户 2 老师 3 理财师（直播间理财师）
    private int uid;//用户id
    private String source;//评论来源
    private int is_display;//是否显示标记 2显示 -1禁止显示
    /**
     * Both timestamps are kept as raw strings, so any ordering or formatting needs parsing by the
     * caller, and either is null if never set.
     */
    private String c_time;//评论时间
    private String u_time;//评论修改时间
    private int up_down;//是否支持1 ，反对-1 , -2（有人赞了，被反对了） 2（有人反对了，但是没赞）
    private int is_check;//是否审核
    /**
     * The counts are plain ints with no lower bound checked, so their setters accept negative
     * values.
     */
    private int praise_num;//点赞数
    private int reply_num;//评论数
    private int floor_num;//评论楼层

    public int getCmn_type() {
        return cmn_type;
    }

    public void setCmn_type(int cmn_type) {
        this.cmn_type = cmn_type;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public String getCrc32_id() {
        return crc32_id;
    }

    public void setCrc32_id(String crc32_id) {
        this.crc32_id = crc32_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getU_type() {
        return u_type;
    }

    public void setU_type(int u_type) {
        this.u_type = u_type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIs_display() {
        return is_display;
    }

    public void setIs_display(int is_display) {
        this.is_display = is_display;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public int getUp_down() {
        return up_down;
    }

    public void setUp_down(int up_down) {
        this.up_down = up_down;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getCmn_id() {
        return cmn_id;
    }

    public void setCmn_id(String cmn_id) {
        this.cmn_id = cmn_id;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getFloor_num() {
        return floor_num;
    }

    public void setFloor_num(int floor_num) {
        this.floor_num = floor_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }
}
