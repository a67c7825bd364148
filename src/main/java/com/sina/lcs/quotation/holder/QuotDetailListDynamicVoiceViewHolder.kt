/*
 * Binds a voice row and controls playback through the shared MusicPlayer instance, which remembers
 * the last position it played. A tap on the voice block compares that position with this holder's
 * position. On the same row, playClick toggles between pausing and calling playUrl again. On a
 * different row, the player is paused, the adapter refreshes the old row with payload "1", and
 * this row's url starts. playStatusListener starts or stops the voice icon's AnimationDrawable,
 * and on completion or error it refreshes the row stored in playStatusPosition.
 */
package com.sina.lcs.quotation.holder

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.licaishi_library.media.MusicPlayer

class QuotDetailListDynamicVoiceViewHolder(
        itemView: View,
        var adapter: QuotDetailNewHotListAdapter?,
        listener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?
) : BaseQuotDetailListDynamicViewHolder(itemView, listener) {
    /**
     * This is set when a tap starts this row after another row, and flips when the row that last
     * played is tapped again. It decides whether the next tap pauses or resumes.
     */
    private var playClick: Boolean = false
    /**
     * Set whenever playUrl is called. onComplete and onError refresh this stored row, so the row
     * that was started is redrawn even if the holder's position changes later.
     */
    private var playStatusPosition: Int = 0
    override fun bindData(info: QuotDetailListBigShotModel?) {
        info
                ?: return
        itemView.findViewById<TextView>(R.id.tv_radio_time).text = info.info?.radio_length
        //头部
        dealDynamicHead(info)
        //底部
        dealDynamicBottom(info)
        //语音播放
        itemView.findViewById<LinearLayout>(R.id.ll_vocie_block).setOnClickListener {
            val lastPosition = MusicPlayer.getInstance().lastPosition
            if (lastPosition == position) {
                // When this row was started from another row, playClick is true. The first tap
                // here pauses and flips it to false, and the next tap calls playUrl again and
                // flips it back to true.
                if (playClick) {
                    MusicPlayer.getInstance().pause()
                    val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                    if (drawable is AnimationDrawable) {
                        drawable.stop()
                    }
                } else {
                    playStatusPosition = position
                    MusicPlayer.getInstance().playUrl(info.info?.radio_url, position, playStatusListener)
                    val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                    if (drawable is AnimationDrawable) {
                        drawable.start()
                    }
                }
                playClick = !playClick
            } else {
                MusicPlayer.getInstance().pause()
                // The previously playing row is refreshed with payload "1" before this row's url
                // is played.
                adapter?.notifyItemChanged(lastPosition, "1")
                playStatusPosition = position
                playClick = true
                // The animation is not started here. It starts when onPlaying fires, because
                // playClick was set to true just above.
                MusicPlayer.getInstance().playUrl(info.info?.radio_url, position, playStatusListener)
            }
        }
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
    }

    /**
     * Held as a property, so every playUrl call from this holder passes the same instance.
     * onPlaying checks playClick, so the icon animates only while this row is in its playing
     * state.
     */
    private val playStatusListener = object : MusicPlayer.PlayStatusListener {
        override fun onPlaying() {
            if (playClick) {
                val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            }
        }

        override fun pause() {
            val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
            if (drawable is AnimationDrawable) {
                drawable.stop()
            }
        }

        override fun onComplete() {
            // Uses playStatusPosition rather than position, so the row that was playing is redrawn
            // even if this holder now shows another item.
            adapter?.notifyItemChanged(playStatusPosition, "1")
        }

        override fun onError() {
            adapter?.notifyItemChanged(playStatusPosition, "1")
        }
    }
}
