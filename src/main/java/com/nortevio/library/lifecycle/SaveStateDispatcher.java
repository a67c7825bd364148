/*
 * Adds a save-state event, handing the output bundle to every registered SaveStateListener.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public final class SaveStateDispatcher extends LifecycleDispatcher<SaveStateListener> {

    void dispatchSaveState(Bundle outState) {
        for (SaveStateListener listener : listeners) {
            listener.onSaveState(outState);
        }
    }
}
