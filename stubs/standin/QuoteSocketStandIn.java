package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the A-share quote socket server, which can't be had here. A plain TCP server on this
 * machine speaking the quote packets: a 20-byte big-endian header (bytes 4-5 total length, 6-7
 * command) and a UTF-8 JSON body.
 *
 * - SUBSCRIBE_QUOTE (1002) with {"SubAry":{"cn":[...]}}: answers one SUBSCRIBE_QUOTE_BACK (2003)
 *   packet per symbol found in the store under "quote_socket.quotes", and then pushes the quote
 *   of a subscribed symbol again whenever it changes in the store (checked every PUSH_MS).
 * - HEART_HEAT (1004): answered with a heartbeat.
 * Other commands are read and ignored.
 *
 * start() sets the system property "lcs.quote.socket" (HostConfig.QUOTE_SOCKET_PROPERTY) to its
 * address (127.0.0.1:PORT), from which the app's start (LCSApp.init) points AQuoteManager at it;
 * stop() clears it again.
 */
public class QuoteSocketStandIn {

    public static final int SUBSCRIBE_QUOTE = 1002;
    public static final int HEART_HEAT = 1004;
    public static final int SUBSCRIBE_QUOTE_BACK = 2003;
    public static final String ADDRESS_PROPERTY = "lcs.quote.socket";
    static final long PUSH_MS = 200;

    private final ServerSocket server;
    private final JsonStore store;

    private QuoteSocketStandIn(ServerSocket server, JsonStore store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on the loopback address (port 0: any free port), quoting from the store. */
    public static QuoteSocketStandIn start(int port, JsonStore store) throws IOException {
        ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        QuoteSocketStandIn standIn = new QuoteSocketStandIn(server, store);
        Thread accept = new Thread(standIn::acceptLoop, "quote-socket-stand-in");
        accept.setDaemon(true);
        accept.start();
        System.setProperty(ADDRESS_PROPERTY, standIn.host() + ":" + standIn.port());
        return standIn;
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        if ((host() + ":" + port()).equals(System.getProperty(ADDRESS_PROPERTY))) {
            System.clearProperty(ADDRESS_PROPERTY);
        }
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "quote-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        // the subscribed symbols of this connection, each with the quote last sent for it
        java.util.Map<String, String> sent = new java.util.concurrent.ConcurrentHashMap<>();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Thread push = new Thread(() -> push(s, out, sent), "quote-socket-push");
            push.setDaemon(true);
            push.start();
            while (true) {
                byte[] header = new byte[20];
                in.readFully(header);
                int length = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
                int command = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
                byte[] body = new byte[Math.max(0, length - 20)];
                in.readFully(body);
                synchronized (out) {
                    if (command == HEART_HEAT) {
                        out.write(packet(HEART_HEAT, "{}"));
                    } else if (command == SUBSCRIBE_QUOTE) {
                        for (java.util.Map.Entry<String, String> quote : quotesFor(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                            out.write(packet(SUBSCRIBE_QUOTE_BACK, quote.getValue()));
                            sent.put(quote.getKey(), quote.getValue());
                        }
                    }
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    /** Sends the quotes of the subscribed symbols that changed in the store since they were sent, while the client stays. */
    private void push(Socket s, OutputStream out, java.util.Map<String, String> sent) {
        try {
            while (!s.isClosed()) {
                Thread.sleep(PUSH_MS);
                JsonElement quotes = store.get("quote_socket.quotes");
                for (java.util.Map.Entry<String, String> e : sent.entrySet()) {
                    JsonElement quote = quotes.isJsonObject() ? quotes.getAsJsonObject().get(e.getKey()) : null;
                    if (quote != null && !quote.toString().equals(e.getValue())) {
                        synchronized (out) {
                            out.write(packet(SUBSCRIBE_QUOTE_BACK, quote.toString()));
                            out.flush();
                        }
                        e.setValue(quote.toString());
                    }
                }
            }
        } catch (IOException | InterruptedException ignored) {
            // the client went away
        }
    }

    /** The store's quote of each subscribed symbol it has, by symbol. */
    private java.util.Map<String, String> quotesFor(String subscription) {
        java.util.Map<String, String> result = new java.util.LinkedHashMap<>();
        JsonElement quotes = store.get("quote_socket.quotes");
        JsonObject root = JsonParser.parseString(subscription).getAsJsonObject();
        JsonObject subAry = root.has("SubAry") ? root.getAsJsonObject("SubAry") : null;
        if (quotes == null || !quotes.isJsonObject() || subAry == null) {
            return result;
        }
        for (String market : new String[]{"cn", "hk", "us"}) {
            JsonArray symbols = subAry.has(market) && subAry.get(market).isJsonArray() ? subAry.getAsJsonArray(market) : null;
            if (symbols == null) {
                continue;
            }
            for (JsonElement symbol : symbols) {
                JsonElement quote = quotes.getAsJsonObject().get(symbol.getAsString());
                if (quote != null) {
                    result.put(symbol.getAsString(), quote.toString());
                }
            }
        }
        return result;
    }

    static byte[] packet(int command, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[20 + body.length];
        bytes[0] = (byte) 0xFF;
        int length = bytes.length;
        bytes[4] = (byte) (length >> 8);
        bytes[5] = (byte) length;
        bytes[6] = (byte) (command >> 8);
        bytes[7] = (byte) command;
        System.arraycopy(body, 0, bytes, 20, body.length);
        return bytes;
    }
}
