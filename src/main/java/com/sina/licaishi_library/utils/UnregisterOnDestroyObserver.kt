/*
 * Lifecycle observer that holds one manager and receiver pair and unregisters the receiver when
 * ON_DESTROY arrives. LocalEventBus adds one of these for each receiver it registers.
 */
package com.sina.licaishi_library.utils

import android.content.BroadcastReceiver

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class UnregisterOnDestroyObserver(
    private val manager: LocalBroadcastManager,
    private val receiver: BroadcastReceiver
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other lifecycle events are ignored, so the receiver stays registered through ON_STOP
        // and ON_PAUSE.
        if (event == Lifecycle.Event.ON_DESTROY) {
            manager.unregisterReceiver(receiver)
        }
    }
}
