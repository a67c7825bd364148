/*
 * Hooks for work tied to a screen's lifecycle: start, stop, pause, resume and destroy.
 */
package com.pelrezo.framework.network.httpserver;

public interface LifecycleListener {
    void stop();
    void start();
    void onPause();
    void onResume();
    void onDestroy();
}
