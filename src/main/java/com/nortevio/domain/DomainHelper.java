package com.nortevio.domain;

import android.content.Context;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.HostConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base urls of the modules' servers: each module registers its BaseServerFactory; a lookup takes
 * the test map outside production (HostConfig's environment) and hands the url to
 * HostConfig.resolve, so that in the test environment requests go to the test host.
 */
public final class DomainHelper {
    private static final List<BaseServerFactory> serverFactories = new CopyOnWriteArrayList<>();

    private DomainHelper() {
    }

    public static void register(BaseServerFactory factory) {
        if (!serverFactories.contains(factory)) {
            serverFactories.add(factory);
        }
    }

    /**
     * The base url of a server kind in the current environment; null when no registered factory
     * names it.
     */
    public static String getDomain(DomainType type) {
        boolean isTest = HostConfig.environment.current() != HostConfig.PRODUCTION;
        Context context = FrameworkApp.getInstance();
        for (BaseServerFactory factory : serverFactories) {
            Map<DomainType, String> domains = factory.getDomain(context, isTest);
            String url = domains == null ? null : domains.get(type);
            if (url != null) {
                return HostConfig.resolve(url);
            }
        }
        return null;
    }
}
