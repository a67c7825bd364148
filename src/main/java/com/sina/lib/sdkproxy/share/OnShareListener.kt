/*
 * Callback for share events; because it is a fun interface, it can be passed as a Kotlin lambda.
 */
package com.sina.lib.sdkproxy.share

fun interface OnShareListener {
    fun onShare(type: EnumShareEvent)
}
