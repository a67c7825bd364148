/*
 * Runs posted tasks in order on one background HandlerThread. start must come before the first
 * post, because the Handler is built from the thread's looper on that first post and reused after.
 * destroy drops the queued tasks and quits the thread.
 */
package com.sina.ggt

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

private const val TAG = "SubscribeThreadWrapper"

class SubscribeThreadWrapper {

    private var handler: Handler? = null

    private val handlerThread = HandlerThread("SubscribeThreadWrapper")

    fun start() {
        Log.d(TAG, "start")
        handlerThread.start()
    }

    fun post(task: () -> Unit) {
        val handler = handler ?: Handler(handlerThread.looper).also {
            this.handler = it
        }
        handler.post {
            task.invoke()
        }
    }

    fun post(runnable: Runnable) {
        val handler = handler ?: Handler(handlerThread.looper).also {
            this.handler = it
        }
        handler.post(runnable)
    }

    fun destroy() {
        handler?.removeCallbacksAndMessages(null)
        handlerThread.quit()
    }
}
