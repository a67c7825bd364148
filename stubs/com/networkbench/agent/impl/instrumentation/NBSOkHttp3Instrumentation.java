/* Stand-in for the Tingyun APM agent (com.networkbench, not served): the calls that its bytecode
 * weaver left in the sources. No tracing is done; each call only hands on to the real work. */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient init() {
        return new OkHttpClient();
    }

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
