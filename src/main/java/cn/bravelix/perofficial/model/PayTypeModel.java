/*
 * Holds payment data: three private strings behind accessors, plus a public pay_info of the inner
 * WxPayInfo type, which has no accessors.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class PayTypeModel implements Serializable{
    private String hf_pay_url;
    private String m_pay_type;
    private String pay_url;

    public WxPayInfo pay_info;

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getHf_pay_url() {
        return hf_pay_url;
    }

    public void setHf_pay_url(String hf_pay_url) {
        this.hf_pay_url = hf_pay_url;
    }

    public String getM_pay_type() {
        return m_pay_type;
    }

    public void setM_pay_type(String m_pay_type) {
        this.m_pay_type = m_pay_type;
    }

    /**
     * WxPayInfo is an inner, not static, class, so each instance needs an enclosing PayTypeModel
     * to be created and keeps a reference to it; serializing a WxPayInfo also writes that
     * enclosing object.
     */
    public class WxPayInfo implements Serializable{
        public String appId;
        public String nonceStr;
        public String packageX;
        public String partnerId;
        public String paySign;
        public String prepayId;
        public String timeStamp;
    }
}
