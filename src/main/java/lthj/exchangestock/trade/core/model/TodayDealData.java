/*
 * Sends todayDeal with only the base fields and adds no filter of its own.
 */
package lthj.exchangestock.trade.core.model;

/**
 * Today's deals.
 */
public class TodayDealData extends QueryRecordsResponse {

    @Override
    public String getRequestPath() {
        return "todayDeal";
    }
}
