package lthj.exchangestock.trade.net.packet;

import android.net.Uri;
import android.text.TextUtils;

import lthj.exchangestock.trade.core.model.TradeResponse;

/**
 * A request of the splash screen's start-up family, sent through RequestManager like the other
 * trade requests. A packet made for a full address goes to that address's path on the trade
 * server (the broker's own hosts are not in the tree).
 */
public class BasePacket extends TradeResponse {

    public transient String url;
    public transient boolean isShowNoNetWorkDialog;

    @Override
    public String getRequestPath() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.startsWith("/") ? path.substring(1) : path;
    }
}
