package lthj.exchangestock.trade.controller;

import android.os.Handler;
import android.os.Looper;

import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.warn.QueryListener;

/**
 * The order page's automatic quote refresh: while the page shows (resumed), the market is open
 * for the stock (trading) and no input or confirmation is in the way (enabled), the page's quote is
 * refreshed every REFRESH_MILLIS; refreshState applies a change of these states.
 */
public class EntrustStateController {

    static final long REFRESH_MILLIS = 5000;

    private final QueryListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean enabled = true;
    private boolean trading;
    private boolean resumed;
    private boolean scheduled;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (isRunning()) {
                listener.onAutoRefresh();
                schedule();
            }
        }
    };

    public EntrustStateController(QueryListener listener) {
        this.listener = listener;
    }

    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        refreshState();
    }

    public void setTradingState(boolean trading) {
        this.trading = trading;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
        refreshState();
    }

    /**
     * Starts the refresh when all states allow it, stops it otherwise.
     */
    public void refreshState() {
        if (isRunning()) {
            schedule();
        } else {
            handler.removeCallbacks(refresh);
            scheduled = false;
        }
    }

    /**
     * Ends the loading indicator of a request the page started.
     */
    public void hideLoading() {
        DialogUtils.dismissLoading();
    }

    private boolean isRunning() {
        return enabled && trading && resumed;
    }

    private void schedule() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }
}
