package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * The balance of a bank account, asked with its passwords; the answer carries the balance and
 * its currency.
 */
public class TransferResult extends TradeResponse {

    public String bankPassword;
    public String fundPassword;
    public String currency;
    public String bankAccount;
    public String bankCode;
    public String bankId;
    public String balance;

    @Override
    public String getRequestPath() {
        return "bankBalance";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("bankPassword", bankPassword);
        params.put("fundPassword", fundPassword);
        params.put("currency", currency);
        params.put("bankAccount", bankAccount);
        params.put("bankCode", bankCode);
        params.put("bankId", bankId);
        return params;
    }
}
