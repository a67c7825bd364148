package lthj.exchangestock.trade.warn;

import android.app.Activity;

import lthj.exchangestock.trade.controller.EntrustStateController;
import lthj.exchangestock.trade.listener.ResponseListener2;

/**
 * The order page as WarnConfig and EntrustStateController drive it: the screen for the warnings,
 * sending the order once the checks pass, querying the placed order again, and the automatic
 * quote refresh.
 */
public interface QueryListener extends ResponseListener2 {

    Activity getHostActivity();

    /**
     * Sends the order; extraParam is what the checks add to it (null when nothing).
     */
    void doEntrust(String extraParam);

    /**
     * Queries the placed order (WarnConfig's order id) again.
     */
    void onRetry();

    /**
     * The warning was turned down: the order is not sent.
     */
    void onDismissWarn();

    void onAutoRefresh();

    EntrustStateController getStateController();
}
