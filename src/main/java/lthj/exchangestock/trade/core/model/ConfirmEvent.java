package lthj.exchangestock.trade.core.model;

/**
 * Confirms the suitability table the customer has read.
 */
public class ConfirmEvent extends TradeResponse {

    @Override
    public String getRequestPath() {
        return "confirm";
    }
}
