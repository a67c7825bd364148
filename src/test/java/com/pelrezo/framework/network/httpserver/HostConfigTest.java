/*
 * Checks that HostConfig.resolve rewrites hosts for the selected environment. Production leaves a
 * URL unchanged, and simulation puts "sim." before the svc-a host but leaves trade.example as it
 * is. Once switching is disabled, select has no effect. Setting the test host system property
 * forces TEST anyway and sends URLs to that address, which UrlSigner also reports as its API host.
 * The @Before and @After methods save and restore the property and the environment.
 */
package com.pelrezo.framework.network.httpserver;

import static org.junit.Assert.assertEquals;

import com.pelrezo.framework.FrameworkApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class HostConfigTest {
    private String savedTestHost;

    @Before
    public void clearTestHost() {
        // The property is saved first so that a value set outside the test survives it.
        savedTestHost = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @After
    public void reset() {
        if (savedTestHost != null) {
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, savedTestHost);
        } else {
            System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        }
        // Switching is re-enabled before select, because select does nothing while switching is
        // disabled.
        HostConfig.environment.setEnabled(true);
        HostConfig.environment.select(HostConfig.PRODUCTION);
    }

    @Test
    public void environmentPicksTheHostsAndSwitchingCanBeLocked() {
        String url = "http://svc-a.example/apic1/plannerInfo?p_uid=1";
        assertEquals(url, HostConfig.resolve(url));

        HostConfig.environment.select(HostConfig.SIMULATION);
        assertEquals("http://sim.svc-a.example/apic1/plannerInfo?p_uid=1", HostConfig.resolve(url));
        assertEquals("https://trade.example/x", HostConfig.resolve("https://trade.example/x"));

        HostConfig.environment.setEnabled(false);
        HostConfig.environment.select(HostConfig.TEST);
        assertEquals(HostConfig.PRODUCTION, HostConfig.environment.current());
        assertEquals(url, HostConfig.resolve(url));

        // The property wins even though switching is still disabled.
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:8089/");
        assertEquals(HostConfig.TEST, HostConfig.environment.current());
        assertEquals("http://127.0.0.1:8089/apic1/plannerInfo?p_uid=1", HostConfig.resolve(url));
        // The trailing slash of the property is dropped from the API host.
        assertEquals("http://127.0.0.1:8089", UrlSigner.Companion.getInstance().getApiHost());
    }
}
