package lthj.exchangestock.trade.net.packet;

import java.util.Map;

/**
 * The merchant's start-up check with the session token: code "0000" lets the user in, "0001" to
 * "0003" end the app (message says why).
 */
public class MerchantInitPacket extends BasePacket {

    public transient String token;
    public String code;
    public String message;

    public MerchantInitPacket(String serverUrl, String token) {
        this.url = serverUrl;
        this.token = token;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("token", token);
        return params;
    }
}
