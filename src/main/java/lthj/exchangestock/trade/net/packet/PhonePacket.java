package lthj.exchangestock.trade.net.packet;

import java.util.Map;

/**
 * Tells the trade server the phone of the last session.
 */
public class PhonePacket extends BasePacket {

    public transient String phone;

    @Override
    public String getRequestPath() {
        return "phone";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("phone", phone == null ? "" : phone);
        return params;
    }
}
