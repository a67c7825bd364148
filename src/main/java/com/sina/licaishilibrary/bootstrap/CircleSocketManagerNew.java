/*
 * Keeps one process-wide socket connection for circle rooms and reads packets framed by a 16-byte
 * header, whose first four bytes hold the total length and whose bytes 8 to 11 hold the command.
 * startCircleSocket must run first: it stores host and port, builds the options and connects. When
 * the connection succeeds, the adapter sends the auth packet, and the auth reply (command 8)
 * starts the heartbeat. enterRoom and leaveRoom send JSON with room id, uid and token as commands
 * 15 and 17. Room replies (16) and pushed messages (5) go to the listener saved by enterRoom.
 * mManager, reConnectSuccess and enterRoomBackListener are shared between the public calls and the
 * socket callbacks.
 */
package com.sina.licaishilibrary.bootstrap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.sina.lcs.asocket.lcspacket.BruteForceCoding;
import com.sina.licaishilibrary.libsocket.sdk.bean.CircleRoomSendable;
import com.sina.licaishilibrary.libsocket.sdk.bean.CircleSendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.sina.licaishilibrary.model.MsgDataBean;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.AppVersion;

import java.io.IOException;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CircleSocketManagerNew {

    public static final String TAG = "CircleSocketManagerNew";
    /**
     * One-shot callback, run after the next successful connection and then cleared in
     * onSocketConnectionSuccess; enterRoom uses it to resume once connected.
     */
    private ReConnectSuccess reConnectSuccess;
    /**
     * Replaced by every startCircleSocket and by each connection success, and set to null by
     * stopCircleSocket. sendAuth runs only from the connect callback, after startCircleSocket has
     * assigned it.
     */
    private IConnectionManager mManager;
    /**
     * Receives the bodies of commands 16 and 5; enterRoom sets it and leaveRoom clears it.
     */
    private EnterRoomBackListener enterRoomBackListener;

    private OkSocketOptions mOkOptions;

    /**
     * Last host and port passed to startCircleSocket, reused by reConnect and by enterRoom when it
     * must connect first.
     */
    private int port;
    private String host;
    private ConnectionInfo mInfo;

    private Context context;
    private static CircleSocketManagerNew mInstance;

    /**
     * Counts exceptions caught in reConnect; the retries stop once it is above 10.
     */
    private int tryCount;

    /**
     * Private, so instances come only from getInstance; the context passed on the first call is
     * kept for the life of the singleton.
     */
    private CircleSocketManagerNew(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking creates the instance once; later calls return it and ignore their
     * context argument.
     */
    public static CircleSocketManagerNew getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CircleSocketManagerNew.class) {
                if (mInstance == null) {
                    mInstance = new CircleSocketManagerNew(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns without connecting when host is empty or the stored context is null. Otherwise it
     * builds a new ConnectionInfo and options, registers the shared adapter and connects; the
     * result arrives later through adapter callbacks, not as a return value.
     */
    public void startCircleSocket(String host, int port, ReConnectSuccess reConnectSuccess) {
        Log.i(TAG, "startCircleSocket():host=" + host +
                ",port=" + port +
                ",上下文环境:" + context);
        if (TextUtils.isEmpty(host) || context == null) {
            return;
        }
        this.reConnectSuccess = reConnectSuccess;
        this.port = port;
        this.host = host;

        mInfo = new ConnectionInfo(host, port);

        // Options are the default reconnection manager, 1024-byte write chunks, a 50000 ms
        // heartbeat interval, and a reader that splits the stream using the header's length field.
        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(OkSocketOptions.getDefault().getReconnectionManager())
                .setWritePackageBytes(1024)
                .setPulseFrequency(50000L)
                .setReaderProtocol(new IReaderProtocol() {
                    // Matches the 16-byte header built in sendAuth.
                    private int HEADER_LENGTH = 16;

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        int packageLength;
                        // Bytes 0 to 3 hold the total packet length including the header, so the
                        // body length is that value minus 16; a length of 116 gives 100 body
                        // bytes.
                        packageLength = (int) BruteForceCoding.decodeIntBigEndian(header, 0, 4);
                        return packageLength - getHeaderLength();
                    }

                    @Override
                    public int getHeaderLength() {
                        return HEADER_LENGTH;
                    }
                }).build();
        // mManager must be set before connect, because the connect-success callback sends auth
        // through it.
        mManager = OkSocket.open(mInfo).option(mOkOptions);
        //连接等事件注册监听
        mManager.registerReceiver(adapter);
        mManager.connect();
    }

    /**
     * Returns 0 when the uid is empty or not numeric, so the JSON packets always carry a numeric
     * uid.
     */
    private long getUidLong() {
        String uid = ModuleProtocolUtils.getCommonModuleProtocol(context).getUID(context);
        long uidLong = 0;
        if (!TextUtils.isEmpty(uid)) {
            try {
                uidLong = Long.parseLong(uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return uidLong;
    }

    /**
     * Disconnects only when connected, but drops the manager either way; after this, enterRoom
     * reconnects and onSocketReadResponse ignores incoming data.
     */
    public void stopCircleSocket() {
        if (mManager != null && mManager.isConnect()) {
            mManager.disconnect();
        }
        mManager = null;
    }

    /**
     * Restarts with the saved host and port and no callback; cx is only checked for null, and the
     * stored context is used. On an exception it calls itself again while tryCount is at most 10.
     */
    public void reConnect(Context cx) {
        if (!TextUtils.isEmpty(host) && cx != null) {
            try {
                if (mManager != null && mManager.isConnect()) {
                    mManager.disconnect();
                    mManager = null;
                }
                startCircleSocket(host, port, null);
            } catch (Exception e) {
                e.printStackTrace();
                if (tryCount <= 10) {
                    reConnect(cx);
                }
                tryCount++;
            }
        }
    }

    /**
     * True once startCircleSocket has been given a non-empty host.
     */
    public boolean isValidHost() {
        return !TextUtils.isEmpty(host);
    }

    /**
     * Runs once after the next successful connect; an IOException it throws is printed and
     * dropped.
     */
    public interface ReConnectSuccess {
        void onReConnectSuccess() throws IOException;
    }

    /**
     * onEnterBack gets the trimmed body of command 16, and onNewMessage gets the trimmed body of
     * command 5.
     */
    public interface EnterRoomBackListener {
        void onEnterBack(String msg);

        void onNewMessage(String msg);
    }

    /**
     * socket 事件监听
     */
    private SocketActionAdapter adapter = new SocketActionAdapter() {

        // Order matters. Auth goes out through the manager created in startCircleSocket, then
        // mManager is replaced by the manager for this connection, then the one-shot callback runs
        // and is cleared so a later reconnect does not replay it.
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            super.onSocketConnectionSuccess(info, action);
            //需要登录协议
            sendAuth();
            mManager = OkSocket.open(info);
            if (CircleSocketManagerNew.this.reConnectSuccess != null) {
                try {
                    CircleSocketManagerNew.this.reConnectSuccess.onReConnectSuccess();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            reConnectSuccess = null;
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            if (mManager == null || data == null) return;
            // The command is the 4-byte big-endian value at header offset 8; commands other than
            // 3, 8, 5 and 16 are ignored.
            Long result = BruteForceCoding.decodeIntBigEndian(data.getHeadBytes(), 8, 4);
            //心跳
            if (result == 3) {
                // Command 3 is the heartbeat reply; feeding the pulse manager acknowledges it.
                mManager.getPulseManager().feed();
                Log.i(TAG, "心跳成功");
            } else if (result == 8) {
                //认证成功
                OkSocket.open(info).getPulseManager()
                        .setPulseSendable(new CircleSendable())
                        .pulse();
                Log.i(TAG, "认证成功");
            } else if (5 == result) {
                //下行消息
                if (enterRoomBackListener != null) {
                    Log.i(TAG, "下行消息");
                    // The body is decoded with the platform default charset and trimmed; with no
                    // listener the message is dropped.
                    enterRoomBackListener.onNewMessage(new String(data.getBodyBytes()).trim());
                }
            } else if (16 == result) {
                //进入房间
                if (enterRoomBackListener != null) {
                    Log.i(TAG, "进入房间");
                    enterRoomBackListener.onEnterBack(new String(data.getBodyBytes()).trim());
                }
            }
        }
    };

    /**
     * When not connected, it starts the socket with a callback that calls enterRoom again after
     * connecting, then returns without sending anything on this call. An empty roomId becomes room
     * 0, and an empty token becomes an empty string.
     */
    public void enterRoom(String roomId, EnterRoomBackListener listener) {
        if (mManager == null || !mManager.isConnect()) {
            startCircleSocket(host, port, new ReConnectSuccess() {
                @Override
                public void onReConnectSuccess() throws IOException {
                    enterRoom(roomId, listener);
                    Log.i(TAG, "圈子socket 重连接成功");
                }
            });
            return;
        }
        String token = ModuleProtocolUtils.getCommonModuleProtocol(context).getToken(context);
        token = TextUtils.isEmpty(token) ? "" : token;
        long uid = getUidLong();
        long roomid = 0;
        if (!TextUtils.isEmpty(roomId)) {
            roomid = Long.valueOf(roomId);
        }
        String dataStr = "";
        JSONObject dataMap = new JSONObject();
        try {
            dataMap.put("roomid", roomid);
            dataMap.put("uid", uid);
            dataMap.put("token", token);

            // dataMap is always a JSONObject, so the instrumented toString branch produces the
            // JSON text; after a JSONException dataStr stays empty.
            dataStr = !(dataMap instanceof JSONObject) ? dataMap.toString()
                    : NBSJSONObjectInstrumentation.toString(dataMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is stored before the send so that the command 16 reply reaches it.
        enterRoomBackListener = listener;
        if (mManager != null && mManager.isConnect()) {
            // 15 is the enter-room command.
            mManager.send(new CircleRoomSendable(dataStr, 15));
        }
    }

    /**
     * Clears any pending reconnect callback first, so an enterRoom still waiting for a connection
     * will not run. Unlike enterRoom, it does not connect when disconnected: the leave packet is
     * simply not sent, but the listener is still cleared.
     */
    public void leaveRoom(String roomId) {
        reConnectSuccess = null;
        if (context == null) return;
        String token = ModuleProtocolUtils.getCommonModuleProtocol(context).getToken(context);
        long uid = getUidLong();
        long roomid = 0;
        if (!TextUtils.isEmpty(roomId)) {
            roomid = Long.valueOf(roomId);
        }
        String dataStr = "";
        JSONObject dataMap = new JSONObject();
        try {
            dataMap.put("roomid", roomid);
            dataMap.put("uid", uid);
            dataMap.put("token", token);
            dataStr = !(dataMap instanceof JSONObject) ? dataMap.toString()
                    : NBSJSONObjectInstrumentation.toString(dataMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        enterRoomBackListener = null;
        if (mManager != null && mManager.isConnect()) {
            // 17 is the leave-room command.
            mManager.send(new CircleRoomSendable(dataStr, 17));
        }
    }


    /**
     * 认证协议（也是登录协议）
     */
    private void sendAuth() {
        // The auth JSON uses room id -1 together with uid, token, a fixed client tag and the app
        // version.
        String dataStr = "";
        JSONObject dataMap = new JSONObject();
        try {
            dataMap.put("roomid", -1);
            dataMap.put("uid", getUidLong());
            dataMap.put("token", ModuleProtocolUtils.getCommonModuleProtocol(context).getToken(context));
            dataMap.put("fr", "lcs_client_caidao_android");
            dataMap.put("version", AppVersion.getVersionName(context));

            dataStr = !(dataMap instanceof JSONObject) ? dataMap.toString()
                    : NBSJSONObjectInstrumentation.toString(dataMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // totalLen is the header plus dataStr.length(); an 84-character payload gives 100, the
        // value the reader treats as total length.
        int totalLen = 16 + dataStr.length();
        // Each encode call's result is the offset for the next one, so the fields land in order:
        // total length in bytes 0 to 3, 16 in bytes 4 to 5, 1 in bytes 6 to 7, and command 7 in
        // bytes 8 to 11, where commands are read. Bytes 12 to 15 stay zero.
        byte[] head_byte = new byte[16];
        //依次写入16字节包头：总长度、包头长度、1、命令7
        BruteForceCoding.encodeIntBigEndian(head_byte, 7,
                BruteForceCoding.encodeIntBigEndian(head_byte, 1,
                        BruteForceCoding.encodeIntBigEndian(head_byte, 16,
                                BruteForceCoding.encodeIntBigEndian(head_byte, totalLen, 0, 4), 2), 2), 4);
        // Header and body bytes are joined into one packet.
        mManager.send(new MsgDataBean(BruteForceCoding.add(head_byte, dataStr.getBytes())));//发送数据
    }

}
