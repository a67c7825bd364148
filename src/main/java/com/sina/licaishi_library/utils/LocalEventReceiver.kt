/*
 * Broadcast receiver that calls block only when the intent's action equals its own action and the
 * lifecycle is at least startState.
 */
package com.sina.licaishi_library.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.Lifecycle

class LocalEventReceiver(
    private val action: String, private val lifecycle: Lifecycle,
    private val startState: Lifecycle.State, private val block: (Intent) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val safeIntent = intent ?: return
        // Broadcasts that fail either check are dropped, not queued. For example, a post while the
        // lifecycle is below startState never reaches block.
        if (safeIntent.action == action && lifecycle.currentState.isAtLeast(startState)) {
            block(safeIntent)
        }
    }
}
