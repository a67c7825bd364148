/*
 * Holds one prize record together with its coupon, experience card and invite code sub-objects,
 * plus a select_position value. It makes no choice about which of those sub-objects is set. It is
 * Serializable with a fixed version id.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MCouPonModel;

import java.io.Serializable;

public class LotteryModel implements Serializable{

    /**
     * A fixed serialVersionUID keeps the serialized form readable across field changes that Java
     * treats as compatible, instead of depending on a computed id.
     */
    private static final long serialVersionUID = 1L;
    private int uid;
    private String name;
    private String relation_id;
    private int prize_id;
    /**
     * A plain int; this class neither reads it nor links it to which info object is non-null.
     */
    private int type;
    private int number;
    private String c_time;
    private MCouPonModel couponInfo;        // 优惠券信息
    private ExperienceCardModel propInfo;          // 体验卡信息
    private InviteCodeModel invitationCodeInfo;    // 邀请码信息

    /**
     * Unlike the other fields it has no counterpart among the info objects. It is serialized like
     * every other non-transient field.
     */
    private int select_position;
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public int getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(int prize_id) {
        this.prize_id = prize_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelect_position() {
        return select_position;
    }

    public void setSelect_position(int select_position) {
        this.select_position = select_position;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public MCouPonModel getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(MCouPonModel couponInfo) {
        this.couponInfo = couponInfo;
    }

    public ExperienceCardModel getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(ExperienceCardModel propInfo) {
        this.propInfo = propInfo;
    }

    public InviteCodeModel getInvitationCodeInfo() {
        return invitationCodeInfo;
    }

    public void setInvitationCodeInfo(InviteCodeModel invitationCodeInfo) {
        this.invitationCodeInfo = invitationCodeInfo;
    }
}
