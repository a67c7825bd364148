/*
 * Shows live-room chat messages as scrolling bullet comments over the video using the
 * DanmakuFlameMaster library. onViewCreated configures a DanmakuContext and registers a draw
 * callback that starts playback once preparation finishes. It then prepares the view with a parser
 * that yields no items, and only after that does setupViewModel subscribe to the activity's shared
 * ViewModel. Each chat message that arrives while the view is prepared becomes a live item in
 * addDanmaku. The lifecycle hooks pause, resume and release that same view, and
 * BackgroundCacheStuffer plus the proxy shape how each item is measured and drawn.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.EmbossMaskFilter
import android.graphics.MaskFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.bravelix.perofficial.ui.activity.live.vm.SurfaceContainerViewModel
import cn.bravelix.perofficial.util.UserUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.R
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveMessageInfo
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.util.IOUtils
import master.flame.danmaku.ui.widget.DanmakuView
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

@NBSInstrumented
class DanmuFragment : Fragment() {

    /**
     * Assigned in onViewCreated before the observer is registered, so addDanmaku never reads it
     * uninitialised; any earlier access throws.
     */
    private lateinit var mContext: DanmakuContext


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_danmu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Key 1 is the right-to-left scrolling type
        val maxLinesPair: MutableMap<Int, Int> =
            HashMap()
        maxLinesPair.put(1, 2) // 最多显示2行

        // 设置是否禁止重叠 (1: right-to-left scrolling, 5: fixed top)
        val overlappingEnablePair: MutableMap<Int, Boolean> =
            HashMap()
        overlappingEnablePair.put(1, true)
        overlappingEnablePair.put(5, true)

        mContext = DanmakuContext.create()


        // Null when the fragment has no activity, which falls through to the default delay below.
        val frameRate = activity?.windowManager?.defaultDisplay?.refreshRate
        // Milliseconds per frame, truncated: 60 Hz gives 1000 / 60 = 16.67, so 16; 90 Hz gives 11.
        // A missing or non-positive rate falls back to 60 ms.
        val delay = if (frameRate != null && frameRate > 0) {
            (1000 / frameRate).toInt()
        } else {
            60
        }

        mContext.setFrameUpateRate(delay)
        // The cache stuffer and proxy are attached here, before mContext is handed to prepare
        // below, so every item is measured and drawn through them.
        mContext.setDanmakuStyle(2, 3f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
            .setCacheStuffer(BackgroundCacheStuffer(), mCacheStufferAdapter) // 设置背景绘制辅助类
            .setMaximumLines(maxLinesPair) // 设置最大显示行数
            .preventOverlapping(overlappingEnablePair) // 设置是否禁止重叠
            .setDanmakuMargin(40)

        // Registered before prepare is called, so the prepared() notification is not missed and
        // playback actually starts.
        requireView().findViewById<DanmakuView>(R.id.danmuView).setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer?) {

            }

            override fun drawingFinished() {
            }

            override fun danmakuShown(danmaku: BaseDanmaku?) {

            }

            override fun prepared() {
                requireView().findViewById<DanmakuView>(R.id.danmuView).start()
            }

        })

        requireView().findViewById<DanmakuView>(R.id.danmuView)
            .setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
                override fun onViewClick(view: IDanmakuView?): Boolean {
                    return false
                }

                // Returns true, consuming the click, only when the clicked set has a last item; an
                // empty set yields null and the click is not consumed.
                override fun onDanmakuClick(latest: IDanmakus): Boolean {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + latest.size())
                    val latestDanmaku: BaseDanmaku? = latest.last()
                    if (latestDanmaku != null) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latestDanmaku.text)
                        return true
                    }
                    return false
                }

                override fun onDanmakuLongClick(danmakus: IDanmakus): Boolean {
                    return false
                }
            })
        // The parser returns an empty collection, so nothing is preloaded and every item on screen
        // comes from addDanmaku.
        requireView().findViewById<DanmakuView>(R.id.danmuView).prepare(object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }, mContext)
        requireView().findViewById<DanmakuView>(R.id.danmuView).showFPS(false)
        requireView().findViewById<DanmakuView>(R.id.danmuView).enableDanmakuDrawingCache(true)

        // Called last so mContext and the prepared view exist before any message can be delivered.
        setupViewModel()

    }

    private fun setupViewModel() {
        // Scoped to the activity, so the message stream is shared with other components of the
        // same activity; throws if the fragment is detached.
        val model = ViewModelProvider(activity!!).get(SurfaceContainerViewModel::class.java)
        // Messages that arrive before the view reports prepared are dropped, not queued.
        model.newMessageLv.observe(viewLifecycleOwner) {
            val isPrepared = view?.findViewById<DanmakuView>(R.id.danmuView)?.isPrepared() == true
            if (isPrepared) {
                addDanmaku(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The safe calls turn a missing view into false, so pause is only attempted on a prepared
        // view.
        if (view?.findViewById<DanmakuView>(R.id.danmuView)?.isPrepared() == true) {
            requireView().findViewById<DanmakuView>(R.id.danmuView).pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only a view that is both prepared and currently paused, so the first onResume
        // before preparation does nothing.
        if (view?.findViewById<DanmakuView>(R.id.danmuView)?.isPrepared() == true && view?.findViewById<DanmakuView>(
                R.id.danmuView
            )?.isPaused() == true
        ) {
            requireView().findViewById<DanmakuView>(R.id.danmuView).resume()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<DanmakuView>(R.id.danmuView).release()
    }

    private fun addDanmaku(info: AlivcLiveMessageInfo) {
        // Without a factory no item can be built, so the message is silently skipped.
        if (mContext.mDanmakuFactory == null) {
            return
        }
        // Only chat messages are shown; every other message type returns here.
        if (info.getType() != AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType()) {
            return
        }
        // Type 1: right-to-left scrolling danmaku
        val danmaku: BaseDanmaku = mContext.mDanmakuFactory.createDanmaku(1)
        danmaku.text = info.getDataContent()
        danmaku.padding = 5
        danmaku.priority = 0
        danmaku.isLive = true
        // Schedules the item 1200 ms ahead of the view's clock, e.g. a current time of 5000 gives
        // 6200, so it enters about 1.2 s later.
        danmaku.setTime(requireView().findViewById<DanmakuView>(R.id.danmuView).getCurrentTime() + 1200)
        danmaku.textSize = 48f
        val userId = info.getUserId()
        val userInfo = UserUtil.getUserInfo(context)
        val uid = userInfo?.user?.uid
        // Compares the sender with the logged-in user's uid. Matching messages get a red border,
        // and both branches keep white text. If no user info is available, uid is null and only a
        // null sender id would match.
        if (userId == uid) {
            danmaku.textColor = Color.WHITE
            danmaku.borderColor = Color.RED
        } else {
            danmaku.textColor = Color.WHITE
        }
        danmaku.textShadowColor = Color.parseColor("#88000000")
        requireView().findViewById<DanmakuView>(R.id.danmuView).addDanmaku(danmaku)

    }


    /**
     * Keeps one drawable for all items. After a successful load it is reused; if loading fails it
     * stays null and the next Spanned item tries again.
     */
    private val mCacheStufferAdapter: BaseCacheStuffer.Proxy = object : BaseCacheStuffer.Proxy() {
        private var mDrawable: Drawable? = null
        override fun releaseResource(danmaku: BaseDanmaku) {

        }

        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            // Only items whose text is already Spanned get the image treatment; plain text passes
            // through untouched.
            if (danmaku.text is Spanned) {
                // Each qualifying call starts its own thread, so the network read happens off the
                // calling thread.
                object : Thread() {
                    override fun run() {
                        if (mDrawable == null) {
                            var `is`: InputStream? = null
                            try {
                                val url = URL("http://www.bilibili.com/favicon.ico")

                                val urlConnection =
                                    NBSInstrumentation.openConnection(url.openConnection())
                                `is` = urlConnection.inputStream
                                mDrawable =
                                    BitmapDrawable.createFromStream(`is`, "bitmap")
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                // Runs on success and failure alike; the stream may still be null
                                // if opening the connection failed.
                                IOUtils.closeQuietly(`is`)
                            }
                        }
                        if (mDrawable != null) {
                            // ImageSpan sizes the image from the drawable bounds, so without these
                            // bounds the image would have no size.
                            mDrawable!!.setBounds(0, 0, 100, 100)
                            val spannable: SpannableStringBuilder? =
                                createSpannable(mDrawable!!)
                            // Replaces the item's whole text with the span built below;
                            // invalidateDanmaku(…, false) then asks the view to redraw the item
                            // with its new text.
                            danmaku.text = spannable
                            requireView().findViewById<DanmakuView>(
                                R.id.danmuView
                            ).invalidateDanmaku(danmaku, false)
                        }
                    }
                }.start()
            }
        }
    }

    /**
     * The image span covers the placeholder characters, so they are drawn as the image. Text is
     * then appended, and one background colour span runs from index 0 to the final length,
     * covering both image and appended text.
     */
    fun createSpannable(drawable: Drawable): SpannableStringBuilder? {
        val text = "bitmap"
        val spannableStringBuilder = SpannableStringBuilder(text)
        val span: ImageSpan = ImageSpan(drawable)
        spannableStringBuilder.setSpan(span, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("图文混排")
        spannableStringBuilder.setSpan(
            BackgroundColorSpan(Color.parseColor("#8A2233B1")),
            0,
            spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }

    class BackgroundCacheStuffer : SpannedCacheStuffer() {
        val paint: Paint = Paint().apply {  }
        private val maskFilter: MaskFilter by lazy {
            EmbossMaskFilter(floatArrayOf(5f, 5f, 1f), 0.5f, 6f, 10f)
        }


        override fun measure(danmaku: BaseDanmaku?, paint: TextPaint?, fromWorkerThread: Boolean) {
            // Overrides the padding of 5 set in addDanmaku before the parent measures, so measured
            // size uses 10.
            danmaku!!.padding = 10
            super.measure(danmaku, paint, fromWorkerThread)
        }

        override fun drawBackground(danmaku: BaseDanmaku?, canvas: Canvas?, left: Float, top: Float) {
            canvas!!.run {
                paint.color = 0xFFFFFF
                // Rectangle inset 2 px on every side, e.g. at (0, 0) with paintWidth 100 and paintHeight 40 it
                // spans 2,2 to 98,38.
                drawRect(
                    left + 2,
                    top + 2, left + danmaku!!.paintWidth - 2,
                    top + danmaku.paintHeight - 2,
                    paint
                )

            }
        }
    }

}
