/* Stand-in for the com.ytx.library quote-service library (not served): the services it knows by name. */
package com.ytx.library.provider.serverConfig;

public enum ServerDomainType {
    CHART_VALUED_QUOTE
}
