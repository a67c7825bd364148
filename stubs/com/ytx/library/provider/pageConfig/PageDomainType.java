/* Stand-in for the com.ytx.library quote-service library (not served): the web pages it knows by name (HJBS: the gold
 * buy/sell index page). */
package com.ytx.library.provider.pageConfig;

public enum PageDomainType {
    HJBS
}
