package lthj.exchangestock.trade.core.model;

import java.lang.ref.WeakReference;

import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

/**
 * Checks whether the customer's risk exam (results 0, 1: "1" valid, "2" expired) and identity
 * data (results 2, 3) are complete before a suitability-checked order; info is the customer's
 * data the supplement form starts from.
 */
public class RiskCheckRequest extends SuitRequest {

    public RiskCheckRequest(Object payload, TraderEntrustSuitUtils.SuitStepListener listener, WeakReference contextRef,
                            TraderEntrustSuitUtils.SuitStock stock) {
        super(payload, listener, contextRef, stock);
    }

    @Override
    public String getRequestPath() {
        return "riskCheck";
    }
}
