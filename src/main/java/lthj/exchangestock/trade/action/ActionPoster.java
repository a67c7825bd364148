package lthj.exchangestock.trade.action;

/**
 * The trading frame that hosts the tab pages: a page asks it to switch to another tab (actionId is
 * the tab's index) and hand that page the data.
 */
public interface ActionPoster {

    void onDataChanged(int actionId, Object data);
}
