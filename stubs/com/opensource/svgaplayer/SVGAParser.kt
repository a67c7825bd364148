/* Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served; its logging package is in the
 * tree): the members the sources call; SVGA 1.x (zip) and 2.x (zlib protobuf) files are decoded and
 * played. */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.opensource.svgaplayer.logging.SvgaLog
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/** Downloads and decodes SVGA movies off the main thread; results come back on the main thread. */
class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    private var mContext: Context? = context?.applicationContext

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    /** Told the files of a movie that has sound; this stand-in plays none, so it is never called. */
    interface PlayCallback {
        fun onPlay(file: List<java.io.File>)
    }

    @JvmOverloads
    fun decodeFromURL(url: URL, callback: ParseCompletion?, playCallback: PlayCallback? = null) {
        threadPoolExecutor.execute {
            try {
                val connection = url.openConnection() as HttpURLConnection
                val bytes = try {
                    connection.inputStream.use { SVGAVideoEntity.readAll(it) }
                } finally {
                    connection.disconnect()
                }
                val entity = SVGAVideoEntity.decode(bytes)
                mainHandler.post { callback?.onComplete(entity) }
            } catch (e: Exception) {
                SvgaLog.error(TAG, e)
                mainHandler.post { callback?.onError() }
            }
        }
    }

    companion object {
        private const val TAG = "SVGAParser"
        private val mainHandler = Handler(Looper.getMainLooper())
        internal var threadPoolExecutor: Executor = Executors.newCachedThreadPool()
        private val shared = SVGAParser(null)

        fun shareParser(): SVGAParser = shared

        fun setThreadPoolExecutor(executor: ThreadPoolExecutor) {
            threadPoolExecutor = executor
        }
    }
}
