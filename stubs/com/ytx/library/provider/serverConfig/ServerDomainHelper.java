/* Stand-in for the com.ytx.library quote-service library (not served): the address of each service. The library's own
 * servers can't be reached from here, so each service gets a placeholder address. */
package com.ytx.library.provider.serverConfig;

import java.util.Locale;

public final class ServerDomainHelper {
    private ServerDomainHelper() {
    }

    public static String getDomain(ServerDomainType type) {
        return "http://" + type.name().toLowerCase(Locale.ROOT).replace('_', '-') + ".example/";
    }
}
