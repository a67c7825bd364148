package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

/**
 * A module's page (web) hosts by page kind, for the test environment or production.
 */
public abstract class BasePageFactory {

    public abstract Map<Object, String> getDomain(Context context, boolean isTest);
}
