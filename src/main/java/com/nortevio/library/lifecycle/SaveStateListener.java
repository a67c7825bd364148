/*
 * Receives the output bundle when SaveStateDispatcher dispatches save-state.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

/**
 * 保存数据用的
 */
public interface SaveStateListener extends LifecycleListener {

    void onSaveState(Bundle outState);

}
