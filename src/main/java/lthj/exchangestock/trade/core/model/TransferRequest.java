/*
 * Builds the transfer request from its public fields and sends eight of them alongside the base
 * fields. serialNo is the one field that is left out of the form.
 */
package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * A transfer between bank and securities account: direction "0" bank to securities, "1" back;
 * the answer carries its serial number.
 */
public class TransferRequest extends TradeResponse {

    public String direction;
    public String bankPassword;
    public String fundPassword;
    public String amount;
    /**
     * currency starts as "0", so a transfer that never sets it sends that money type.
     */
    public String currency = "0";
    public String bankAccount;
    public String bankCode;
    public String other;
    public String serialNo;

    @Override
    public String getRequestPath() {
        return "transfer";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // Each field goes into the form as it stands, null included, and none is checked here.
        params.put("direction", direction);
        params.put("bankPassword", bankPassword);
        params.put("fundPassword", fundPassword);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("bankAccount", bankAccount);
        params.put("bankCode", bankCode);
        params.put("other", other);
        return params;
    }
}
