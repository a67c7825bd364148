package selrelia.android.paysdk.china.android.paysdk.net;

/**
 * Body of the answer to the init POST sent through ApiService.requestInit, read back by the
 * fastjson converter; like ControllerPayResp it carries the server's code and message.
 */
public class ControllerInitResp {

    private String resp_code;
    private String resp_desc;

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getResp_desc() {
        return resp_desc;
    }

    public void setResp_desc(String resp_desc) {
        this.resp_desc = resp_desc;
    }
}
