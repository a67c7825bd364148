package lthj.exchangestock.trade.listener;

/**
 * A tab page of the trading frame that takes data handed to it by another page (through the
 * frame's ActionPoster), e.g. the stock to place an order for.
 */
public interface ActionReceiver {

    void onDataChanged(int event, Object data);
}
