package lthj.exchangestock.trade.core.model;

/**
 * The result of the customer's risk exam: the investor type ("1" professional), risk level,
 * kinds, expected gains or largest loss (mIsGains "0": gains), term and the date the result ends
 * ("yyyyMMdd"); mHaveLetter "2" brings the notice letter and the suitability table, "1" the
 * notice letter only, "0" neither; mIsNeedTrack asks for the table to be confirmed.
 */
public class RiskTestResultEvent extends TradeResponse {

    public String mClientType;
    public String mRiskLevel;
    public String mInvestKind;
    public String mIsGains;
    public String mMinGains;
    public String mMaxDeficit;
    public String mTimeLimit;
    public String mRiskDate;
    public String mHaveLetter;
    public String mResultLetter;
    public String mRiskLetter;
    public boolean mIsNeedTrack;

    @Override
    public String getRequestPath() {
        return "riskTestResult";
    }
}
