/*
 * Sends fragment lifecycle events to every registered FragmentLifecycleListener, in addition to
 * the shared lifecycle events of LifecycleDispatcher. The attach and view dispatch methods update
 * their flag before notifying anyone. A listener that checks isAttached or isViewCreated from
 * inside its callback therefore already sees the new state.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public final class FragmentLifecycleDispatcher extends LifecycleDispatcher<FragmentLifecycleListener> {

    /**
     * Set by dispatchAttach and cleared by dispatchDetach.
     */
    private boolean attached;
    /**
     * True from dispatchViewCreated until dispatchDestroyView.
     */
    private boolean viewCreated;

    public final boolean isAttached() {
        return attached;
    }

    public final boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Only passes the bundle on; saving state changes no flag.
     */
    void dispatchSaveInstanceState(Bundle outState) {
        for (FragmentLifecycleListener listener : listeners) {
            listener.onSaveInstanceState(outState);
        }
    }

    void dispatchViewCreated(Bundle savedInstanceState) {
        viewCreated = true;
        for (FragmentLifecycleListener listener : listeners) {
            listener.onViewCreated(savedInstanceState);
        }
    }

    void dispatchDestroyView() {
        viewCreated = false;
        for (FragmentLifecycleListener listener : listeners) {
            listener.onDestroyView();
        }
    }

    void dispatchActivityCreated(Bundle savedInstanceState) {
        for (FragmentLifecycleListener listener : listeners) {
            listener.onActivityCreated(savedInstanceState);
        }
    }

    void dispatchAttach() {
        attached = true;
        for (FragmentLifecycleListener listener : listeners) {
            listener.onAttach();
        }
    }

    void dispatchDetach() {
        attached = false;
        for (FragmentLifecycleListener listener : listeners) {
            listener.onDetach();
        }
    }
}
