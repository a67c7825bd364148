/* Stand-in for the com.ytx.library quote-service library (not served): the address of each web page. The library's own
 * servers can't be reached from here, so each page gets a placeholder address. */
package com.ytx.library.provider.pageConfig;

import java.util.Locale;

public final class PageDomainConfig {
    private PageDomainConfig() {
    }

    public static String getUrl(PageDomainType type) {
        return "http://page.example/" + type.name().toLowerCase(Locale.ROOT) + ".html";
    }
}
