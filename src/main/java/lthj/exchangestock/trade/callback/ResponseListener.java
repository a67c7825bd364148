package lthj.exchangestock.trade.callback;

import lthj.exchangestock.trade.net.packet.BasePacket;

/**
 * Receives the answer of a start-up packet sent through RequestManager, on the main thread.
 */
public interface ResponseListener {

    void onResponse(BasePacket response);

    void onError(String errorMsg, BasePacket response);
}
