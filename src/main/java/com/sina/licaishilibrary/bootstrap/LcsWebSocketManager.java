/*
 * Keeps a single OkHttp web socket. initCircleSocket fetches the host from the app domain's
 * socketAddress call with the common parameters, then connect opens it. Outgoing messages are JSON
 * frames of route, params and a counter-made trace id. A callback waits in pending under that id
 * until onFrame sees a frame with the same id, or until the socket closes, fails or is replaced,
 * which fails every waiting callback with code -1. Frames without a matching callback go by their
 * body to every registered circle listener, and on each open every listener's circle is entered
 * again.
 */
package com.sina.licaishilibrary.bootstrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.interf.OnSendMessageCallBack;
import com.sina.licaishilibrary.interf.SimpleWebSocketMessageListener;
import com.sina.licaishilibrary.model.WebSocketMessage;
import com.sina.licaishilibrary.model.WebSocketMessageParamsInfo;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The app's one socket to the circle/live server. Its address comes from the app server
 * (socketAddress); once connected the host counts as valid. Circle listeners register for their
 * circle's pushes (the server is told the circle was entered); messages sent carry a trace id and
 * the answer with that id reaches their callback. Everything reaches listeners on the main thread.
 */
public class LcsWebSocketManager {

    /** Called once the socket is (re)connected. */
    public interface OnReConnectSuccessCallback {
        void onReConnectSuccess();
    }

    interface AddressApi {
        @GET("socketAddress")
        Observable<DataWrapper<String>> socketAddress(@QueryMap Map<String, String> params);
    }

    private static final LcsWebSocketManager INSTANCE = new LcsWebSocketManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Copy-on-write so the main-thread loops in onOpen and onFrame can iterate while listeners are
     * added or removed. The contains check before add keeps a listener in the list at most once.
     */
    private final CopyOnWriteArrayList<SimpleWebSocketMessageListener> circleListeners = new CopyOnWriteArrayList<>();
    /**
     * Callbacks keyed by trace id. They are put from whichever thread sends and removed from
     * OkHttp's reader thread, hence the concurrent map.
     */
    private final Map<String, OnSendMessageCallBack<WebSocketMessage>> pending = new ConcurrentHashMap<>();
    /**
     * The first trace id is 1, and ids only grow for the life of the process, so no id is handed
     * to two waiting callbacks.
     */
    private final AtomicLong traceIds = new AtomicLong();
    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private String host;
    private WebSocket socket;
    /**
     * Volatile because OkHttp's listener thread writes it while senders on other threads read it.
     */
    private volatile boolean connected;

    public static LcsWebSocketManager getInstance() {
        return INSTANCE;
    }

    /** True once the socket is connected to a known host. */
    public boolean isHostValide() {
        // Both parts matter: host is set before the connection opens, and connected drops on close
        // or failure while host stays.
        return connected && !TextUtils.isEmpty(host);
    }

