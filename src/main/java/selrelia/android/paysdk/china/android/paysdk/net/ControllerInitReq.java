/*
 * Request body sent by ApiService.requestInit, carrying three strings: mer_cust_id, mobile_system
 * and extension. Fields are plain strings with no checks, and any field left unset stays null.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

public class ControllerInitReq {
    private String mer_cust_id;
    private String mobile_system;
    private String extension;

    public String getMer_cust_id() {
        return mer_cust_id;
    }

    public void setMer_cust_id(String mer_cust_id) {
        this.mer_cust_id = mer_cust_id;
    }

    public String getMobile_system() {
        return mobile_system;
    }

    public void setMobile_system(String mobile_system) {
        this.mobile_system = mobile_system;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
