package lthj.exchangestock.trade.utils;

/**
 * Order helpers.
 */
public class EntrustUtils {

    /**
     * Told when a step an order waited for (the suitability screens) has ended well.
     */
    public interface FinishCallback {
        void onFinish();
    }
}
