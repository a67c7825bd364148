package lthj.exchangestock.trade.core.model;

import java.lang.ref.WeakReference;
import java.util.Map;

import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

/**
 * Matches the customer to the product: results 0 the match ("0"/"1" an agreement to sign with its
 * text in results 2, "2" the match table from info, "4" disclosure only), results 4 and 5 whether
 * the high-risk warning and the risk disclosure are still to be read ("0"), results 6 "1" when
 * the agreement must be signed; checkFlag "0" goes straight to the disclosure. Sends the risk
 * check's flag it follows.
 */
public class RiskDisclosureRequest extends SuitRequest {

    private final transient String riskFlag;
    private String checkFlag;

    public RiskDisclosureRequest(Object payload, TraderEntrustSuitUtils.SuitStepListener listener, WeakReference contextRef,
                                 TraderEntrustSuitUtils.SuitStock stock, String riskFlag) {
        super(payload, listener, contextRef, stock);
        this.riskFlag = riskFlag;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    @Override
    public String getRequestPath() {
        return "riskDisclosure";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("riskFlag", riskFlag);
        return params;
    }
}
