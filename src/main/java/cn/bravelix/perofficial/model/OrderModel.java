package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MCouPonModel;
import com.sina.licaishilibrary.model.MPartnerInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * An order (getOrderInfo, subOrders) with the server time it was read at: what it buys (type,
 * relation_id and its parent, amount of months or units, description), its price before and
 * after coupons, its state (status 1 unpaid, 2 paid) and how it was paid, the coupon bound to it,
 * the partner that serves it and, for plan orders, the plan (prop_info); a question order also
 * names its question (q_id) and the coupons it may use (coupon_list).
 */
public class OrderModel implements Serializable {
    private String order_no;
    private String sys_time;
    private int type;
    private int status;
    private String pay_type;
    private int amount;
    private float price;
    private float price_old;
    private String description;
    private String relation_id;
    private String parent_relation_id;
    private String p_uid;
    private String c_time;
    private int is_use_coupon;
    private MCouPonModel coupon_info;
    private MPartnerInfoModel partner_info;
    private PropInfo prop_info;
    private String q_id;
    private List<MCouPonModel> coupon_list;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public int getAmount() {
        return amount;
    }

    public float getPrice() {
        return price;
    }

    public float getPrice_old() {
        return price_old;
    }

    public String getDescription() {
        return description;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getParent_relation_id() {
        return parent_relation_id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public String getC_time() {
        return c_time;
    }

    public int getIs_use_coupon() {
        return is_use_coupon;
    }

    public MCouPonModel getCoupon_info() {
        return coupon_info;
    }

    public MPartnerInfoModel getPartner_info() {
        return partner_info;
    }

    public PropInfo getProp_info() {
        return prop_info;
    }

    public String getQ_id() {
        return q_id;
    }

    public List<MCouPonModel> getCoupon_list() {
        return coupon_list;
    }

    /** The plan a plan order (type 71) buys. */
    public static class PropInfo implements Serializable {
        private String relation_id;

        public String getRelation_id() {
            return relation_id;
        }
    }
}
