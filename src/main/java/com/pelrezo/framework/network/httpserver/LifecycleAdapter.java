/*
 * Supplies empty onPause, onResume and onDestroy, leaving subclasses to implement only start and
 * stop.
 */
package com.pelrezo.framework.network.httpserver;

public abstract class LifecycleAdapter implements LifecycleListener {
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
