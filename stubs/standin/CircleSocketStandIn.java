package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the circle/live server's WebSocket (the address GET /app/socketAddress names), which
 * can't be had here. A WebSocket server (org.java-websocket) on this machine that reads the frames
 * LcsWebSocketManager sends, {route, params, trace_id}, and answers {code, body: {route, data |
 * datas}, trace_id}; a push carries no trace_id. The circles' messages are kept in the JsonStore it
 * shares with ApiStandIn, under "circle_messages.<circle_id>.comment_page.data" (oldest first), so
 * GET /app/circleCommentList reads them and ApiStandIn.reset puts them back with the rest.
 *
 * - circle/enterCircle {circle_id}: the connection joins the circle and is answered with the
 *   circle's last RECENT messages (datas).
 * - circle/leaveCircle {circle_id}: the connection leaves it.
 * - circle/comment {circle_id, content, media_type, reply_id, identifier, uid, ...}: kept under its
 *   circle with a new cmn_id, the time (c_time) and the sender's uid, name and image (the store's
 *   user under "users" whose user_info.user has that uid; none: refused); the sender is answered
 *   with the kept message (which keeps the sender's identifier), and every connection in the circle
 *   is pushed it as circle/balaComment.
 * - praise {cmn_type, relation_id, praise_num}: adds praise_num to the store's
 *   "circle_praises.<cmn_type>_<relation_id>" and answers the sum.
 * Any other route is answered with code -1 and logged as "[stand-in] no route: ws ROUTE".
 *
 * start() publishes ws://127.0.0.1:PORT as the system property "lcs.circle.socket", which the API
 * stand-in answers on /app/socketAddress.
 */
public class CircleSocketStandIn extends WebSocketServer {

    public static final String ADDRESS_PROPERTY = "lcs.circle.socket";
    /** How many of its last messages a circle pushes to a connection that enters it. */
    static final int RECENT = 20;

    private final JsonStore store;
    private final CountDownLatch started = new CountDownLatch(1);

    private CircleSocketStandIn(InetSocketAddress address, JsonStore store) {
        super(address);
        this.store = store;
    }

    /** Starts on the loopback address (port 0: any free port), keeping messages in the store. */
    public static CircleSocketStandIn start(int port, JsonStore store) throws InterruptedException {
        CircleSocketStandIn standIn = new CircleSocketStandIn(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), store);
        standIn.setDaemon(true);
        standIn.setReuseAddr(true);
        standIn.start();
        if (!standIn.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("circle socket stand-in did not start");
        }
        standIn.publish();
        return standIn;
    }

    /** Sets the address property (again: a test may have cleared it). */
    public void publish() {
        System.setProperty(ADDRESS_PROPERTY, "ws://127.0.0.1:" + getPort());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new HashSet<String>());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("[stand-in] circle socket: " + ex);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String route = frame.has("route") ? frame.get("route").getAsString() : "";
        JsonObject params = frame.has("params") && frame.get("params").isJsonObject() ? frame.getAsJsonObject("params") : new JsonObject();
        String circle = text(params, "circle_id");
        Set<String> joined = conn.getAttachment();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("trace_id", frame.get("trace_id"));
        switch (route) {
            case "circle/enterCircle": {
                joined.add(circle);
                JsonArray all = messages(circle);
                JsonArray recent = new JsonArray();
                for (int i = Math.max(0, all.size() - RECENT); i < all.size(); i++) recent.add(all.get(i));
                answer.add("body", body(route, "datas", recent));
                break;
            }
            case "circle/leaveCircle":
                joined.remove(circle);
                break;
            case "circle/comment": {
                JsonObject message = keep(circle, params);
                if (message == null) {
                    answer.addProperty("code", -1);
                    answer.addProperty("msg", "not signed in");
                    break;
                }
                answer.add("body", body(route, "data", message));
                conn.send(answer.toString());
                JsonObject push = new JsonObject();
                push.addProperty("code", 0);
                push.add("body", body("circle/balaComment", "data", message));
                for (WebSocket other : getConnections()) {
                    Set<String> in = other.getAttachment();
                    if (other.isOpen() && in != null && in.contains(circle)) other.send(push.toString());
                }
                return;
            }
            case "praise": {
                String key = "circle_praises." + text(params, "cmn_type") + "_" + text(params, "relation_id");
                JsonElement was = store.get(key);
                long sum = (was.isJsonPrimitive() ? was.getAsLong() : 0) + Long.parseLong(text(params, "praise_num").isEmpty() ? "0" : text(params, "praise_num"));
                store.set(key, new JsonPrimitive(sum));
                answer.add("body", body(route, "data", new JsonPrimitive(sum)));
                break;
            }
            default:
                System.err.println("[stand-in] no route: ws " + route);
                answer.addProperty("code", -1);
                answer.addProperty("msg", "unknown route " + route);
        }
        conn.send(answer.toString());
    }

    /** The circle's kept messages, oldest first. */
    private JsonArray messages(String circle) {
        JsonElement list = store.get(listKey(circle));
        return list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private static String listKey(String circle) {
        return "circle_messages." + circle + ".comment_page.data";
    }

    /** Keeps a sent message under its circle and returns it; null when no store user has its uid. */
    private JsonObject keep(String circle, JsonObject params) {
        JsonObject user = user(text(params, "uid"));
        if (user == null) return null;
        JsonArray all = messages(circle);
        long lastId = 0;
        JsonObject replied = null;
        for (JsonElement m : all) {
            String id = text(m.getAsJsonObject(), "cmn_id");
            if (id.matches("\\d+")) lastId = Math.max(lastId, Long.parseLong(id));
            if (!id.isEmpty() && id.equals(text(params, "reply_id"))) replied = m.getAsJsonObject();
        }
        JsonObject message = params.deepCopy();
        message.remove("trace_id");
        message.addProperty("cmn_id", String.valueOf(lastId + 1));
        message.addProperty("c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        message.addProperty("identify", text(params, "identifier"));
        message.addProperty("msg_type", new String[]{"LCSG:IM:TXT", "LCSG:IM:IMG", "LCSG:IM:VOICE"}[Math.min(2, Math.max(0, params.has("media_type") ? params.get("media_type").getAsInt() : 0))]);
        message.addProperty("uid", text(user, "uid"));
        message.addProperty("name", text(user, "name"));
        message.addProperty("image", text(user, "image"));
        message.addProperty("u_type", "1");
        message.addProperty("is_tutor", "0");
        if (replied != null) message.add("reply_info", replied);
        store.append(listKey(circle), message);
        return message;
    }

    /** The store's user (users.*.answer.user_info.user) with this uid; null when none. */
    private JsonObject user(String uid) {
        JsonElement users = store.get("users");
        if (uid.isEmpty() || !users.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> e : users.getAsJsonObject().entrySet()) {
            JsonElement user = e.getValue();
            for (String part : new String[]{"answer", "user_info", "user"}) {
                user = user != null && user.isJsonObject() ? user.getAsJsonObject().get(part) : null;
            }
            if (user != null && user.isJsonObject() && uid.equals(text(user.getAsJsonObject(), "uid"))) return user.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject body(String route, String name, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("route", route);
        body.add(name, value);
        return body;
    }

    private static String text(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : "";
    }
}
