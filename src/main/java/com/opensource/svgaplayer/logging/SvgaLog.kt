/*
 * Sends messages to the Logger held by LogConfig. A message is dropped when LogConfig reports
 * logging disabled or returns no Logger. Each call checks both again, so a change applies from the
 * next message.
 */
package com.opensource.svgaplayer.logging

object SvgaLog {
    fun info(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.getLogger()?.info(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.getLogger()?.debug(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.getLogger()?.warn(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (!LogConfig.isEnabled) return
        LogConfig.getLogger()?.error(tag, msg, null)
    }

    fun error(tag: String, error: Throwable) {
        if (!LogConfig.isEnabled) return
        // Passes the Throwable's own message, which may be null, as the text.
        LogConfig.getLogger()?.error(tag, error.message, error)
    }

    fun error(tag: String, msg: String, error: Throwable) {
        if (!LogConfig.isEnabled) return
        LogConfig.getLogger()?.error(tag, msg, error)
    }
}
