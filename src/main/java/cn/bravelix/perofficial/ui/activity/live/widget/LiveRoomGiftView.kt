/*
 * Plays a queue of SVGA gift animations one at a time and hides itself when the user taps it.
 * addGifModel appends to pendingGifModels and calls play on the head only when nothing is playing
 * and no PLAY_NEXT message is waiting. play decodes the head's image_gif URL asynchronously and
 * runs it once. A finish or a failure sends PLAY_NEXT to innerHandler, which drops the head and
 * then plays the new head or clears isPlaying.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.pelrezo.framework.model.MGiftModel
import java.net.MalformedURLException
import java.net.URL

class LiveRoomGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mGiftIv: SVGAImageView
    /**
     * Queue of gifts: index 0 is the gift being decoded or shown, and the rest wait. It is emptied
     * on a tap and on detach.
     */
    private val pendingGifModels: MutableList<MGiftModel> = ArrayList()
    /**
     * Set from play until the animation finishes, a dismissed decode is dropped, the queue drains,
     * or the user taps; addGifModel checks it before starting playback.
     */
    private var isPlaying = false
    private var controlView: View? = null
    /**
     * Set by a tap so that a decode which completes after the dismissal is discarded instead of
     * shown; play clears it again.
     */
    private var isStop = false
    private var parser: SVGAParser? = null
    private val PLAY_NEXT = 1001000

    @SuppressLint("HandlerLeak")
    val innerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == PLAY_NEXT) {
                // Removing the head discards the gift that just finished or failed; the size check
                // keeps this from throwing on an empty list.
                if (pendingGifModels.size > 0) {
                    pendingGifModels.removeAt(0)
                }
                if (pendingGifModels.size > 0) {
                    play(pendingGifModels[0])
                } else {
                    // Queue drained: allow the next added gift to start playing
                    isPlaying = false
                }
            }
        }
    }


    private lateinit var mCover: RelativeLayout
    init {
        controlView = LayoutInflater.from(context.applicationContext).inflate(
            R.layout.alivc_room_gift_rela,
            this, true
        )

        mGiftIv = controlView!!.findViewById(R.id.gift_view)
        mCover = controlView!!.findViewById(com.android.uilib.R.id.cover)
        parser = SVGAParser.shareParser()

        mCover.setOnClickListener { v ->
            mGiftIv.stopAnimation(true)
            isStop=true
            isPlaying = false
            visibility = View.GONE
            pendingGifModels.clear()
            innerHandler.removeMessages(PLAY_NEXT)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        mGiftIv.setOnClickListener { v ->
            mGiftIv.stopAnimation(true)
            isStop=true
            isPlaying = false
            visibility = View.GONE
            pendingGifModels.clear()
            innerHandler.removeMessages(PLAY_NEXT)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }




    fun addGifModel(giftModel: MGiftModel) {
        pendingGifModels.add(giftModel)
        // The hasMessages check covers the 300 ms wait after a finish, when isPlaying is already
        // false but the finished gift still sits at index 0. Example: with queue [A], A finishes
        // and B is added, giving [A, B] with a PLAY_NEXT pending. Nothing starts now; the handler
        // later removes A and plays B.
        if (!isPlaying && !innerHandler.hasMessages(PLAY_NEXT)) {
            play(pendingGifModels[0])
        }
    }




    private fun play(mGiftModel: MGiftModel) {
        isPlaying = true
        mGiftIv.setVisibility(View.VISIBLE)
        visibility = View.VISIBLE
        try {
            // A single loop makes onFinished fire, which moves the queue forward.
            mGiftIv.setLoops(1)
            isStop=false
            parser!!.decodeFromURL(
                URL(mGiftModel.image_gif),
                object : SVGAParser.ParseCompletion {

                    override fun onError() {
                        // A failed download or decode moves to the next gift with no delay.
                        innerHandler.sendMessage(Message.obtain(innerHandler, PLAY_NEXT))
                    }

                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        // The user tapped while this gift was decoding, so it is dropped and the
                        // flags are reset; a later addGifModel can then start again.
                        if (isStop){
                            isStop=false
                            isPlaying=false
                            return
                        }
                        val drawable = SVGADrawable(svgaVideoEntity)
                        mGiftIv.setImageDrawable(drawable)
                        mGiftIv.startAnimation()
                        mGiftIv.setCallback(object : SVGACallback {
                            override fun onPause() {}

                            override fun onFinished() {
                                isPlaying = false
                                mGiftIv.stopAnimation(true)
                                // The next gift waits 300 ms. isPlaying was cleared above, so
                                // during this wait addGifModel relies on hasMessages.
                                innerHandler.sendMessageDelayed(Message.obtain(innerHandler, PLAY_NEXT), 300)
                            }

                            override fun onRepeat() {}

                            override fun onStep(i: Int, v: Double) {}
                        })
                    }
                })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            innerHandler.sendMessage(Message.obtain(innerHandler, PLAY_NEXT))
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the queue and the pending PLAY_NEXT stops the handler from starting gifts in a
        // detached view.
        pendingGifModels.clear()
        innerHandler.removeMessages(PLAY_NEXT)
        if (mGiftIv.isAnimating) {
            mGiftIv.stopAnimation(true)
        }
    }
}
