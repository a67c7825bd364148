package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * Asks the trade server to give the registration code by a voice call: the phone is to dial the
 * broker's hotline (HotlineConfig) for it.
 */
public class VoiceCodeRequest extends TradeResponse {

    public String phone;

    public VoiceCodeRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public String getRequestPath() {
        return "voiceCode";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("phone", phone);
        return params;
    }
}
