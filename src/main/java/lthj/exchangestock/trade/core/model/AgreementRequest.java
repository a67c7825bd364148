package lthj.exchangestock.trade.core.model;

import java.lang.ref.WeakReference;
import java.util.Map;

import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

/**
 * Signs the suitability agreement the customer accepted: its text, the high-risk and disclosure
 * flags still to show after signing ("0"), the match result, the sign type ("0" before an order,
 * "1" after a suit check) and the check's key. The answer brings the sign result ("" when it
 * failed).
 */
public class AgreementRequest extends SuitRequest {

    private final transient String agreementText;
    private final transient String highRiskFlag;
    private final transient String disclosureFlag;
    private final transient String matchResult;
    private final transient String signType;
    private final transient String suitKey;
    private String signResult;

    public AgreementRequest(Object payload, TraderEntrustSuitUtils.SuitStepListener listener, WeakReference contextRef,
                            TraderEntrustSuitUtils.SuitStock stock, String agreementText, String highRiskFlag,
                            String disclosureFlag, String matchResult, String signType, String suitKey) {
        super(payload, listener, contextRef, stock);
        this.agreementText = agreementText;
        this.highRiskFlag = highRiskFlag;
        this.disclosureFlag = disclosureFlag;
        this.matchResult = matchResult;
        this.signType = signType;
        this.suitKey = suitKey;
    }

    public String getSignResult() {
        return signResult;
    }

    public String getSignType() {
        return signType;
    }

    public String getDisclosureFlag() {
        return disclosureFlag;
    }

    public String getHighRiskFlag() {
        return highRiskFlag;
    }

    @Override
    public String getRequestPath() {
        return "agreement";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("agreementText", agreementText);
        params.put("matchResult", matchResult);
        params.put("signType", signType);
        params.put("suitKey", suitKey);
        return params;
    }
}
