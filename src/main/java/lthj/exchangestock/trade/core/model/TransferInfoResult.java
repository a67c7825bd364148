package lthj.exchangestock.trade.core.model;

import java.util.List;
import java.util.Map;

/**
 * The transfer records between bank and securities account: one map per record, keyed by the
 * column names in titles.
 */
public class TransferInfoResult extends TradeResponse {

    public List<Map<String, String>> records;
    public String[] titles;

    @Override
    public String getRequestPath() {
        return "transferInfo";
    }
}
