/*
 * Base class for dispatchers that pass lifecycle events to a set of listeners. Each dispatch
 * method first updates its state flag and then calls the matching method on every listener. The
 * public getters therefore already report the event while listeners run.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class LifecycleDispatcher<T extends LifecycleListener> {

    private boolean created;
    private boolean started;
    private boolean resumed;
    private boolean destroyed;
    /**
     * The dispatch loops iterate over a copy-on-write snapshot, so a listener added during a
     * callback is first reached on the next event. An equal listener is stored only once.
     */
    protected final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();

    public final boolean isResumed() {
        return resumed;
    }

    public final boolean isStarted() {
        return started;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    final boolean addListener(T listener) {
        return listeners.add(listener);
    }

    void dispatchCreate(Bundle savedInstanceState) {
        created = true;
        // Clearing destroyed lets a dispatcher that is created again report that it is not
        // destroyed.
        destroyed = false;
        for (T listener : listeners) {
            listener.onCreate(savedInstanceState);
        }
    }

    void dispatchResume() {
        resumed = true;
        for (T listener : listeners) {
            listener.onResume();
        }
    }

    void dispatchStart() {
        started = true;
        for (T listener : listeners) {
            listener.onStart();
        }
    }

    void dispatchPause() {
        resumed = false;
        for (T listener : listeners) {
            listener.onPause();
        }
    }

    void dispatchStop() {
        started = false;
        for (T listener : listeners) {
            listener.onStop();
        }
    }

    void dispatchDestroy() {
        destroyed = true;
        for (T listener : listeners) {
            listener.onDestroy();
        }
    }
}
