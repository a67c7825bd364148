/*
 * Binds an audio dynamic item and drives playback through the shared MusicPlayer singleton.
 * Tapping the voice block pauses or resumes when this row is the player's last position; otherwise
 * it pauses the old row, asks the adapter to refresh that row with payload "1", and starts this
 * row's radio_url. The holder keeps its own playClick flag and the position it started. Its status
 * listener uses these to run or stop the AnimationDrawable on iv_voice and to refresh the started
 * row when playback completes or fails.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.adatper.NewPromotionSelfChoiceAdapter
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_library.media.MusicPlayer

class PSCLcsHomeVoiceViewHolder(
    itemView: View,
    var adapter: NewPromotionSelfChoiceAdapter?,
    listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?,
    var optionalChannel: Boolean
) : PSCBaseLcsHomeDynamicViewHolder(itemView, listener) {


    /**
     * True while this holder treats its clip as playing. It is toggled when the tapped row is the
     * player's last position, and set when a tap switches playback to this row.
     */
    private var playClick = false
    /**
     * Position passed to playUrl, kept so that onComplete and onError refresh the row that started
     * playback.
     */
    private var playStatusPosition = 0

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        info ?: return
        itemView.findViewById<TextView>(R.id.tv_radio_time).text = info.info?.radio_length
        itemView.findViewById<LinearLayout>(R.id.ll_vocie_block).setOnClickListener {
            listener?.onClickVoice()
        }
        dealDynamicHead(info,optionalChannel)
        dealDynamicBottom(info,optionalChannel)
        // This listener replaces the one set above, so each tap calls onClickVoice and then
        // handles playback.
        itemView.findViewById<LinearLayout>(R.id.ll_vocie_block).setOnClickListener {
            listener?.onClickVoice()
            val lastPosition = MusicPlayer.getInstance().lastPosition
            // position is this holder's adapter position at tap time; a match with lastPosition
            // means the player's last clip belongs to this row.
            if (lastPosition == position) {
                if (playClick) {
                    // 如果是当前窗口 正在播放，暂停播放
                    MusicPlayer.getInstance().pause()
                    val pregress = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                    if (pregress is AnimationDrawable) {
                        pregress.stop()
                    }
                } else {
                    // 如果是当前窗口 未在播放，重新播放
                    playStatusPosition = position
                    MusicPlayer.getInstance().playUrl(
                        info.info?.radio_url, position, playStatusListener
                    )
                    val pregress = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                    if (pregress is AnimationDrawable) {
                        pregress.start()
                    }
                }
                playClick = !playClick

            } else {
                // 如果不是当前窗口在播放，重新播放
                MusicPlayer.getInstance().pause()
                // Payload "1" asks the adapter to rebind the previously playing row; that row's
                // own holder state is not changed here.
                adapter?.notifyItemChanged(
                    lastPosition, "1"
                )
                playStatusPosition = position
                // In this branch playClick is set to true, so onPlaying starts the animation and
                // the next tap on this row pauses.
                playClick = true
                MusicPlayer.getInstance()
                    .playUrl(info.info?.radio_url, position, playStatusListener)
            }
        }
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
    }

    //动画 状态回调
    private val playStatusListener = object : MusicPlayer.PlayStatusListener {
        // The callbacks act on this holder's own views, and the animation starts only while
        // playClick is true.
        override fun onPlaying() {
            if (playClick) {
                val pregress = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
                if (pregress is AnimationDrawable) {
                    pregress.start()
                }
            }
        }

        override fun pause() {
            val pregress = itemView.findViewById<ImageView>(R.id.iv_voice).drawable
            if (pregress is AnimationDrawable) {
                pregress.stop()
            }
        }

        // Completion and errors leave playClick unchanged; they only ask the adapter to refresh
        // the row recorded in playStatusPosition.
        override fun onComplete() {
            adapter?.notifyItemChanged(playStatusPosition, "1")
        }

        override fun onError() {
            adapter?.notifyItemChanged(playStatusPosition, "1")
        }
    }
}
