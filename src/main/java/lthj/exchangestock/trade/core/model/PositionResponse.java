package lthj.exchangestock.trade.core.model;

import java.util.List;

import lthj.exchangestock.trade.entity.PositionStock;

/**
 * The current trader's stock positions; resCode 2 when there are none.
 */
public class PositionResponse extends TradeResponse {

    public List<PositionStock> positionList;

    @Override
    public String getRequestPath() {
        return "position";
    }
}
