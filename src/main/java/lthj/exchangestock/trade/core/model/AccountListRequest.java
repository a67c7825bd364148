package lthj.exchangestock.trade.core.model;

/**
 * The logged-in trader's accounts, asked for right after the login.
 */
public class AccountListRequest extends TradeResponse {

    @Override
    public String getRequestPath() {
        return "accountList";
    }
}
