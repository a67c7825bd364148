/*
 * Wraps this source so bytes read from it are decompressed through the given inflater.
 */
@file:JvmName("_InflaterSourceExtensions")

package okio

import java.util.zip.Inflater

fun Source.inflate(inflater: Inflater = Inflater()): InflaterSource {
    return InflaterSource(this, inflater)
}
