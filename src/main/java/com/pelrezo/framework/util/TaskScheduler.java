/*
 * Each schedule() call registers one lifecycle observer that forwards every lifecycle event to all
 * the given listeners in argument order. On destroy the observer removes itself, so the lifecycle
 * no longer references those listeners.
 */
package com.pelrezo.framework.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pelrezo.framework.network.httpserver.LifecycleListener;

/**
 * Ties listeners (PeriodicRunner, ReportTimer, ...) to a screen's lifecycle: start() when it
 * starts, stop() when it stops, onResume/onPause/onDestroy as it goes, and lets go of them when
 * it is destroyed.
 */
public class TaskScheduler {

    public static void schedule(LifecycleOwner owner, final LifecycleListener... listeners) {
        // When the observer is added to a lifecycle that is already started or resumed, it is
        // brought up to date at once, so start() and onResume() still run.
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner source) {
                for (LifecycleListener listener : listeners) {
                    // start() and stop() follow the owner's visible period, so a listener may go
                    // through several start/stop cycles before onDestroy.
                    listener.start();
                }
            }

            @Override
            public void onResume(@NonNull LifecycleOwner source) {
                for (LifecycleListener listener : listeners) {
                    listener.onResume();
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner source) {
                for (LifecycleListener listener : listeners) {
                    listener.onPause();
                }
            }

            @Override
            public void onStop(@NonNull LifecycleOwner source) {
                for (LifecycleListener listener : listeners) {
                    listener.stop();
                }
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                for (LifecycleListener listener : listeners) {
                    listener.onDestroy();
                }
                // After this, later events no longer reach the listeners.
                source.getLifecycle().removeObserver(this);
            }
        });
    }
}
