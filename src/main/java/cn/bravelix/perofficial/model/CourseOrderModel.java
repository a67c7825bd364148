/*
 * A holder with three parts that may each be null: the order info, the Alipay part and the WeChat
 * part. Each part is a nested Serializable class whose accessors only read or write fields. Every
 * value, price and timestamp included, is a string, so a caller that needs to calculate with one
 * must parse it first.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A course order just created: the order (number, price) and what the Alipay and WeChat payments need.
 */
public class CourseOrderModel implements Serializable {
    /**
     * Field names such as order_info and package_value keep their underscore forms. Java
     * serialization matches by field name, so renaming any of them changes the serialized form.
     */
    private OrderInfo order_info;
    private Ali ali;
    private Wx wx;

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    public Ali getAli() {
        return ali;
    }

    public void setAli(Ali ali) {
        this.ali = ali;
    }

    public Wx getWx() {
        return wx;
    }

    public void setWx(Wx wx) {
        this.wx = wx;
    }

    /**
     * The order's number and price.
     */
    public static class OrderInfo implements Serializable {
        private String order_no;
        /**
         * The price is a string, not a number, and this class neither parses nor formats it.
         */
        private String price;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * The signed order string handed to Alipay.
     */
    public static class Ali implements Serializable {
        /**
         * param is kept as one string and passed on whole. This class does not split or check it.
         */
        private String param;

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }

    /**
     * The WeChat Pay request's fields.
     */
    public static class Wx implements Serializable {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * package_value uses an underscore name while its neighbours use camel case. Any code that
         * maps these fields by name must use each name exactly as it stands.
         */
        private String package_value;
        private String nonceStr;
        /**
         * timeStamp is a string, so it passes through without any conversion to a number.
         */
        private String timeStamp;
        /**
         * The sign is held as it is given. Nothing in this class computes or checks it.
         */
        private String sign;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackage_value() {
            return package_value;
        }

        public void setPackage_value(String package_value) {
            this.package_value = package_value;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
