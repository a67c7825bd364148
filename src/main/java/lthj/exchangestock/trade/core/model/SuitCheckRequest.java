package lthj.exchangestock.trade.core.model;

import java.lang.ref.WeakReference;

import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

/**
 * The suitability check of a product: results 0 the match ("0" refused with the message in
 * results 1, "1" an agreement to sign with its text in results 2 and its kind in results 4),
 * results 5 the check's key. showResult tells whether the answer is shown to the customer.
 */
public class SuitCheckRequest extends SuitRequest {

    private final transient boolean showResult;

    public SuitCheckRequest(TraderEntrustSuitUtils.SuitStepListener listener, WeakReference contextRef,
                            TraderEntrustSuitUtils.SuitStock stock, boolean showResult) {
        super(null, listener, contextRef, stock);
        this.showResult = showResult;
    }

    public boolean isShowResult() {
        return showResult;
    }

    @Override
    public String getRequestPath() {
        return "suitCheck";
    }
}
