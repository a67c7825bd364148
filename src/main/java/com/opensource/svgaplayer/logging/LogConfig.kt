/*
 * Holds the logging switch and the Logger that SvgaLog consults before forwarding.
 */
package com.opensource.svgaplayer.logging

object LogConfig {
    private var enabled = false
    private var logger: Logger? = AndroidLogger()

    val isEnabled: Boolean
        get() = enabled

    fun getLogger(): Logger? {
        return logger
    }
}
