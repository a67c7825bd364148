/*
 * Immutable holder of the context the Volley queue is built with. The Builder keeps only the
 * application context, so a config never holds on to an activity.
 */
package com.pelrezo.framework.network.volley;

import android.content.Context;

/**
 * Settings of the Volley request queue: the context it runs in.
 */
public class VolleyConfig {
    private final Context context;

    private VolleyConfig(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            // A null context stays null, so VolleyUtil.init falls back to the FrameworkApp
            // instance.
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public VolleyConfig build() {
            return new VolleyConfig(this);
        }
    }
}
