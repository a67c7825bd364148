package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * Asks the trade server to send a registration code by SMS to the phone.
 */
public class SmsCodeRequest extends TradeResponse {

    public String phone;

    public SmsCodeRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public String getRequestPath() {
        return "smsCode";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("phone", phone);
        return params;
    }
}
