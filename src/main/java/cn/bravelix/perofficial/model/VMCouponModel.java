package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MCouPonModel;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons an order may use (availableCoupon): the usable ones (available_list), the one
 * already locked to the order (use_coupon) and whether one is locked (sub_lock 1).
 */
public class VMCouponModel implements Serializable {
    private List<Coupon> data;
    private List<MCouPonModel> available_list;
    private int sub_lock;
    private MCouPonModel use_coupon;

    public List<MCouPonModel> getAvailable_list() {
        return available_list;
    }

    public int getSub_lock() {
        return sub_lock;
    }

    public MCouPonModel getUse_coupon() {
        return use_coupon;
    }

    public List<Coupon> getData() {
        return data;
    }

    public void setData(List<Coupon> data) {
        this.data = data;
    }

    /**
     * One coupon.
     */
    public static class Coupon implements Serializable {
        private String coupon_id;
        private String name;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
