package lthj.exchangestock.trade.net.packet;

import java.util.Map;

/**
 * Opens the trading SDK's session with the merchant key; the answer carries the session token.
 */
public class SdkInitPacket extends BasePacket {

    public transient String merchantKey;
    public String token;

    public SdkInitPacket(String url, String merchantKey) {
        this.url = url;
        this.merchantKey = merchantKey;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("merchantKey", merchantKey);
        return params;
    }
}