    /**
     * Asks the server for the socket address and connects; callback runs after the connection
     * opens.
     */
    public void initCircleSocket(Context context, final OnReConnectSuccessCallback callback) {
        if (context != null) {
            // Only the application context is kept, so the singleton holds no activity. A null
            // context keeps the earlier one, and with none at all the request goes out without
            // common parameters.
            this.context = context.getApplicationContext();
        }
        Map<String, String> params = new HashMap<>();
        if (this.context != null) {
            Map<String, String> common = ModuleProtocolUtils.getCommonModuleProtocol(this.context).getCommenParams();
            if (common != null) {
                params.putAll(common);
            }
        }
        // Fetches on the io scheduler and delivers on the main thread, so host is set and connect
        // starts from main. An unsuccessful or empty answer leaves the old host and does not
        // connect, and errors are only printed.
        RetrofitUtil.getApiServer(AddressApi.class, Domain.APP).socketAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    if (wrapper != null && wrapper.isSuccessful() && !TextUtils.isEmpty(wrapper.getData())) {
                        host = wrapper.getData();
                        connect(callback);
                    }
                }, Throwable::printStackTrace);
    }

    /** Connects again to the known host (after the network came back, say). */
    public void reConnect(boolean force) {
        // Nothing happens before a host is known. While connected, only force reconnects:
        // reConnect(false) returns at once, reConnect(true) tears down and reopens.
        if (TextUtils.isEmpty(host) || (connected && !force)) {
            return;
        }
        connect(null);
    }

    public void registerCircle(SimpleWebSocketMessageListener listener) {
        if (listener == null) {
            return;
        }
        // onOpen re-enters circles by calling this again, so the enter message is sent even when
        // the listener is already listed.
        if (!circleListeners.contains(listener)) {
            circleListeners.add(listener);
        }
        WebSocketMessageParamsInfo params = new WebSocketMessageParamsInfo();
        params.circle_id = listener.circleId;
        sendMessage("circle/enterCircle", params, null);
    }

    public void unRegisterCircle(SimpleWebSocketMessageListener listener) {
        // The leave message goes out only when the listener was actually in the list.
        if (listener == null || !circleListeners.remove(listener)) {
            return;
        }
        WebSocketMessageParamsInfo params = new WebSocketMessageParamsInfo();
        params.circle_id = listener.circleId;
        sendMessage("circle/leaveCircle", params, null);
    }

    /** Sends praiseNum praises of the content (type, id). */
    public void sendPraiseMessage(String contentType, String contentId, String praiseNum) {
        WebSocketMessageParamsInfo params = new WebSocketMessageParamsInfo();
        params.cmn_type = contentType;
        params.relation_id = contentId;
        params.praise_num = praiseNum;
        sendMessage("praise", params, null);
    }

    /**
     * Sends a message on route; the server's answer (or a failure when not connected) reaches
     * callback.
     */
    public void sendMessage(String route, WebSocketMessageParamsInfo params, OnSendMessageCallBack<WebSocketMessage> callback) {
        sendMessage(route, gson.toJsonTree(params).getAsJsonObject(), callback);
    }

    /** The same with the parameters given as a JSON object. */
    public void sendMessage(String route, JsonObject params, OnSendMessageCallBack<WebSocketMessage> callback) {
        // uid is filled from the protocol only when the caller set none and a context is known. A
        // caller's JsonObject is changed in place, gaining uid and trace_id.
        if (!params.has("uid") && context != null) {
            params.addProperty("uid", ModuleProtocolUtils.getUID(context));
        }
        // The trace id goes both inside params and at the frame's top level, and onFrame matches
        // replies by the top-level one.
        String traceId = String.valueOf(traceIds.incrementAndGet());
        params.addProperty("trace_id", traceId);
        JsonObject frame = new JsonObject();
        frame.addProperty("route", route);
        frame.add("params", params);
        frame.addProperty("trace_id", traceId);
        // The field is read once so a concurrent connect cannot swap the socket between the null
        // check and the send.
        WebSocket ws = socket;
        // send returns false when OkHttp will not queue the text. Not connected, no socket and a
        // refused send all fail the callback at once with code -1 on the main thread, and nothing
        // is put in pending.
        if (!connected || ws == null || !ws.send(frame.toString())) {
            if (callback != null) {
                WebSocketMessage failed = new WebSocketMessage();
                failed.code = -1;
                main.post(() -> callback.onFail(failed));
            }
            return;
        }
        if (callback != null) {
            pending.put(traceId, callback);
        }
    }

    private void connect(final OnReConnectSuccessCallback callback) {
        // The old socket's waiting callbacks are failed before it is cancelled. Its later close or
        // failure events do not fail the new socket's callbacks, because of the webSocket ==
        // socket checks.
        if (socket != null) {
            failPending();
            socket.cancel();
        }
        // Sending fails until onOpen sets this back to true.
        connected = false;
        // host comes from the server and is used as the URL as is; OkHttp calls this listener on
        // its own thread.
        socket = client.newWebSocket(new Request.Builder().url(host).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
                // On main, this re-registers every listener so the server is told each circle was
                // entered again, then reports success. The callback is only the one passed to this
                // connect, and it is null after reConnect.
                main.post(() -> {
                    for (SimpleWebSocketMessageListener listener : circleListeners) {
                        registerCircle(listener);
                    }
                    if (callback != null) {
                        callback.onReConnectSuccess();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                onFrame(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
                if (webSocket == socket) {
                    failPending();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connected = false;
                if (webSocket == socket) {
                    failPending();
                }
            }
        });
    }

    private void failPending() {
        // remove returns null when onFrame already took this id, so each callback is failed at
        // most once.
        for (String traceId : pending.keySet()) {
            final OnSendMessageCallBack<WebSocketMessage> callback = pending.remove(traceId);
            if (callback != null) {
                final WebSocketMessage failed = new WebSocketMessage();
                failed.code = -1;
                main.post(() -> callback.onFail(failed));
            }
        }
    }

    private void onFrame(String text) {
        final WebSocketMessage message;
        String traceId = null;
        try {
            // A frame that is not a JSON object, or does not fit WebSocketMessage, is printed and
            // dropped, and no callback is resolved for it.
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            message = gson.fromJson(json, WebSocketMessage.class);
            if (json.has("trace_id") && !json.get("trace_id").isJsonNull()) {
                traceId = json.get("trace_id").getAsString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // A reply with a known trace id goes only to its callback: code 0 calls onSuccess, any
        // other code calls onFail.
        final OnSendMessageCallBack<WebSocketMessage> callback = traceId == null ? null : pending.remove(traceId);
        main.post(() -> {
            if (callback != null) {
                if (message.code == 0) {
                    callback.onSuccess(message);
                } else {
                    callback.onFail(message);
                }
                return;
            }
            // A frame without a body reaches no listener. A frame with a body goes to every
            // registered listener, with no filtering by circleId here.
            if (message.body == null) {
                return;
            }
            for (SimpleWebSocketMessageListener listener : circleListeners) {
                listener.onMessageComming(message.body);
            }
        });
    }
}
