/*
 * Response body of ApiService.requestPay, handed to the view through onPayReqSuccess. Besides
 * plain getters for the code, payment URL, payment info and extension, it turns resp_code into the
 * user-facing message that getResp_desc returns.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

public class ControllerPayResp {

    private String resp_code;
    private String resp_desc;
    private String pay_url;
    private String pay_info;
    private String extension;

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getResp_desc() {
        // Three codes, 218003, 218098 and 218099, pass the server's own resp_desc through; every
        // other listed code maps to a fixed Chinese message, and several codes share the same
        // text.
        if ("218230".equals(resp_code)) {
            return "请求参数出错了！";
        } else if ("218231".equals(resp_code)) {
            return "您的状态异常，请联系商户！";
        } else if ("218003".equals(resp_code)) {
            return resp_desc;
        } else if ("218098".equals(resp_code)) {
            return resp_desc;
        } else if ("218099".equals(resp_code)) {
            return resp_desc;
        } else if ("218100".equals(resp_code)) {
            return "请求参数出错了！";
        } else if ("218103".equals(resp_code)) {
            return "商户状态异常，请联系商户！";
        } else if ("218104".equals(resp_code)) {
            return "您的状态异常，请联系商户！";
        } else if ("218229".equals(resp_code)) {
            return "请求参数出错了！";
        } else if ("218112".equals(resp_code)) {
            return "请求参数出错了！";
        } else if ("218114".equals(resp_code)) {
            return "请求参数出错了！";
        } else if ("218330".equals(resp_code)) {
            return "商户状态异常，请联系商户！";
        } else if ("218202".equals(resp_code)) {
            return "订单不能重复提交！！";
        } else if ("218204".equals(resp_code)) {
            return "商户状态异常，请联系商户！";
        } else if ("218215".equals(resp_code)) {
            return "缺少身份信息，交易失败！";
        } else if ("218805".equals(resp_code)) {
            return "您无法使用该方式付款，请联系商户！";
        }
        // Any code not listed gets this generic fallback, including a null resp_code, because the
        // literal-first equals calls return false for null; for example, resp_code "999999" yields
        // it even when resp_desc holds text.
        return "交易错误，请联系商户！";
    }

    /**
     * Stores the raw text, but getResp_desc returns it only for the three pass-through codes.
     */
    public void setResp_desc(String resp_desc) {
        this.resp_desc = resp_desc;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
