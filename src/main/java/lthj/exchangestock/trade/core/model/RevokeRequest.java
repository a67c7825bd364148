package lthj.exchangestock.trade.core.model;

import java.util.Map;

/**
 * Revokes one order: its number, the market type and the shareholder account it was placed
 * under. The answer carries the revoke's serial number.
 */
public class RevokeRequest extends TradeResponse {

    public String entNo;
    public String m_bEntAcntType;
    public String m_strEntAccnt;
    public String serialNo;

    @Override
    public String getRequestPath() {
        return "revoke";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("entNo", entNo);
        params.put("m_bEntAcntType", m_bEntAcntType);
        params.put("m_strEntAccnt", m_strEntAccnt);
        return params;
    }
}
