package lthj.exchangestock.trade.utils;

import android.text.TextUtils;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.net.packet.BasePacket;
import lthj.exchangestock.trade.net.packet.SdkInitPacket;

/**
 * Reads what a start-up answer carries besides its code: the SDK's session token goes to the
 * session, a message is logged.
 */
public class ResponseHelper {

    public static void handleError(BasePacket response) {
        if (response instanceof SdkInitPacket && !TextUtils.isEmpty(((SdkInitPacket) response).token)) {
            TradeConfig.setToken(((SdkInitPacket) response).token);
        }
        if (!TextUtils.isEmpty(response.m_strErrMsg)) {
            AppLogger.log("ResponseHelper", response.m_strErrMsg);
        }
    }
}
