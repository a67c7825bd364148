package com.opensource.svgaplayer.logging

import android.util.Log

/**
 * Default Logger that forwards each level to android.util.Log with the caller's tag.
 */
class AndroidLogger : Logger {
    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    /**
     * msg and e may both be null; they are passed to Log.e unchanged.
     */
    override fun error(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg, e)
    }


}
