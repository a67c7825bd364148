/*
 * Event bus within one process, built on LocalBroadcastManager. init stores the manager, post
 * broadcasts an Intent whose action is the event key, and observe registers a filtered
 * LocalEventReceiver. observe also adds an observer that unregisters that receiver on ON_DESTROY.
 * Until init runs, post and observe do nothing, so events sent earlier are lost.
 */
package com.sina.licaishi_library.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object LocalEventBus {
    
    @Volatile
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    
    /**
     * 初始化通信，建议在Application中初始化
     */
    fun init(context: Context) {
        // getInstance returns one manager per process, so calling init again rebinds to the same
        // instance.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context)
    }
    
    /**
     * 发送事件消息
     * @param event 事件Key
     * @param intent  传递内容
     */
    fun post(event: String, intent: Intent = Intent()) {
        mLocalBroadcastManager?.apply {
            // This overwrites the action of the caller's intent. The default argument builds a
            // fresh Intent on each call.
            intent.action = event
            sendBroadcast(intent)
        }
    }
    
    /**
     * 监听消息
     * @param event 事件key
     * @param lifecycle 生命周期管理
     * @param handleEvent 接收到数据后的回调
     */
    fun observe(event: String, lifecycle: Lifecycle, handleEvent: (Intent) -> Unit) {
        // With CREATED as the start state, the handler runs from CREATED through RESUMED and is
        // skipped when the lifecycle is only INITIALIZED.
        observe(event, lifecycle, Lifecycle.State.CREATED, handleEvent)
    }
    
    fun observe(
        events: List<String>, lifecycle: Lifecycle, handleEvent: (Intent) -> Unit
    ) {
        for (event in events){
            observe(event, lifecycle, Lifecycle.State.CREATED, handleEvent)
        }
    }
    
    fun observe(
        event: String, lifecycle: Lifecycle, startState: Lifecycle.State,
        handleEvent: (Intent) -> Unit
    ) {
        mLocalBroadcastManager?.apply {
            observe(this, event, lifecycle, startState, handleEvent)
        }
    }
    
    fun observe(
        events: List<String>, lifecycle: Lifecycle, startState: Lifecycle.State,
        handleEvent: (Intent) -> Unit
    ) {
        for (event in events){
            mLocalBroadcastManager?.apply {
                observe(this, event, lifecycle, startState, handleEvent)
            }
        }
    }
    
    private fun observe(
        manager: LocalBroadcastManager, event: String, lifecycle: Lifecycle,
        startState: Lifecycle.State, handleEvent: (Intent) -> Unit
    ) {
        // Each call builds its own receiver. Observing one event twice on the same lifecycle calls
        // the handler twice for each post.
        val localEventReceiver =
            LocalEventReceiver(event, lifecycle, startState, handleEvent)
        lifecycle.addObserver(UnregisterOnDestroyObserver(manager, localEventReceiver))
        // INITIALIZED is the lowest state except DESTROYED, so registration is skipped only when
        // the lifecycle is already destroyed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(event)
            manager.registerReceiver(localEventReceiver, intentFilter)
        }
    }
}
