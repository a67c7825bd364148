package com.pelrezo.framework.network.httpserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.pelrezo.framework.FrameworkApp;

/**
 * The server environment the app talks to: production (0), simulation (1) or test (2).
 * The choice is kept in the preferences "host_config" under "env" (HostConfigActivity sets it).
 * <p>
 * The test environment has no hosts of its own: they come from a setting, so that a run can point
 * the app at any machine. The setting is the system property {@value #TEST_HOST_PROPERTY}
 * (a base url such as "http://127.0.0.1:8089"), or, without it, the preference
 * {@value #PREF_TEST_HOST} in "host_config". While the system property is set, the test
 * environment is in force whatever was selected. In the test environment every request of the
 * app's HTTP stacks (RequestManager, RetrofitUtil, UrlSigner) keeps its path and query and goes
 * to that base url. RetrofitUtil upgrades http to https unless it was set up for debugging or
 * given RetrofitUtil.setScheme("http"), so a run against a plain-http test host sets that too.
 */
public final class HostConfig {
    public static final String TEST_HOST_PROPERTY = "lcs.test.host";
    public static final String PREFS = "host_config";
    public static final String PREF_ENV = "env";
    public static final String PREF_TEST_HOST = "test_host";
    /** The A-share quote socket's address ("host:port"): system property, else this preference. */
    public static final String QUOTE_SOCKET_PROPERTY = "lcs.quote.socket";
    public static final String PREF_QUOTE_SOCKET = "quote_socket";

    public static final int PRODUCTION = 0;
    public static final int SIMULATION = 1;
    public static final int TEST = 2;

    /**
     * Hosts of the app's own back ends by key, for production and simulation.
     */
    private static final String[] KEYS = {"api", "syl"};
    private static final String[] PRODUCTION_HOSTS = {"http://svc-a.example", "http://svc-b.example"};
    private static final String[] SIMULATION_HOSTS = {"http://sim.svc-a.example", "http://sim.svc-b.example"};

    public static final Environment environment = new Environment();

    private HostConfig() {
    }

    /**
     * The host (scheme and authority, no trailing slash) of a back end in the current
     * environment; key "api" or "syl".
     */
    public static String host(String key) {
        int index = KEYS[1].equals(key) ? 1 : 0;
        switch (environment.current()) {
            case TEST:
                return testHost();
            case SIMULATION:
                return SIMULATION_HOSTS[index];
            default:
                return PRODUCTION_HOSTS[index];
        }
    }

    /**
     * The url as it is to be requested in the current environment: unchanged in production; the
     * own back ends' hosts replaced in simulation; any host replaced by the test base url in test.
     */
    public static String resolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int env = environment.current();
        if (env == PRODUCTION) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null
                || !(uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
            return url;
        }
        String rest = url.substring(url.indexOf(uri.getAuthority()) + uri.getAuthority().length());
        if (env == TEST) {
            String base = testHost();
            return TextUtils.isEmpty(base) ? url : base + rest;
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (Uri.parse(PRODUCTION_HOSTS[i]).getAuthority().equals(uri.getAuthority())) {
                return SIMULATION_HOSTS[i] + rest;
            }
        }
        return url;
    }

    /**
     * The test environment's base url, without a trailing slash; "" when not set.
     */
    public static String testHost() {
        String host = System.getProperty(TEST_HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            SharedPreferences prefs = prefs();
            host = prefs == null ? null : prefs.getString(PREF_TEST_HOST, null);
        }
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * The A-share quote socket's address, "host:port", from the system property
     * {@value #QUOTE_SOCKET_PROPERTY} or, without it, the preference {@value #PREF_QUOTE_SOCKET};
     * "" when neither is set.
     */
    public static String quoteSocket() {
        String address = System.getProperty(QUOTE_SOCKET_PROPERTY);
        if (TextUtils.isEmpty(address)) {
            SharedPreferences prefs = prefs();
            address = prefs == null ? null : prefs.getString(PREF_QUOTE_SOCKET, null);
        }
        return address == null ? "" : address;
    }

    private static SharedPreferences prefs() {
        Context context = FrameworkApp.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The selected environment. While switching is disabled, production is in force and
     * select() is ignored (the system property still sets the test environment).
     */
    public static class Environment {
        private boolean enabled = true;

        public int current() {
            if (!TextUtils.isEmpty(System.getProperty(TEST_HOST_PROPERTY))) {
                return TEST;
            }
            if (!enabled) {
                return PRODUCTION;
            }
            SharedPreferences prefs = prefs();
            int env = prefs == null ? PRODUCTION : prefs.getInt(PREF_ENV, PRODUCTION);
            return env == SIMULATION || env == TEST ? env : PRODUCTION;
        }

        public void select(int env) {
            SharedPreferences prefs = prefs();
            if (!enabled || prefs == null) {
                return;
            }
            prefs.edit().putInt(PREF_ENV, env).apply();
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
