package lthj.exchangestock.trade.core.model;

/**
 * Today's orders.
 */
public class EntrustQueryRequest extends QueryRecordsResponse {

    @Override
    public String getRequestPath() {
        return "entrustQuery";
    }
}
