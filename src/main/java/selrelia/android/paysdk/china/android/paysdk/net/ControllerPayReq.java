/*
 * Request body posted by ApiService.requestPay, made of seven plain string fields that callers
 * fill through setters before IMainChannelImpl.requestPay sends it. Nothing is validated here, and
 * unset fields stay null.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

public class ControllerPayReq {

    /**
     * Named string codes; because they are strings, the leading zero of "02" is kept, which an int
     * would drop.
     */
    public static final String WECHAT_PAY = "10";
    public static final String QUICK_PAY = "02";
    public static final String ALIPAY_SCAN_PAY = "15";

    private String buyer_id;
    private String device_info;
    private String ip_addr;
    private String location_val;
    /**
     * A plain string that is not checked against the codes declared above; whatever value is set
     * here is sent as it is.
     */
    private String pay_type;
    private String self_param_info;
    private String extension;

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public String getLocation_val() {
        return location_val;
    }

    public void setLocation_val(String location_val) {
        this.location_val = location_val;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getSelf_param_info() {
        return self_param_info;
    }

    public void setSelf_param_info(String self_param_info) {
        this.self_param_info = self_param_info;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
