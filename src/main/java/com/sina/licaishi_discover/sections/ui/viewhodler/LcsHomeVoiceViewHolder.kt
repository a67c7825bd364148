/*
 * Binds one voice item in the dynamic list and drives playback through the shared `MusicPlayer`
 * singleton. `bindData` fills the radio length and delegates the head and bottom to the base
 * class. It then wires the play block: each tap compares the player's `lastPosition` with this
 * holder's position to choose between toggling the current row and switching to a new one. The
 * player reports back through `playStatusListener`, which starts or stops the `iv_voice` animation
 * and refreshes the row when playback ends or fails. `playClick` and `playStatusPosition` are
 * holder fields that `bindData` never resets, so they carry over when the holder is rebound.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.adatper.BigShotDynamicAdapter
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_library.media.MusicPlayer

class LcsHomeVoiceViewHolder(
    itemView: View,
    var adapter: BigShotDynamicAdapter?,
    listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?,
    var optionalChannel: Boolean
) : BaseLcsHomeDynamicViewHolder(itemView, listener) {
    /**
     * Flips when the tapped row is at the player's last position, and is set when a tap switches
     * playback to this row. It decides whether the next tap pauses or plays.
     */
    private var playClick = false
    /**
     * Adapter position recorded just before each `playUrl` call, so completion and error refresh
     * the row that started playback rather than whatever row the holder shows later.
     */
    private var playStatusPosition = 0

    /**
     * Passed to every `playUrl` call from this holder, so the player's callbacks reach this
     * holder's views and state.
     */
    private val playStatusListener: MusicPlayer.PlayStatusListener = object :
        MusicPlayer.PlayStatusListener {
        override fun onPlaying() {
            // The animation starts only while playClick is set. A first tap that switches rows
            // sets it.
            if (playClick) {
                val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable

                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            }
        }

        // Stops the animation whatever `playClick` holds, so a pause from the player always
        // freezes the icon.
        override fun pause() {
            val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
            if (drawable is AnimationDrawable) {
                drawable.stop()
            }
        }

        override fun onComplete() {
            // Payload "1" asks the adapter for a partial rebind of the row that was playing; what
            // that rebind resets is up to the adapter.
            adapter?.notifyItemChanged(playStatusPosition, "1")
        }

        override fun onError() {
            adapter?.notifyItemChanged(playStatusPosition, "1")
        }
    }

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        if (info == null) {
            return
        }

        with(itemView) {

            findViewById<TextView>(R.id.tv_radio_time).text = info.info?.radio_length


            itemView.findViewById<View>(R.id.ll_vocie_block).setOnClickListener {
                listener?.onClickVoice()
            }

            //动态头部
            dealDynamicHead(info, optionalChannel)
            //动态底部
            dealDynamicBottom(info, optionalChannel)

            //播放按钮
            itemView.findViewById<View>(R.id.ll_vocie_block).setOnClickListener {
                listener?.onClickVoice()
                // Example: the player last played row 3. A tap on row 3 toggles pause or play
                // there, while a tap on row 5 pauses, refreshes row 3 and starts row 5.
                val lastPosition: Int = MusicPlayer.getInstance().lastPosition
                val currentPosition = position
                if (lastPosition == currentPosition) {
                    if (playClick) {
                        //暂停
                        MusicPlayer.getInstance().pause()
                        val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                        if (drawable is AnimationDrawable) {
                            drawable.stop()
                        }
                    } else {
                        //播放
                        playStatusPosition = position
                        MusicPlayer.getInstance()
                            .playUrl(
                                info.info?.radio_url,
                                position,
                                playStatusListener
                            )
                        val drawable = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                        if (drawable is AnimationDrawable) {
                            drawable.start()
                        }
                    }
                    // Flipping after acting makes the next tap on the same row do the opposite.
                    playClick = !playClick
                } else {
                    //暂停
                    MusicPlayer.getInstance().pause()
                    // Rebinds the previously playing row so its state is refreshed before this row
                    // takes over.
                    adapter?.notifyItemChanged(lastPosition, "1")
                    //播放
                    playStatusPosition = position
                    // Set before `playUrl` so that `onPlaying` starts this row's animation; this
                    // branch does not start the drawable itself.
                    playClick = true
                    MusicPlayer.getInstance()
                        .playUrl(
                            info.info?.radio_url,
                            position,
                            playStatusListener
                        )
                }
            }

            //封面点击事件
            findViewById<View>(R.id.dynamic_cover).setOnClickListener {
                // Both helpers come from the base class: one opens the detail for this item, the
                // other reports the click.
                dealTurnDetail(info)
                operationClick(info)
            }
        }

    }
}
