/*
 * Wraps this sink so bytes written to it are compressed through the given deflater.
 */
@file:JvmName("_DeflaterSinkExtensions")

package okio

import java.util.zip.Deflater

fun Sink.deflate(deflater: Deflater = Deflater()): DeflaterSink {
    return DeflaterSink(this, deflater)
}
