/*
 * Matches responses to the callbacks of the requests that caused them. send registers the callback
 * under the packet id before handing the packet to the connection. onReceive and onSendFail later
 * look that id up, remove it and fire the callback once. Packets sent without a callback leave no
 * entry, so their replies are ignored.
 */
package com.prisalio.gbs.quote;

import android.util.Log;

import com.prisalio.gbs.quote.model.ErrorCode;
import com.prisalio.gbs.quote.network.Connection;
import com.prisalio.gbs.quote.network.QuotePacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName: QuoteHandler
 */
class QuoteHandler {

    /**
     * A concurrent map, because QuoteProxy.send can call send from a thread it starts,
     * concurrently with the lookups and removals here.
     */
    private Map<String, QuoteCallback> callbacks = new ConcurrentHashMap<>();

    private Connection connection;

    QuoteHandler(Connection connection) {
        this.connection = connection;
    }


    @SuppressWarnings("unchecked")
    private void putCallback(QuotePacket packet, QuoteCallback callback) {
        callbacks.put(packet.getPacketId(), callback);
    }

    void removeCallback(String id) {

        callbacks.remove(id);
    }

    void send(QuotePacket packet, QuoteCallback callback) {
        // Registering before sending means a reply that arrives quickly still finds its callback.
        if (callback != null) putCallback(packet, callback);
        connection.send(packet);
    }


    @SuppressWarnings("unchecked")
    void onReceive(QuotePacket packet) {
        QuoteCallback callback = callbacks.get(packet.getPacketId());
        if (callback != null) {
            removeCallback(packet.getPacketId());
            removeCallback(packet.getPacketId());
            callback.onCallBack(packet);
        }
    }

    void onSendFail(QuotePacket packet) {
        QuoteCallback callback = callbacks.get(packet.getPacketId());
        if (callback != null) {
            removeCallback(packet.getPacketId());
            // A packet that went out but failed is reported as TIME_OUT. One never sent gets
            // OTHER, which postError suppresses.
            if (packet.isSent()) {
                Log.d("QuoteHandler",packet.toString());
                callback.postError(ErrorCode.TIME_OUT, "");
            } else {
                Log.d("QuoteHandler",packet.toString());
                callback.postError(ErrorCode.OTHER, "");
            }
        }
    }

}
