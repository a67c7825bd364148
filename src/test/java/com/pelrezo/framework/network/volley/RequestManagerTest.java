/*
 * Sends RequestManager requests to a local HttpServer that is set as HostConfig's test host. A
 * form POST to an https URL on another host reaches the server with the same path and query, and
 * the JSON is mapped into DataWrapper<Item>. A body that is not JSON reaches onRequestError with
 * the JSON parse error code. Results arrive as main-looper callbacks, so waitFor keeps idling the
 * looper while it polls for them. The @Before and @After methods save and restore the property and
 * stop the server.
 */
package com.pelrezo.framework.network.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class RequestManagerTest {
    /**
     * The public fields match the keys of the server's "data" object.
     */
    public static class Item {
        public String name;
        public int count;
    }

    private HttpServer server;
    private String savedTestHost;
    // requests that earlier tests queued may reach this server too, so all are kept
    private final Queue<String> seenPaths = new ConcurrentLinkedQueue<>();

    @Before
    public void startServer() throws Exception {
        savedTestHost = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is stored as method, a space and the request URI, for example "POST
            // /apiLcs/getSellRatio?fr=app".
            seenPaths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Only a path ending in "broken" gets the HTML body, which is what the parse error
            // test relies on.
            String body = exchange.getRequestURI().getPath().endsWith("broken")
                    ? "<html>not json" : "{\"code\":0,\"msg\":\"成功\",\"data\":{\"name\":\"茅台\",\"count\":3}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // With this property set, any host in a request URL is replaced by the local server.
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        if (savedTestHost != null) {
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, savedTestHost);
        } else {
            System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        }
        server.stop(0);
    }

    @Test
    public void postGoesToTestHostAndIsMappedIntoModel() throws Exception {
        AtomicReference<DataWrapper<Item>> result = new AtomicReference<>();
        // The request is tagged "t". The builder sets the form body, the URL, JSON object parsing
        // and the target type before it executes.
        RequestManager.getInstance().newRequest()
                .post(new FormParams.Builder().add("fundcode", "000001").build())
                .pathUrl("https://trade.example/apiLcs/getSellRatio?fr=app")
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Item>>() {
                })
                .execute("t", new RequestCallback<DataWrapper<Item>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Item> wrapper) {
                        result.set(wrapper);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMessage) {
                        // Throwing here makes any error fail the test.
                        throw new AssertionError(errorCode + " " + errorMessage);
                    }
                });
        waitFor(result);
        // The check is contains, not equals, because of the extra requests noted above. The
        // message lists everything the server saw.
        assertTrue(seenPaths.toString(), seenPaths.contains("POST /apiLcs/getSellRatio?fr=app"));
        // The numeric 0 in the body comes back as the string "0".
        assertEquals("0", result.get().getCode());
        assertEquals("茅台", result.get().getData().name);
        assertEquals(3, result.get().getData().count);
    }

    @Test
    public void unreadableBodyReachesErrorCallbackWithParseCode() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        RequestManager.getInstance().newRequest()
                .pathUrl("http://app.example/apic1/broken")
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Item>>() {
                })
                .execute("t", new RequestCallback<DataWrapper<Item>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Item> wrapper) {
                        throw new AssertionError("no model expected");
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMessage) {
                        code.set(errorCode);
                    }
                });
        waitFor(code);
        assertEquals(NetworkErrorCode.JSON_PARASE_ERROR.getCode(), (int) code.get());
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so that posted callbacks can run.
     * One last idle catches a callback that arrives just as the loop ends.
     */
    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (ref.get() == null) {
            // assertNull on a non-null string always fails, with the timeout message.
            assertNull("no callback within 10 s", "timeout");
        }
    }
}
