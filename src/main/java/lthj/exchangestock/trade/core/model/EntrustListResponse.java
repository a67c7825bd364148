package lthj.exchangestock.trade.core.model;

import java.util.List;

import lthj.exchangestock.trade.entity.entRS;

/**
 * Today's orders that can still be revoked; the answer carries them under data.EntRS.
 */
public class EntrustListResponse extends TradeResponse {

    public Data data;

    public static class Data {
        public List<entRS> EntRS;
    }

    @Override
    public String getRequestPath() {
        return "entrustList";
    }
}
