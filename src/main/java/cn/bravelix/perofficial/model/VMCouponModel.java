package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons an order may use (availableCoupon).
 */
public class VMCouponModel implements Serializable {
    private List<Coupon> data;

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
