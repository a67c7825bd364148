/*
 * Keeps one shared WebSocket connection for quotes and the list of keys it streams. subscribe and
 * unsubscribe edit subscribedKeys and send one request made of "=" plus the comma-joined keys;
 * unsubscribe sends after a one-second debounce on the Handler. Each connection resends the full
 * request. Each incoming QuotationMessage goes to every registered QuotationMessageListener.
 */
package com.nortevio.ngt.quotation.socket;

import android.os.Handler;

import com.nortevio.websocket.core.ConnectionListener;
import com.nortevio.websocket.core.MessageListener;
import com.nortevio.websocket.core.WebSocketClient;
import com.google.common.base.Joiner;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class QuotationSocketClient extends WebSocketClient<QuotationMessage> {
    private CopyOnWriteArraySet<QuotationMessageListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Sent instead of the joined list when subscribedKeys is empty.
     */
    private QuotationMessage defaultSubscription = QuotationMessage.create("=s_sh600000");

    /**
     * all subscribed keys
     */
    public CopyOnWriteArrayList<String> subscribedKeys = new CopyOnWriteArrayList<>();
    /**
     * new Handler() binds to the constructing thread's Looper, so the first getInstance caller
     * needs one.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            sendSubscription();
        }
    };

    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onConnected() {
            // Restores every current key whenever the base client reports a connection.
            sendSubscription();
        }

        @Override
        public void onReconnect(int times) {
        }

        @Override
        public void onDisconnect(boolean selfAction) {

        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnectError() {

        }
    };

    private MessageListener<QuotationMessage> messageListener = new MessageListener<QuotationMessage>() {
        @Override
        public void onReceiveMessage(QuotationMessage message) {
            dispatchMessage(message);
        }

        @Override
        public void onErrorMessage(QuotationMessage errorMessage) {
        }
    };

    public QuotationSocketClient(String url) {
        super(url);
        setAutoReconnect(true);
        setConfig(new QuotationSocketConfig());
        setMessageFactory(new QuotationMessageFactory());
        addConnectionListener(connectionListener);
        addMessageListener(messageListener);
        setMaxRetryCount(10);

        // Keeps subscribedKeys non-empty until this key is itself unsubscribed.
        subscribedKeys.add("tzymsg_status");
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void addListener(QuotationMessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(QuotationMessageListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * InstanceHolder creates the client once, on the first call, through class initialisation.
     */
    public static QuotationSocketClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override public void sendMessage(QuotationMessage message) {
        super.sendMessage(message);
    }

    /**
     * subscribe keys
     */
    public synchronized void subscribe(String... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        boolean shouldRefresh = false;
        for (String key : keys) {
            // A held key is appended again without a resend, so the list counts subscribe calls.
            // Such a key stays requested until each of those calls is matched by an unsubscribe.
            if (subscribedKeys.contains(key)) {
                subscribedKeys.add(key);
            } else {
                shouldRefresh = true;
                subscribedKeys.add(key);
            }
        }
        if (shouldRefresh) {
            sendSubscription();
        }
    }

    private synchronized void sendSubscription() {
        // Drops any pending debounced refresh, as this send already carries the latest keys.
        handler.removeCallbacks(refreshRunnable);
        QuotationMessage m;
        if (!subscribedKeys.isEmpty()) {
            // E.g. tzymsg_status and s_sh600000 give "=tzymsg_status,s_sh600000".
            m = QuotationMessage.create("=" + Joiner.on(",").join(subscribedKeys));
        } else {
            m = defaultSubscription;
        }
        sendRequest(m);
    }

    private void sendRequest(QuotationMessage m) {
        sendMessage(m);
    }

    /**
     * delay 1 second, trigger send subscription
     */
    public synchronized void unsubscribe(String... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        boolean shouldRefresh = false;
        for (String key : keys) {
            // Becomes true once any key was actually removed; keys not held change nothing.
            if (subscribedKeys.remove(key) || shouldRefresh) {
                shouldRefresh = true;
            }
        }

        if (shouldRefresh) {
            boolean sucess = false;
            try {
                // Replacing the pending runnable restarts the one-second window, so a burst of
                // unsubscribes sends once.
                handler.removeCallbacks(refreshRunnable);
                sucess = handler.postDelayed(refreshRunnable, 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // postDelayed returns false if the looper is quitting; that case, or a thrown error,
            // makes this send at once.
            if (!sucess) {
                sendSubscription();
            }
        }
    }

    void dispatchMessage(QuotationMessage ev) {
        // The copy-on-write set iterates a snapshot, so listeners may be added or removed during
        // dispatch.
        Iterator<QuotationMessageListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            QuotationMessageListener listener = iterator.next();
            listener.onReceiveMessage(ev);
        }
    }

    private static final class InstanceHolder {
        private static final QuotationSocketClient INSTANCE = new QuotationSocketClient("ws://hq.sinajs.cn/wskt?list=sh600000");
    }
}
