/*
 * Builds the register request from the phone and its SMS code, and sends both as form fields
 * beside the base ones.
 */
package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * Registers the phone as a client with the code it was sent.
 */
public class RegisterRequest extends TradeResponse {

    public String phone;
    public String smsCode;

    /**
     * Both values are kept exactly as given, and nothing here checks them before they are sent.
     */
    public RegisterRequest(String phone, String smsCode) {
        this.phone = phone;
        this.smsCode = smsCode;
    }

    @Override
    public String getRequestPath() {
        return "register";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        return params;
    }
}
