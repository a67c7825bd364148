package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

/**
 * A module's server base urls, one map for the test environment and one for production; registered
 * with DomainHelper, which looks the urls up by their DomainType.
 */
public abstract class BaseServerFactory {

    public abstract Map<DomainType, String> getDomain(Context context, boolean isTest);
}
