/*
 * Keeps one shared socket connection to a quote server and turns incoming packets into AQuote
 * objects for registered MessageListener callbacks. init stores host and port statically and must
 * run before connect or reConnect. Incoming packets are framed as a 20-byte header plus a body;
 * the body is read as JSON, and header bytes 6 and 7 give a protocol code that is passed along
 * with each quote. sendPacket sends at once when connected; otherwise it queues the packet and
 * starts a connection. On each successful connection the heartbeat starts, and the queued packet
 * and every packet remembered per listener are sent again, so subscriptions resume after a
 * reconnect.
 */
package com.sina.lcs.asocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.sina.lcs.asocket.lcspacket.AQuotePucket;
import com.sina.lcs.asocket.lcspacket.BruteForceCoding;
import com.sina.lcs.asocket.lcspacket.PulseData;
import com.sina.lcs.asocket.lcspacket.SocketUtils;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.lang.reflect.Type;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AQuoteManager {

    /**
     * Host and port are static and set only by init; connect reads them directly, and reConnect
     * does nothing while the host is empty.
     */
    private static String mHost;
    private static int mPort;
    private ConnectionInfo mInfo;
    private IConnectionManager mManager;
    private OkSocketOptions mOkOptions;
    private SocketActionAdapter adapter;

    /**
     * A copy-on-write list, so the read callback iterates over a snapshot even if listeners are
     * added or removed during dispatch.
     */
    private List<MessageListener> messageListenerList = new CopyOnWriteArrayList<>();

    /**
     * Holds the packet waiting for a connection; sendPacket sets it when no live connection exists
     * and clears it after a direct send.
     */
    private AQuotePucket aQuotePucket = null;
    /**
     * Keeps the last packet sent for each listener; all values are replayed on every connection
     * success, and an entry is removed with its listener.
     */
    private HashMap<MessageListener,AQuotePucket> hashMap = new HashMap<>();


    public static AQuoteManager getInstance(){
        return Holder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class Holder{
        public static AQuoteManager instance = new AQuoteManager();
    }

    private PulseData mPulseData;


    public static void init(String host,int port){
        mHost = host;
        mPort = port;
    }

    public AQuoteManager() {
        initListener();
        mPulseData = new PulseData();
    }


    private void initListener() {
        adapter = new SocketActionAdapter() {

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                super.onSocketConnectionSuccess(info, action);
                // Starts the heartbeat on the new connection, using PulseData as the payload.
                OkSocket.open(info)
                        .getPulseManager()
                        .setPulseSendable(mPulseData)
                        .pulse();
                // Hands the packet queued while disconnected back to sendPacket.
                if (aQuotePucket!=null){
                    sendPacket(aQuotePucket);
                }
                // Resends every remembered per-listener packet so that earlier subscriptions take
                // effect on the new connection.
                if (!hashMap.isEmpty()){
                    for (AQuotePucket packet : hashMap.values()){
                        OkSocket.open(info).send(packet);
                    }
                }
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                super.onSocketReadResponse(info, action, data);

                // Responses are ignored until connect has created a manager.
                if (mManager != null) {
                    if (data != null) {
                        // header bytes 6 and 7 carry the protocol code
                        int protoCode = SocketUtils.pinJie2ByteToInt(data.getHeadBytes()[6], data.getHeadBytes()[7]);
                        // The body is decoded as UTF-8 JSON.
                        String json = new String(data.getBodyBytes(), Charset.forName("utf-8"));

                        try {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // dates come either as yyyyMMdd strings or as epoch seconds
                            gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
                                @Override
                                public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                    DateTime dateTime = null;
                                    try {
                                        String _json = json.getAsString();
                                        // First try: parse the value as an eight-digit
                                        // year-month-day string.
                                        dateTime = parse_yyyyddMM(_json);
                                    } catch (Exception ignore) {
                                        try {
                                            // Fallback: treat the value as epoch seconds and
                                            // multiply by 1000 for milliseconds, so 1 becomes 1000
                                            // ms; if both attempts fail, the field is left null.
                                            long _json2 = json.getAsJsonPrimitive().getAsLong();
                                            dateTime = new DateTime(_json2 * 1000);
                                        } catch (Exception e) {
                                        }
                                    }
                                    return dateTime;
                                }
                            });
                            Gson gson = gsonBuilder.create();

                            AQuote aQuote = (AQuote) NBSGsonInstrumentation.fromJson(gson, json, AQuote.class);
                            if (aQuote != null) {
                                // Quotes without an id or an update time are dropped, and no
                                // listener sees them.
                                if (TextUtils.isEmpty(aQuote.quoteId)) {
                                    return;
                                }
                                if (aQuote.UpdTm == null) {
                                    return;
                                }
                                // Every listener receives the same protoCode and the same AQuote
                                // instance.
                                for(MessageListener listener : messageListenerList){
                                    listener.onProcess(protoCode, aQuote);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // On a JSON syntax error the trace is printed and the packet is
                            // dropped.
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
                super.onSocketWriteResponse(info, action, data);
                // The write log is posted to the main looper, so it runs after the write callback
                // returns.
                Handler handler=new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("socket->","write-->"+data.toString());
                    }
                });
            }
        };
    }

    public void connect() {
        mInfo = new ConnectionInfo(mHost, mPort);
        // Reuses the default reconnection manager and sends a heartbeat every 10 seconds (10*1000
        // ms).
        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(OkSocketOptions.getDefault().getReconnectionManager())
                .setPulseFrequency(10*1000)
                .setReaderProtocol(new IReaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        // Every packet begins with a fixed 20-byte header.
                        return 20;
                    }

                    // header bytes 4 and 5 hold the total packet length, header included
                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        // Example: a total length of 120 in bytes 4 and 5 gives a body of 120 - 20
                        // = 100 bytes.
                        return (int) BruteForceCoding.decodeIntBigEndian(header, 4, 2) - getHeaderLength();
                    }
                })
                .build();
        mManager = OkSocket.open(mInfo)
                .option(mOkOptions);
        // The adapter is registered before connect, so the connection-success callback reaches it.
        mManager.registerReceiver(adapter);
        mManager.connect();

    }

    /**
     * Counts failed attempts for the instance's whole lifetime; a retry happens while the count is
     * at most 10, so there are at most 11 retries in total.
     */
    private int tryCount;
    public void reConnect() {
        if (TextUtils.isEmpty(mHost)){
            return;
        }
        try {
            // The old manager is disconnected only while it is connected; otherwise connect simply
            // replaces the reference.
            if (mManager != null && mManager.isConnect()) {
                mManager.disconnect();
                mManager = null;
            }
            connect();
        } catch (Exception e) {
            e.printStackTrace();
            if (tryCount <= 10) {
                tryCount++;
                reConnect();
            }
        }
    }

    public void sendPacket(AQuotePucket packet) {
        // The packet is remembered under the most recently added listener; with no listeners it is
        // not remembered and will not be replayed.
        if (messageListenerList.size() > 0) {
            hashMap.put(messageListenerList.get(messageListenerList.size() - 1), packet);
        }
        if (mManager != null && mManager.isConnect()) {
            mManager.send(packet);
            aQuotePucket = null;
        } else {
            // Only the latest unsent packet is kept, so a second call while disconnected
            // overwrites the first, and each such call starts another connect.
            aQuotePucket = packet;
            connect();
        }
    }

    public void disConnect() {
        if (mManager != null) {
            // mManager is not cleared and the listeners and remembered packets are kept, so a
            // later connect registers the adapter again and replays them.
            mManager.disconnect();
            mManager.unRegisterReceiver(adapter);
        }
    }



    private DateTime parse_yyyyddMM(String json){
        // Parses in the Asia/Shanghai zone, so the result is local midnight of that day; any other
        // format throws, and the deserializer catches that and falls back to epoch seconds.
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyyMMdd");
        dateTimeFormatter = dateTimeFormatter.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(json, dateTimeFormatter);
    }

    public AQuoteManager addMessageListener(MessageListener listener){
        // Duplicates are ignored and insertion order is kept, which matters because sendPacket
        // keys its packet by the last listener in the list.
        if ( !messageListenerList.contains(listener)){
            messageListenerList.add(listener);
        }
        return this;
    }


    public AQuoteManager removeMessageListener(MessageListener listener){
        messageListenerList.remove(listener);
        // Dropping the listener's remembered packet stops it from being replayed on the next
        // connection.
        hashMap.remove(listener);
        return this;
    }


}
