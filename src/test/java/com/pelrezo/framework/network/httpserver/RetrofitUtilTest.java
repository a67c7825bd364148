/*
 * Runs a local HttpServer on a free loopback port and points HostConfig's test host property at
 * it. Then it calls a Retrofit interface built by RetrofitUtil.getPlainServer for Domain.APIC1.
 * The test checks that the request arrives under the "/apic1/" path with its query, and that the
 * JSON body is parsed into a successful DataWrapper<Planner>. The @Before and @After methods
 * restore the property and stop the server.
 */
package com.pelrezo.framework.network.httpserver;

import static org.junit.Assert.assertEquals;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class RetrofitUtilTest {
    public static class Planner {
        public String name;
    }

    public interface PlannerApi {
        @GET("plannerInfo")
        Observable<DataWrapper<Planner>> plannerInfo(@Query("p_uid") String uid);
    }

    private HttpServer server;
    private String savedTestHost;
    /**
     * The handler runs on the server's thread, so the seen URI is passed back through an atomic
     * reference.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        savedTestHost = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        // Port 0 lets the system choose a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.set(exchange.getRequestURI().toString());
            byte[] body = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"name\":\"王老师\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // The local server speaks plain HTTP.
        RetrofitUtil.setScheme("http");
    }

    @After
    public void stop() {
        if (savedTestHost != null) {
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, savedTestHost);
        } else {
            System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        }
        server.stop(0);
    }

    @Test
    public void serviceOfADomainTalksToTheTestHost() {
        // blockingFirst waits for the response on the calling thread, so no looper idling is
        // needed.
        DataWrapper<Planner> wrapper = RetrofitUtil.getPlainServer(PlannerApi.class, Domain.APIC1)
                .plannerInfo("123").blockingFirst();
        // The domain adds "/apic1/" before the interface's relative path.
        assertEquals("/apic1/plannerInfo?p_uid=123", seen.get());
        // The body's code "0" counts as success.
        assertEquals(true, wrapper.isSuccessful());
        assertEquals("王老师", wrapper.getData().name);
    }
}
