package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the app's servers (the hosts in com.pelrezo.framework.network.httpserver.Domain and
 * the other hosts the code names), which can't be had here. A plain HTTP server on this machine
 * that answers the API paths from the data in a JsonStore, seeded from stubs/standin/store.json:
 *
 * - "routes" in the store maps "METHOD /path" (a "*" stands for one path segment, "name*" for the
 *   rest of one, which "by": "*" takes as the id: "list=fu_*") to what the path does:
 *   {"data": KEY} answers the value at KEY, {"append": KEY} adds the request's fields as a
 *   record to the list at KEY ("id": FIELD gives the record a new number under FIELD and
 *   "with": {...} the fields the server sets itself on a new record), {"merge": KEY} copies them onto the object at KEY (with
 *   "by": FIELD onto the record of the map at KEY under the request's FIELD, "missing" as below,
 *   and "with" as for append; with "by": FIELD and "key": ITEMFIELD onto the items of the list at
 *   KEY whose ITEMFIELD is the request's FIELD, a group renamed; "reply": KEY2 either answers the
 *   value at KEY2 instead of the record); "raw": true answers without the envelope, "text": true the value's text as it stands (a quote line; "missing" too),
 *   a list's texts joined by "sep" ("\n" unless given); "text": "...%s..." puts that text in the
 *   given one (a script line of quotes). "fill": {FIELD: MAP} gives a new record the fields it lacks
 *   from the record of MAP under its FIELD (an order the name of its stock).
 *   {"append": KEY, "from": MAP, "by": FIELD, "key": ITEMFIELD} instead appends the records of
 *   MAP under the ids the request's FIELD names ("split": SEP, "," unless given), each in place of
 *   the item of the list whose ITEMFIELD is its id (a stock added to the user's list by its
 *   symbol); {"remove": KEY, "by": FIELD, "key": ITEMFIELD} drops those items. With "from",
 *   "pick": SUBPATH appends each record's value at SUBPATH instead, and "with" adds its fields too.
 *   KEY may be [KEY, ...] (each of the lists), a "*" segment in it standing for each key of the
 *   map there (a stock dropped from every group); "remove" beside "append" and "from" drops the
 *   items from its lists as well (a stock moved from one group to another).
 * - {"data": MAP, "holding": SUBPATH, "by": FIELD, "key": ITEMFIELD} answers the keys of the map at
 *   MAP whose list at SUBPATH has an item whose ITEMFIELD is the request's FIELD (the groups that
 *   hold a stock).
 * - In a route's texts and names, "{FIELD}" (in part or whole) stands for the request's FIELD: a
 *   "with" value ("{price}.00": the amount in the form the server keeps it), a store KEY
 *   ("column_authors.{author_id}.attention"); "{now}", unless sent, for the time the server sets.
 * - "add": {KEY: NUMBER, ...} adds NUMBER to the store's number at KEY, where it holds one (coins
 *   a stake takes: "-{score}"). It goes with any kind.
 * - "flip": KEY sets the store's number at KEY to 0 where it was 1, else to 1 (a toggle: a column
 *   subscribed or not). It goes with any kind.
 * - "switch": FIELD, "cases": {VALUE: ROUTE, ...}: the request's FIELD picks the route that
 *   answers it (a follow's "opt": "add" or "del"; the case "*" any other value); "default": VALUE
 *   picks for a request that does not send FIELD.
 * - "bump": {"list": LIST, "key": ITEMPATH, "by": FIELD, "with": {F: V}, "add": {F: N}} gives the
 *   items of the list at LIST whose ITEMPATH is the request's FIELD the fields of "with" and adds
 *   N to their number at F (a text stays a text): a post praised, its count. LIST may name an
 *   object (itself the one item) and be [LIST, ...] with "*" segments as KEY ("planner_pages.*.
 *   planner.planner_info": each planner's page); "split": SEP takes several ids from FIELD; the
 *   bump may be [{...}, ...]. It goes with any kind.
 * - "count": {KEY: LIST, ...} then gives the store's KEY the number of items of the list at LIST
 *   (a follow count after a follow). It goes with any kind.
 * - "check": {FIELD: KEY, ...} answers the value at "refused": KEY2 as it stands (the server's
 *   refusal) unless each request FIELD equals the store's value at KEY (a trade password, an ID
 *   number, the code the stand-in's SMS would have carried), and "same": [FIELD, FIELD2] unless
 *   both are sent, not empty and equal (a new password and its confirmation); "set": {KEY:
 *   FIELD, ...} then gives the store's KEY the request's FIELD (a new password, a changed phone).
 *   They go with any kind.
 * - {"data": KEY, "by": FIELD} answers the record of the map at KEY under the request's FIELD
 *   (e.g. planner_details.<p_uid>; ids match ignoring case, as symbols do); with none, the value
 *   at "missing": KEY2 as it stands (the server's not-found answer), else code -1. "by": [FIELD,
 *   ...] takes the first FIELD the request sends; "join": [FIELD, ...] instead takes the id from
 *   several fields, their values joined (market + inst: SH600519). "at": {FIELD: SUBPATH} finds
 *   the record by FIELD's value at SUBPATH in the records instead (a planner's page by its
 *   circle's id), in a map or a list (a request an "append" route kept, by the id it gave).
 *   "split": SEP takes several ids from FIELD (a batch, e.g. "sh600519,sz000001") and answers
 *   their records joined: lists one after the other, objects merged key by key, texts line by line.
 * - "search": FIELD keeps the items of the answer's list whose texts (in the fields that "in": [...]
 *   names, when given) hold the request's FIELD; "page": FIELD, "per": N answers page FIELD (counted
 *   from "first", 1 unless given; "per_by": FIELD2 lets the request set N) of the list, past the last
 *   an empty one. "after": FIELD, "key": ITEMPATH instead answers the N items that follow the one
 *   whose ITEMPATH is the request's FIELD (a list paged by its last id; FIELD empty: from the
 *   start; "incl": FIELD2, when sent, names the item to start with, itself included: the one a
 *   tap chose), and "next": NAME puts the page's last ITEMPATH into the answer's NAME (the cursor that
 *   the client sends back). "start": FIELD instead answers the N items from the request's
 *   FIELD (an offset window). All work on the answer itself when it is a list, else on its lists
 *   that "list": SUBPATH (or [SUBPATH, ...]) names.
 * - "keep": {FIELD: ITEMPATH} keeps the items of the answer's lists (as "list" names them) whose
 *   ITEMPATH is one of the request's FIELD values (a JSON array): the records of the stocks a
 *   request names.
 * - {"login": KEY, "by": FIELD, "refused": KEY2} is a plain sign-in: the user at KEY.<the
 *   request's FIELD> (e.g. users.13800138000) logs in: its "answer" is the reply, and the tokens
 *   the answer issues (its TOKENS fields) are kept in "signed_in" (token: the user's KEY.<FIELD>);
 *   any other value of FIELD gets the value at KEY2 as it stands (the server's refusal). No
 *   password is checked: the app sends it encrypted with the servers' public key.
 * - A request that carries a token a sign-in issued (a TOKENS header or field) is answered as
 *   that user: each entry of the user's "session" object (store key: value) stands in the store
 *   while the request is handled, and what the request changed there is kept in the session; a
 *   store key that the request changed elsewhere (a stock group, a follow, a question, an order;
 *   not the user's own record) joins the session with its new value and keeps its old one in the
 *   store. Any other request is answered as a visitor, from the store without the sessions.
 * - The reply is the store's "envelope" object with the value under "data" (the apps's
 *   DataWrapper: code 0 is success) and "sys_time".
 * - "since": FIELD, "until": FIELD2, "time": ITEMPATH keeps the items of the answer's lists (as
 *   "list" names them) whose ITEMPATH time ("yyyy-MM-dd HH:mm:ss", in seconds) is after the
 *   request's FIELD and before its FIELD2 (0 or none: no bound), oldest first, and of those the
 *   first "per" ("per_by" as above) after FIELD, or with no FIELD the last ones before FIELD2 (a
 *   chat's older page, or the messages between two shown ones).
 * - {"property": NAME} answers the system property NAME ("" when unset): the address that another
 *   stand-in published (CircleSocketStandIn, started with this one on the same store).
 * - GET /_store/KEY answers the raw value; POST /_store/KEY with a JSON body replaces it.
 * - Paths not in the routes answer 404 with code -1, as a server does for an unknown path.
 *
 * start() sets the system property "lcs.test.host" (HostConfig.TEST_HOST_PROPERTY) to its address
 * (http://127.0.0.1:PORT): HostConfig's test environment then sends every request of the app's
 * HTTP stacks there, path and query kept.
 */
public class ApiStandIn {
    public static final String URL_PROPERTY = "lcs.test.host";
    /** The names under which the app sends the tokens a sign-in issued (headers or fields), and a sign-in's answer names them. */
    private static final List<String> TOKENS = List.of("access-token", "wb_actoken", "access_token", "token");
    private static ApiStandIn running;

    private final HttpServer server;
    private final JsonStore store;
    /** The last number an "id" route gave a new record. */
    private int lastId = 1000;
    /** How many requests it was asked. */
    private int asked;
    /** How many requests it is reading, answering or that wait their turn. */
    private final AtomicInteger open = new AtomicInteger();
    /** The circle/live socket's stand-in, started with this one. */
    private CircleSocketStandIn circleSocket;

    private ApiStandIn(HttpServer server, JsonStore store) {
        this.server = server;
        this.store = store;
    }

    /** Starts the server once per process (port 0: any free port) and publishes its address (each call). */
    public static synchronized ApiStandIn start(int port) throws IOException {
        if (running != null) {
            // Another test may have cleared the address since; publish it again.
            System.setProperty(URL_PROPERTY, running.url());
            running.circleSocket.publish();
            return running;
        }
        Path seed = Paths.get(System.getProperty("standin.store", "stubs/standin/store.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiStandIn standIn = new ApiStandIn(server, JsonStore.load(seed));
        server.createContext("/", standIn::handle);
        // A connection that stalls (an https handshake sent to this plain-http port) holds only its own thread,
        // until the server drops it (the build sets sun.net.httpserver.maxReqTime); it is open till then.
        ExecutorService threads = Executors.newCachedThreadPool();
        server.setExecutor(exchange -> threads.execute(() -> {
            standIn.open.incrementAndGet();
            try {
                exchange.run();
            } finally {
                standIn.open.decrementAndGet();
            }
        }));
        server.start();
        System.setProperty(URL_PROPERTY, standIn.url());
        try {
            standIn.circleSocket = CircleSocketStandIn.start(0, standIn.store);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        running = standIn;
        return standIn;
    }

    /** Puts the running stand-in's store back to its seed (what one test changed, the next doesn't see). */
    public static synchronized void reset() {
        if (running != null) {
            running.store.reset();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonStore store() {
        return store;
    }

    /** The value at key as the requests of the signed-in user at the store key user ("users.13800138000") see it. */
    public synchronized JsonElement seen(String user, String key) {
        Map<String, JsonElement> visitor = enter(user);
        try {
            return store.get(key);
        } finally {
            leave(user, visitor, Map.of());
        }
    }

    /** How many requests it was asked so far (a test waits until no more come). */
    public synchronized int asked() {
        return asked;
    }

    /** Whether a request is being read or answered or waits its turn (a test's end waits until none is). */
    public boolean busy() {
        return open.get() > 0;
    }

    /** The stand-in started in this class loader, or null. */
    static synchronized ApiStandIn running() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        asked++;
        byte[] body = ex.getRequestBody().readAllBytes();
        String user = signedIn(ex, body);
        Map<String, JsonElement> visitor = enter(user);
        if (user != null) store.track();
        try {
            answer(ex, body);
        } finally {
            leave(user, visitor, store.untrack());
        }
    }

    /** Sets the entries of the user's session in the store (none for null); returns what they replaced. */
    private Map<String, JsonElement> enter(String user) {
        Map<String, JsonElement> visitor = new java.util.LinkedHashMap<>();
        JsonElement session = user == null ? JsonNull.INSTANCE : store.get(user + ".session");
        if (session.isJsonObject()) {
            session.getAsJsonObject().entrySet().forEach(e -> {
                visitor.put(e.getKey(), store.get(e.getKey()));
                store.set(e.getKey(), e.getValue());
            });
        }
        return visitor;
    }

    /**
     * Keeps the session's entries as the request left them in the user's session, and so each key
     * that the request changed outside them and outside the user's own record (written: each with
     * what it held before); puts the visitor's values back.
     */
    private void leave(String user, Map<String, JsonElement> visitor, Map<String, JsonElement> written) {
        if (user == null) return;
        Map<String, JsonElement> moved = new java.util.LinkedHashMap<>();
        written.forEach((key, was) -> {
            if (!within(key, visitor.keySet()) && !within(key, moved.keySet()) && !key.startsWith(user + ".")
                    && !store.get(key).equals(was)) moved.put(key, was);
        });
        if (visitor.isEmpty() && moved.isEmpty()) return;
        JsonElement kept = store.get(user + ".session");
        JsonObject session = kept.isJsonObject() ? kept.getAsJsonObject() : new JsonObject();
        visitor.keySet().forEach(key -> session.add(key, store.get(key)));
        moved.keySet().forEach(key -> session.add(key, store.get(key)));
        // the last written back first: a key holds what the keys written before it left there
        List<Map.Entry<String, JsonElement>> back = new java.util.ArrayList<>(visitor.entrySet());
        back.addAll(moved.entrySet());
        java.util.Collections.reverse(back);
        back.forEach(e -> {
            if (e.getValue().isJsonNull()) store.drop(e.getKey());
            else store.set(e.getKey(), e.getValue());
        });
        store.set(user + ".session", session);
    }

    /** Whether the store key is one of keys or lies inside one of them. */
    private static boolean within(String key, java.util.Set<String> keys) {
        for (String k : keys) {
            if (key.equals(k) || key.startsWith(k + ".")) return true;
        }
        return false;
    }

    /** The store key of the user whose issued token the request carries (a TOKENS header or field), else null. */
    private String signedIn(HttpExchange ex, byte[] body) {
        JsonElement tokens = store.get("signed_in");
        if (!tokens.isJsonObject()) return null;
        JsonObject sent;
        try {
            sent = fields(ex, body);
        } catch (RuntimeException e) {
            sent = new JsonObject();
        }
        for (String name : TOKENS) {
            String token = ex.getRequestHeaders().getFirst(name);
            if (token == null && sent.has(name)) token = sent.get(name).getAsString();
            JsonElement user = token == null ? null : tokens.getAsJsonObject().get(token);
            if (user != null) return user.getAsString();
        }
        return null;
    }

    private void answer(HttpExchange ex, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/_store/")) {
                String key = path.substring("/_store/".length()).replace('/', '.');
                if ("POST".equals(method)) {
                    store.set(key, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
                }
                reply(ex, 200, store.get(key).toString());
                return;
            }
            JsonObject route = findRoute(method, path);
            if (route == null) {
                System.err.println("[stand-in] no route: " + method + " " + path);
                reply(ex, 404, envelope(-1, "not found", JsonNull.INSTANCE).toString());
                return;
            }
            JsonObject sent = fields(ex, body);
            route = fill(route, sent).getAsJsonObject();
            if (route.has("switch")) {
                String pick = sent.has(route.get("switch").getAsString()) ? sent.get(route.get("switch").getAsString()).getAsString()
                        : route.has("default") ? route.get("default").getAsString() : "";
                JsonObject cases = route.getAsJsonObject("cases");
                route = cases.getAsJsonObject(cases.has(pick) ? pick : "*");
                if (route == null) {
                    reply(ex, 200, envelope(-1, "unknown " + pick, JsonNull.INSTANCE).toString());
                    return;
                }
            }
            if (route.has("check")) {
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("check").entrySet()) {
                    JsonElement want = store.get(e.getValue().getAsString());
                    if (!sent.has(e.getKey()) || !want.isJsonPrimitive() || !want.getAsString().equals(sent.get(e.getKey()).getAsString())) {
                        reply(ex, 200, store.get(route.get("refused").getAsString()).toString());
                        return;
                    }
                }
            }
            if (route.has("same")) {
                JsonArray same = route.getAsJsonArray("same");
                String a = sent.has(same.get(0).getAsString()) ? sent.get(same.get(0).getAsString()).getAsString() : "";
                if (a.isEmpty() || !sent.has(same.get(1).getAsString()) || !a.equals(sent.get(same.get(1).getAsString()).getAsString())) {
                    reply(ex, 200, store.get(route.get("refused").getAsString()).toString());
                    return;
                }
            }
            if (route.has("flip")) {
                JsonElement was = store.get(route.get("flip").getAsString());
                store.set(route.get("flip").getAsString(), new JsonPrimitive(was.isJsonPrimitive() && was.getAsInt() == 1 ? 0 : 1));
            }
            if (route.has("set")) {
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                    if (sent.has(e.getValue().getAsString())) store.set(e.getKey(), sent.get(e.getValue().getAsString()));
                }
            }
            if (route.has("add")) {
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("add").entrySet()) {
                    JsonElement was = store.get(e.getKey());
                    if (!was.isJsonPrimitive()) continue;
                    java.math.BigDecimal sum = was.getAsBigDecimal().add(e.getValue().getAsBigDecimal());
                    store.set(e.getKey(), was.getAsJsonPrimitive().isString() ? new JsonPrimitive(sum.toPlainString()) : new JsonPrimitive(sum));
                }
            }
            JsonElement value;
            if (route.has("from") || route.has("remove")) {
                List<String> appendTo = route.has("from") ? keys(route.get("append")) : List.of();
                List<String> removeFrom = new java.util.ArrayList<>(appendTo);
                if (route.has("remove")) removeFrom.addAll(keys(route.get("remove")));
                String sep = route.has("split") ? route.get("split").getAsString() : ",";
                value = JsonNull.INSTANCE;
                for (String one : fields(ex, body).get(route.get("by").getAsString()).getAsString().split(java.util.regex.Pattern.quote(sep))) {
                    for (String list : removeFrom) store.remove(list, route.get("key").getAsString(), one.trim());
                    JsonElement record = route.has("from") ? record(store.get(route.get("from").getAsString()), one.trim(), null) : null;
                    if (record != null && route.has("pick")) record = element(record, route.get("pick").getAsString());
                    if (record != null && record.isJsonObject() && route.has("with")) with(route, record.getAsJsonObject());
                    for (String list : record == null ? List.<String>of() : appendTo) value = store.append(list, record.deepCopy());
                }
            } else if (route.has("holding")) {
                JsonObject f = fields(ex, body);
                String id = f.has(route.get("by").getAsString()) ? f.get(route.get("by").getAsString()).getAsString() : "";
                JsonElement map = store.get(route.get("data").getAsString());
                value = new JsonArray();
                for (Map.Entry<String, JsonElement> e : map.isJsonObject() ? map.getAsJsonObject().entrySet() : java.util.Set.<Map.Entry<String, JsonElement>>of()) {
                    JsonElement list = element(e.getValue(), route.get("holding").getAsString());
                    for (JsonElement item : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                        if (!id.isEmpty() && id.equalsIgnoreCase(at(item, route.get("key").getAsString()))) {
                            value.getAsJsonArray().add(e.getKey());
                            break;
                        }
                    }
                }
            } else if (route.has("append")) {
                JsonObject record = fields(ex, body);
                if (route.has("id")) {
                    record.addProperty(route.get("id").getAsString(), String.valueOf(++lastId));
                }
                if (route.has("with")) with(route, record);
                if (route.has("fill")) {
                    for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("fill").entrySet()) {
                        JsonElement from = record.has(e.getKey()) ? record(store.get(e.getValue().getAsString()), record.get(e.getKey()).getAsString(), null) : null;
                        if (from != null && from.isJsonObject()) from.getAsJsonObject().entrySet().forEach(f -> { if (!record.has(f.getKey())) record.add(f.getKey(), f.getValue()); });
                    }
                }
                value = store.append(route.get("append").getAsString(), record);
            } else if (route.has("merge") && route.has("key") && store.get(route.get("merge").getAsString()).isJsonArray()) {
                JsonObject record = fields(ex, body);
                String by = route.get("by").getAsString();
                String id = record.has(by) ? record.get(by).getAsString() : "";
                value = store.get(route.get("merge").getAsString());
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject() && id.equals(at(item, route.get("key").getAsString()))) {
                        record.entrySet().forEach(e -> item.getAsJsonObject().add(e.getKey(), e.getValue()));
                    }
                }
                store.set(route.get("merge").getAsString(), value);
            } else if (route.has("merge")) {
                JsonObject record = fields(ex, body);
                String key = route.get("merge").getAsString();
                if (route.has("by")) {
                    String by = route.get("by").getAsString();
                    key += "." + (record.has(by) ? record.get(by).getAsString() : "");
                    if (!store.get(key).isJsonObject()) {
                        reply(ex, 200, store.get(route.get("missing").getAsString()).toString());
                        return;
                    }
                }
                if (route.has("with")) with(route, record);
                value = store.merge(key, record);
            } else if (route.has("property")) {
                value = new JsonPrimitive(System.getProperty(route.get("property").getAsString(), ""));
            } else if (route.has("login")) {
                store.untrack(); // the tokens a sign-in issues are the stand-in's own, whoever asks
                JsonObject f = fields(ex, body);
                String by = route.get("by").getAsString();
                JsonElement user = f.has(by) ? store.get(route.get("login").getAsString() + "." + f.get(by).getAsString()) : JsonNull.INSTANCE;
                if (!user.isJsonObject()) {
                    reply(ex, 200, store.get(route.get("refused").getAsString()).toString());
                    return;
                }
                value = user.getAsJsonObject().get("answer");
                String signed = route.get("login").getAsString() + "." + f.get(by).getAsString();
                JsonElement issued = store.get("signed_in");
                JsonObject tokens = issued.isJsonObject() ? issued.getAsJsonObject() : new JsonObject();
                for (String name : TOKENS) {
                    if (value.isJsonObject() && value.getAsJsonObject().has(name)) {
                        tokens.addProperty(value.getAsJsonObject().get(name).getAsString(), signed);
                    }
                }
                store.set("signed_in", tokens);
                // the sign-in is answered as the user it signs in
                Map<String, JsonElement> visitor = enter(signed);
                try {
                    reply(ex, 200, envelope(0, "", value).toString());
                } finally {
                    leave(signed, visitor, Map.of());
                }
                return;
            } else {
                JsonObject f = fields(ex, body);
                if (route.has("*")) f.add("*", route.get("*"));
                String key = route.get("data").getAsString();
                if (route.has("by") || route.has("join")) {
                    StringBuilder id = new StringBuilder();
                    String name = null;
                    if (route.has("join")) {
                        for (JsonElement field : route.getAsJsonArray("join")) {
                            if (f.has(field.getAsString())) id.append(f.get(field.getAsString()).getAsString());
                        }
                    } else {
                        JsonElement by = route.get("by");
                        for (JsonElement field : by.isJsonArray() ? by.getAsJsonArray() : List.of(by)) {
                            String v = f.has(field.getAsString()) ? f.get(field.getAsString()).getAsString() : "";
                            if (!v.isEmpty()) {
                                name = field.getAsString();
                                id.append(v);
                                break;
                            }
                        }
                    }
                    JsonObject at = route.has("at") ? route.getAsJsonObject("at") : new JsonObject();
                    String atPath = name != null && at.has(name) ? at.get(name).getAsString() : null;
                    JsonElement map = store.get(key);
                    value = JsonNull.INSTANCE;
                    String split = route.has("split") ? route.get("split").getAsString() : null;
                    for (String one : split == null ? List.of(id.toString()) : List.of(id.toString().split(java.util.regex.Pattern.quote(split)))) {
                        JsonElement record = record(map, one.trim(), atPath);
                        if (record != null) value = value.isJsonNull() ? record : value.isJsonPrimitive() && record.isJsonPrimitive()
                                ? new JsonPrimitive(value.getAsString() + "\n" + record.getAsString()) : join(value, record);
                    }
                    if (value.isJsonNull()) {
                        JsonElement none = route.has("missing") ? store.get(route.get("missing").getAsString()) : null;
                        reply(ex, 200, none == null ? envelope(-1, "not found", JsonNull.INSTANCE).toString()
                                : route.has("text") ? none.getAsString() : none.toString());
                        return;
                    }
                } else {
                    value = store.get(key);
                }
                if (route.has("search")) {
                    String word = f.has(route.get("search").getAsString())
                            ? f.get(route.get("search").getAsString()).getAsString().trim().toLowerCase(Locale.ROOT) : "";
                    JsonElement in = route.get("in");
                    value = eachList(value, route, list -> {
                        JsonArray kept = new JsonArray();
                        for (JsonElement item : list) {
                            if (holds(item, word, in)) kept.add(item);
                        }
                        return kept;
                    });
                }
                if (route.has("keep")) {
                    Map.Entry<String, JsonElement> keep = route.getAsJsonObject("keep").entrySet().iterator().next();
                    java.util.Set<String> wanted = new java.util.HashSet<>();
                    for (JsonElement id : f.has(keep.getKey()) ? f.getAsJsonArray(keep.getKey()) : new JsonArray()) wanted.add(id.getAsString());
                    value = eachList(value, route, list -> {
                        JsonArray kept = new JsonArray();
                        for (JsonElement item : list) {
                            if (wanted.contains(at(item, keep.getValue().getAsString()))) kept.add(item);
                        }
                        return kept;
                    });
                }
                if (route.has("since")) {
                    long since = seconds(f, route.get("since").getAsString()), until = seconds(f, route.get("until").getAsString());
                    String perBy = route.has("per_by") ? route.get("per_by").getAsString() : null;
                    int per = perBy != null && f.has(perBy) && !f.get(perBy).getAsString().isEmpty()
                            ? Integer.parseInt(f.get(perBy).getAsString()) : route.get("per").getAsInt();
                    String timeKey = route.get("time").getAsString();
                    value = eachList(value, route, list -> {
                        List<JsonElement> kept = new java.util.ArrayList<>();
                        for (JsonElement item : list) {
                            long t = seconds(at(item, timeKey));
                            if ((since == 0 || t > since) && (until == 0 || t < until)) kept.add(item);
                        }
                        kept.sort(java.util.Comparator.comparingLong(item -> seconds(at(item, timeKey))));
                        JsonArray slice = new JsonArray();
                        int from = since == 0 ? Math.max(0, kept.size() - per) : 0;
                        for (int i = from; i < Math.min(from + per, kept.size()); i++) slice.add(kept.get(i));
                        return slice;
                    });
                }
                if (route.has("page") || route.has("after") || route.has("start")) {
                    int per = route.get("per").getAsInt();
                    String perBy = route.has("per_by") ? route.get("per_by").getAsString() : null;
                    if (perBy != null && f.has(perBy) && !f.get(perBy).getAsString().isEmpty()) {
                        per = Integer.parseInt(f.get(perBy).getAsString());
                    }
                    int first = route.has("first") ? route.get("first").getAsInt() : 1;
                    String pos = route.has("page") ? route.get("page").getAsString() : route.has("start") ? route.get("start").getAsString() : route.get("after").getAsString();
                    String incl = route.has("incl") && f.has(route.get("incl").getAsString()) ? f.get(route.get("incl").getAsString()).getAsString() : "";
                    String p = !incl.isEmpty() ? incl : f.has(pos) ? f.get(pos).getAsString() : "";
                    int from = route.has("page") ? ((p.isEmpty() ? first : Integer.parseInt(p)) - first) * per
                            : route.has("start") && !p.isEmpty() ? Integer.parseInt(p) : 0;
                    int size = per;
                    String itemKey = route.has("key") ? route.get("key").getAsString() : null;
                    String[] last = {p};
                    value = eachList(value, route, list -> {
                        int start = from;
                        if (itemKey != null && !p.isEmpty()) {
                            start = list.size();
                            for (int i = 0; i < list.size(); i++) {
                                if (p.equals(at(list.get(i), itemKey))) {
                                    start = incl.isEmpty() ? i + 1 : i;
                                    break;
                                }
                            }
                        }
                        JsonArray slice = new JsonArray();
                        for (int i = Math.max(start, 0); i < Math.min(start + size, list.size()); i++) slice.add(list.get(i));
                        if (itemKey != null && slice.size() > 0) last[0] = at(slice.get(slice.size() - 1), itemKey);
                        return slice;
                    });
                    if (route.has("next") && value.isJsonObject()) {
                        value.getAsJsonObject().addProperty(route.get("next").getAsString(), last[0]);
                    }
                }
            }
            JsonElement bumps = route.has("bump") ? route.get("bump") : new JsonArray();
            for (JsonElement one : bumps.isJsonArray() ? bumps.getAsJsonArray() : List.of(bumps)) {
                JsonObject bump = one.getAsJsonObject();
                JsonObject f = fields(ex, body);
                String id = f.has(bump.get("by").getAsString()) ? f.get(bump.get("by").getAsString()).getAsString() : "";
                List<String> ids = new java.util.ArrayList<>();
                for (String part : bump.has("split") ? id.split(java.util.regex.Pattern.quote(bump.get("split").getAsString())) : new String[]{id}) ids.add(part.trim());
                for (String key : keys(bump.get("list"))) {
                    JsonElement list = store.get(key);
                    if (!list.isJsonArray() && !list.isJsonObject()) continue;
                    for (JsonElement item : list.isJsonArray() ? list.getAsJsonArray() : List.of(list)) {
                        if (!item.isJsonObject() || !ids.contains(at(item, bump.get("key").getAsString()))) continue;
                        JsonObject o = item.getAsJsonObject();
                        if (bump.has("with")) with(bump, o);
                        for (Map.Entry<String, JsonElement> e : bump.has("add") ? bump.getAsJsonObject("add").entrySet() : new JsonObject().entrySet()) {
                            JsonElement was = o.get(e.getKey());
                            long n = (was != null && was.isJsonPrimitive() ? Long.parseLong(was.getAsString()) : 0) + e.getValue().getAsLong();
                            o.add(e.getKey(), was != null && was.isJsonPrimitive() && was.getAsJsonPrimitive().isString() ? new JsonPrimitive(String.valueOf(n)) : new JsonPrimitive(n));
                        }
                    }
                    store.set(key, list);
                }
            }
            if (route.has("count")) {
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("count").entrySet()) {
                    JsonElement list = store.get(e.getValue().getAsString());
                    store.set(e.getKey(), new JsonPrimitive(list.isJsonArray() ? list.getAsJsonArray().size() : 0));
                }
            }
            if (route.has("reply")) {
                value = store.get(route.get("reply").getAsString());
            }
            if (route.has("text")) {
                StringBuilder text = new StringBuilder();
                for (JsonElement one : value.isJsonArray() ? value.getAsJsonArray() : List.of(value)) {
                    if (text.length() > 0) text.append(route.has("sep") ? route.get("sep").getAsString() : "\n");
                    text.append(one.getAsString());
                }
                JsonElement form = route.get("text");
                reply(ex, 200, form.getAsJsonPrimitive().isString() ? form.getAsString().replace("%s", text) : text.toString());
                return;
            }
            boolean raw = route.has("raw") && route.get("raw").getAsBoolean();
            reply(ex, 200, raw ? value.toString() : envelope(0, "", value).toString());
        } catch (RuntimeException e) {
            reply(ex, 500, envelope(-1, String.valueOf(e.getMessage()), JsonNull.INSTANCE).toString());
        }
    }

    private JsonObject findRoute(String method, String path) {
        JsonElement routes = store.get("routes");
        if (!routes.isJsonObject()) return null;
        String[] want = trim(path).split("/");
        for (Map.Entry<String, JsonElement> e : routes.getAsJsonObject().entrySet()) {
            String[] mk = e.getKey().split(" ", 2);
            if (!mk[0].equals(method)) continue;
            String[] have = trim(mk[1]).split("/");
            if (have.length != want.length) continue;
            boolean match = true;
            JsonObject route = e.getValue().getAsJsonObject();
            for (int i = 0; i < have.length && match; i++) {
                boolean star = have[i].endsWith("*");
                String prefix = star ? have[i].substring(0, have[i].length() - 1) : have[i];
                match = star ? want[i].startsWith(prefix) : have[i].equals(want[i]);
                if (match && star && !prefix.isEmpty()) route.addProperty("*", want[i].substring(prefix.length()));
            }
            if (match) return route;
        }
        return null;
    }

    /** The store keys that name (a KEY or [KEY, ...]) stands for, a "*" segment for each key of the map there. */
    private List<String> keys(JsonElement name) {
        java.util.Set<String> out = new java.util.LinkedHashSet<>();
        for (JsonElement one : name.isJsonArray() ? name.getAsJsonArray() : List.of(name)) {
            String key = one.getAsString();
            int star = key.indexOf(".*.");
            JsonElement map = star < 0 ? null : store.get(key.substring(0, star));
            if (star < 0) out.add(key);
            else if (map.isJsonObject()) map.getAsJsonObject().keySet().forEach(k -> out.add(key.substring(0, star + 1) + k + key.substring(star + 2)));
        }
        return new java.util.ArrayList<>(out);
    }

    /**
     * The record of the map under id, the id matched ignoring case (with atPath: the record of the
     * map or list whose value at atPath is id); null when it has none.
     */
    private static JsonElement record(JsonElement map, String id, String atPath) {
        if (id.isEmpty() || !map.isJsonObject() && !map.isJsonArray()) return null;
        if (map.isJsonArray()) {
            for (JsonElement v : map.getAsJsonArray()) {
                if (atPath != null && id.equals(at(v, atPath))) return v;
            }
            return null;
        }
        for (Map.Entry<String, JsonElement> e : map.getAsJsonObject().entrySet()) {
            if (atPath == null) {
                if (e.getKey().equalsIgnoreCase(id)) return e.getValue();
                continue;
            }
            JsonElement v = e.getValue();
            for (String part : atPath.split("\\.")) {
                v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(part) : null;
            }
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(id)) return e.getValue();
        }
        return null;
    }

    /** Two records as one: lists one after the other, objects merged key by key. */
    private static JsonElement join(JsonElement a, JsonElement b) {
        if (a.isJsonArray() && b.isJsonArray()) {
            a.getAsJsonArray().addAll(b.getAsJsonArray());
            return a;
        }
        if (!a.isJsonObject() || !b.isJsonObject()) return b;
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet()) {
            JsonElement mine = a.getAsJsonObject().get(e.getKey());
            a.getAsJsonObject().add(e.getKey(), mine == null ? e.getValue() : join(mine, e.getValue()));
        }
        return a;
    }

    /**
     * Hands op the lists of value that the route's "list" names (a sub-path, or a list of them);
     * without "list", value itself when it is a list. Returns value with each list replaced.
     */
    private static JsonElement eachList(JsonElement value, JsonObject route, UnaryOperator<JsonArray> op) {
        if (!route.has("list")) {
            return value.isJsonArray() ? op.apply(value.getAsJsonArray()) : value;
        }
        JsonElement names = route.get("list");
        for (JsonElement name : names.isJsonArray() ? names.getAsJsonArray() : List.of(names)) {
            String[] parts = name.getAsString().split("\\.");
            JsonElement parent = value;
            for (int i = 0; i < parts.length - 1 && parent != null && parent.isJsonObject(); i++) {
                parent = parent.getAsJsonObject().get(parts[i]);
            }
            if (parent == null || !parent.isJsonObject()) continue;
            JsonElement list = parent.getAsJsonObject().get(parts[parts.length - 1]);
            if (list != null && list.isJsonArray()) {
                parent.getAsJsonObject().add(parts[parts.length - 1], op.apply(list.getAsJsonArray()));
            }
        }
        return value;
    }

    /** Adds the route's "with" fields to record. */
    private static void with(JsonObject route, JsonObject record) {
        route.getAsJsonObject("with").entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
    }

    /** e with each "{FIELD}" in its texts and names standing for the request's FIELD. */
    private static JsonElement fill(JsonElement e, JsonObject sent) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(c -> out.add(fill(c.getKey(), sent), fill(c.getValue(), sent)));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(c -> out.add(fill(c, sent)));
            return out;
        }
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? new JsonPrimitive(fill(e.getAsString(), sent)) : e;
    }

    private static String fill(String text, JsonObject sent) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\w+)}").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String v = sent.has(m.group(1)) ? sent.get(m.group(1)).getAsString()
                    : "now".equals(m.group(1)) ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) : "";
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(v));
        }
        return m.appendTail(out).toString();
    }

    /** The value at the dotted path in e (null when it has none). */
    private static JsonElement element(JsonElement e, String path) {
        for (String part : path.split("\\.")) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(part) : null;
        }
        return e;
    }

    /** The request's FIELD as seconds (0 when not sent or not a number). */
    private static long seconds(JsonObject f, String field) {
        String v = f.has(field) ? f.get(field).getAsString() : "";
        return v.matches("\\d+") ? Long.parseLong(v) : 0;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in seconds (0 when it is none). */
    private static long seconds(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The text at the dotted path in e ("" when it has none). */
    private static String at(JsonElement e, String path) {
        for (String part : path.split("\\.")) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(part) : null;
        }
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** Whether a text of e (in the fields that "in" names, when given) holds the word. */
    private static boolean holds(JsonElement e, String word, JsonElement in) {
        if (e.isJsonPrimitive()) {
            return in == null && e.getAsString().toLowerCase(Locale.ROOT).contains(word);
        }
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                if (holds(c, word, in)) return true;
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                boolean named = in != null && in.getAsJsonArray().contains(new JsonPrimitive(c.getKey()));
                if (holds(c.getValue(), word, named ? null : in)) return true;
            }
        }
        return false;
    }

    private static String trim(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** The request's fields: query and form-encoded body, or a JSON body's object. */
    private static JsonObject fields(HttpExchange ex, byte[] body) {
        JsonObject out = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            out = JsonParser.parseString(text).getAsJsonObject();
        } else {
            addForm(out, text);
        }
        addForm(out, ex.getRequestURI().getRawQuery());
        return out;
    }

    private static void addForm(JsonObject out, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!out.has(k)) out.addProperty(k, v);
        }
    }

    private JsonObject envelope(int code, String msg, JsonElement data) {
        JsonElement base = store.get("envelope");
        JsonObject env = base.isJsonObject() ? base.getAsJsonObject() : new JsonObject();
        env.addProperty("code", code);
        if (!msg.isEmpty() || !env.has("msg")) env.addProperty("msg", msg);
        env.addProperty("sys_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        env.add("data", data);
        return env;
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
