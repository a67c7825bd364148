/*
 * A four-level logging contract, where only error accepts a nullable message and a Throwable.
 */
package com.opensource.svgaplayer.logging

interface Logger {
    fun info(tag: String, msg: String)
    fun error(tag: String, msg: String?, e: Throwable?)
    fun debug(tag: String, msg: String)
    fun warn(tag: String, msg: String)
}
