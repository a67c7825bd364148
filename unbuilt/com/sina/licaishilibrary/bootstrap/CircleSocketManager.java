/*
 * Keeps one push-socket connection for chat rooms and sends room enter and leave requests over it.
 * startCircleSocket builds a PushClient from the host, port, uid and token, registers the observer
 * and listeners, and runs the client on a new thread. The host, port, observer and exception
 * listener are stored so that reconnecting can rebuild the client. Each public stop, reconnect,
 * enter or leave call starts a background thread that runs the matching Thread method. When no
 * live client exists, the stored observer is told through update instead of a message being sent.
 */
package com.sina.licaishilibrary.bootstrap;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CircleSocketManager {

    /**
     * Shared singleton; every getInstance call returns this one object once it exists.
     */
    private static CircleSocketManager mInstance;
    private Context context;
    private PushClient pushClient;
    private Observer updateListener;
    private AbstractBlockingClient.SocketExceptionListener socketExceptionListener;
    private String host;
    private int port;
    private int tryCount;

    private CircleSocketManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static CircleSocketManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CircleSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new CircleSocketManager(context);
                }
            }
        }
        return mInstance;
    }

    public void startCircleSocket(final String ip, final int port, final Observer listener,
                                  final ReConnectSuccess reConnectSuccess,
                                  final AbstractBlockingClient.SocketExceptionListener socketExceptionListener) throws Exception {
        // Empty ip or null context returns without creating a client and leaves the earlier host
        // and port unchanged.
        if (TextUtils.isEmpty(ip) || context == null) {
            return;
        }
        String token = ModuleProtocolUtils.getCommonModuleProtocol(context).getToken(context);
        // Falls back to uid 0 when the stored uid is missing or not numeric.
        int uid = getUidInt();
        this.host = ip;
        this.port = port;
        // The host lookup may throw UnknownHostException, which reaches the caller;
        // reconnectThread relies on this to count failed attempts.
        pushClient = new PushClient(InetAddress.getByName(ip), port, uid, token);
        pushClient.addObserver(listener);
        pushClient.success = reConnectSuccess;
        this.updateListener = listener;
        this.socketExceptionListener = socketExceptionListener;
        pushClient.setSocketExceptionListener(socketExceptionListener);
        new Thread(pushClient).start();
        // The retry counter is reset only after a start reaches this point, so one successful
        // connect clears earlier failures.
        tryCount = 0;
    }

    /**
     * 获取用户uid
     *
     * @return 用户uid
     */
    private int getUidInt() {
        String uid = ModuleProtocolUtils.getCommonModuleProtocol(context).getUID(context);
        int uidInt = 0;
        if (!TextUtils.isEmpty(uid)) {
            try {
                uidInt = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return uidInt;
    }

    /**
     * 主线程 关闭socket
     */
    public void stopCircleSocket() {
        // Runs the close on its own thread so the caller is not blocked while the socket shuts
        // down.
        new Thread() {
            @Override
            public void run() {
                super.run();
                stopSocketThread();
            }
        }.start();
    }

    /**
     * 子线程 关闭socket
     */
    public void stopSocketThread() {
        if (pushClient != null) {
            pushClient.stop();
        }
        // The field is cleared so later enter and leave calls see no client and ask the observer
        // to reconnect.
        pushClient = null;
    }

    /**
     * 主线程 重新连接
     */
    public void reConnect(final Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                reConnectThread(context);
            }
        }.start();
    }

    /**
     * 子线程 重新连接
     */
    public void reConnectThread(Context context) {
        // host is set only by a startCircleSocket call that passed its checks, so a reconnect
        // before any start does nothing.
        if (TextUtils.isEmpty(host) || context == null) {
            return;
        }
        try {
            if (pushClient != null) {
                pushClient.stop();
            }
            pushClient = null;
            // Passes null for ReConnectSuccess, so the rebuilt client gets no reconnect callback
            // of its own.
            startCircleSocket(host, port, updateListener, null, socketExceptionListener);
        } catch (Exception e) {
            e.printStackTrace();
            //如果尝试次数不超过10次，则继续建立连接
            if (tryCount <= 10) {
                reConnect(context);
            }
            tryCount++;
        }
    }

    /**
     * 主线程 进入房间 监听房间消息 ，房间服务回调
     *
     * @param roomid
     * @param listener
     */
    public void enterRoom(final String roomid, final EnterRoomBackListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                enterRoomThread(roomid, listener);
            }
        }.start();
    }

    /**
     * 子线程 进入房间 监听房间消息 ，房间服务回调
     *
     * @param roomid
     * @param listener
     */
    public void enterRoomThread(final String roomid, final EnterRoomBackListener listener) {
        // Without a live client, the observer gets a ReConnectSuccess whose callback calls
        // enterRoom again, so the room is entered once the connection returns.
        if (pushClient == null || !pushClient.isAlive) {
            if (updateListener != null) {
                updateListener.update(null, new ReConnectSuccess() {
                    @Override
                    public void onReConnectSuccess() throws IOException {
                        enterRoom(roomid, listener);
                    }
                });
            }
            return;
        }
        if (context == null) {
            return;
        }
        // The listener is set before the request goes out so that the server's reply reaches it.
        pushClient.setListener(listener);
        String token = ModuleProtocolUtils.getCommonModuleProtocol(context).getToken(context);
        // A null token becomes "" here, while leaveRoomThread sends the token unchanged.
        token = TextUtils.isEmpty(token) ? "" : token;
        int uid = getUidInt();
        // roomid must be a decimal integer, or a NumberFormatException escapes this method.
        int room = Integer.valueOf(roomid);
        JSONObject object = new JSONObject();
        // If building the JSON fails, the empty message is still written.
        String message = "";
        try {
            object.put("roomid", room);
            object.put("uid", uid);
            object.put("token", token);
            message = NBSJSONObjectInstrumentation.toString(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            //通知socketServer 用户进入房间
            pushClient.circleWrite(message, 15);
        } catch (IOException e) {
            //如果出现异常，则重连socket
            if (updateListener != null) {
                // A failed write asks for the same reconnect and re-enter as a missing client
                // does.
                updateListener.update(null, new ReConnectSuccess() {
                    @Override
                    public void onReConnectSuccess() throws IOException {
                        enterRoom(roomid, listener);
                    }
                });
            }
        }
    }

    /**
     * 主线程 离开房间
     *
     * @param roomid
     */
    public void leaveRoom(final String roomid) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                leaveRoomThread(roomid);
            }
        }.start();
    }

    /**
     * 子线程 离开房间
     *
     * @param roomid
     */
    public void leaveRoomThread(String roomid) {
        // A local copy keeps a concurrent stopSocketThread from nulling the client partway through
        // this call.
        PushClient client = pushClient;
        if (client == null || !client.isAlive) {
            if (updateListener != null) {
                // Passes no callback, so the leave is not retried after a reconnect.
                updateListener.update(null, null);
            }
            return;
        }
        if (context == null) {
            return;
        }
        String token = ModuleProtocolUtils.getCommonModuleProtocol(context).getToken(context);
        int uid = getUidInt();
        int room = Integer.valueOf(roomid);
        JSONObject object = new JSONObject();
        String message = "";
        try {
            object.put("roomid", room);
            object.put("uid", uid);
            object.put("token", token);
            message = NBSJSONObjectInstrumentation.toString(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            //通知socketServer 房间间离开
            client.circleWrite(message, 17);
        } catch (IOException e) {
            // A failed leave write is only logged and does not start a reconnect.
            e.printStackTrace();
        }
    }

    /**
     * socket重新连接成功
     */
    public interface ReConnectSuccess {
        /**
         * Called once the socket is connected again; enterRoomThread uses it to repeat the room
         * entry.
         */
        void onReConnectSuccess() throws IOException;
    }

    /**
     * 房间消息通知
     */
    public interface EnterRoomBackListener {
        /**
         * Callers implement this interface; enterRoomThread sets it on the PushClient through
         * setListener.
         */
        void onEnterBack(String message);

        void onNewMessage(String message);
    }

}
