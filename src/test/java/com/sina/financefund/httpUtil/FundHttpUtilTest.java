/*
 * Runs a local JDK HttpServer on a free port, points the client at it through the test host
 * property, and records every request URI. Every path gets the same minimal JSON answer. @Before
 * saves the property's earlier value and @After restores it. The one test writes an access token,
 * makes a fund info request, and checks that the recorded URI lacks the token parameter.
 */
package com.sina.financefund.httpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.financefund.net.impl.ApiModule;
import com.sina.licaishi_library.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The fund client's requests as a server receives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundHttpUtilTest {
    private HttpServer server;
    private String savedTestHost;
    /**
     * A concurrent queue because the server's handler thread adds while the test thread reads.
     */
    private final Queue<String> seen = new ConcurrentLinkedQueue<>();

    @Before
    public void startServer() throws Exception {
        savedTestHost = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        // Port 0 lets the system pick a free port, which is read back for the host URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            // The same body is sent for every path, enough for the client to parse a result.
            byte[] bytes = "{\"result\":{\"data\":{}}}".getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Restores rather than clears when a value existed, so a host set outside this test
        // survives it.
        if (savedTestHost != null) {
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, savedTestHost);
        } else {
            System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        }
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aPlainHttpFundInfoRequestCarriesNoAccessToken() throws Exception {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("t1");
        AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), token);
        new ApiModule().getFundHvList(RuntimeEnvironment.getApplication(), "000001");
        // The count is read right after the call, so getFundHvList must have completed its request
        // by then; one request is expected.
        assertEquals(1, seen.size());
        String request = seen.peek();
        // The request went over plain http to the test host, and it must not carry wb_actoken=t1
        // even though a token was written.
        assertFalse(request, request.contains("wb_actoken=t1"));
    }
}
