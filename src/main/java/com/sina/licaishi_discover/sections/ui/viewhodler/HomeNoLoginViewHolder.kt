/*
 * Shows one followed person as a fixed-height card row and switches the card's status button,
 * description and avatar animation on the record's tag_type. The constructor fixes the row height
 * and registers an attach listener that starts or stops the pulsing avatar as the recycled view
 * enters and leaves the window. bindData stores the record in liveInfo so that listener can read
 * it later. Clicks go to the fragment's OnClickOptionListener as an integer code (1 to 4) plus
 * ids, or to its playback route, or straight to the person's home page through
 * ModuleProtocolUtils.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel
import com.sina.licaishi_discover.sections.ui.home.LcsHomeAttentionFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ScreenUtil

import java.text.SimpleDateFormat

/**
 * The listener may be null; every call on it uses a safe call, so with no listener the status
 * button and the row click (for tag "1") do nothing.
 */
class HomeNoLoginViewHolder(itemView: View, var listener: LcsHomeAttentionFragment.OnClickOptionListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only by bindData when its argument is non-null. While it is still null, the attach
     * listener does nothing.
     */
    private var liveInfo: LcsHomeIndexLiveModel? = null

    init {
        // Replaces whatever layout params the inflated view had, so the row is always full width
        // and 86dp tall whatever the item layout declares.
        itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(itemView.context, 86f).toInt()
        )
        // A recycled row can detach and reattach without being rebound, so the pulse is stopped on
        // detach and restarted on attach from the last bound record.
        itemView.findViewById<ImageView>(R.id.ivAvatar).addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                // Clears the infinite ScaleAnimation so it does not keep running for a row that is
                // off the window.
                itemView.findViewById<ImageView>(R.id.ivAvatar).animation?.cancel()
            }

            override fun onViewAttachedToWindow(v: View?) {
                // Only a tag "1" record restarts the pulse; other tags skip it.
                liveInfo?.let {
                    if (it.tag_type == "1") {
                        startLiveAvatarAnim()
                    } else
                        itemView.findViewById<ImageView>(R.id.ivAvatar).animate()?.cancel()
                }
            }
        })
    }

    /**
     * Makes the avatar pulse: it shrinks to 90% and grows back, 1000 ms each way, with reverse
     * mode and infinite repeats, so one full cycle takes 2 seconds.
     */
    private fun startLiveAvatarAnim() {
        itemView.findViewById<ImageView>(R.id.ivAvatar).animate()?.cancel()
        // Both pivots are 0.5 of the view's own size, so it scales about its centre; a 60px avatar
        // shrinks to 54px, losing 3px on each side.
        val scaleAnimation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
        // startAnimation replaces any Animation already set on the avatar, so calling this on
        // every bind and attach does not stack pulses.
        itemView.findViewById<ImageView>(R.id.ivAvatar).startAnimation(scaleAnimation)
    }

    /**
     * A null record returns at once and leaves the previous record's content on the recycled row.
     * In every tag branch below, the method sets ivWaterAnim visibility, the tvStatus background,
     * text colour and text, the llDesc top margin and tvDesc maxLines, so those never carry over
     * from an earlier record.
     */
    fun bindData(liveInfo: LcsHomeIndexLiveModel?) {
        if (liveInfo == null) return
        this.liveInfo = liveInfo
        with(itemView) {
            LcsImageLoader.loadCircleImage(findViewById(R.id.ivAvatar), liveInfo?.image)
            findViewById<TextView>(R.id.tvName).text = liveInfo?.name
            //直播卡片
            when (liveInfo?.tag_type) {
                "1" -> {
                    // Tag "1": shows the animated drawable, loaded through Glide, over the avatar,
                    // starts the pulse, and gives tvStatus the filled background with white text.
                    findViewById<ImageView>(R.id.ivWaterAnim).visibility = View.VISIBLE
                    GlideApp.with(context).load(R.drawable.anim_lcs_home_attention_live).into(findViewById<ImageView>(R.id.ivWaterAnim))
                    startLiveAvatarAnim()
                    findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.shape_lcs_home_attention_live_status_bg)
                    findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#ffffff"))
                    findViewById<TextView>(R.id.tvStatus).text = "直播"
                    findViewById<TextView>(R.id.tvStatus).isClickable = true
                    findViewById<TextView>(R.id.tvStatus).setOnClickListener {
                        // Code 1 passes circle_id as the id, then p_uid, name, the button itself
                        // and the whole record; the trailing callback is empty.
                        listener?.onClickOption(
                                1,
                                liveInfo?.circle_id,
                                liveInfo?.p_uid,
                                liveInfo?.name,
                                findViewById<TextView>(R.id.tvStatus),
                                liveInfo
                        ) {
                        }
                    }

                    (findViewById<LinearLayout>(R.id.llDesc).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                            ScreenUtil.dp2px(context, 4f).toInt()
                    findViewById<TextView>(R.id.tvDesc).maxLines = 2
                }
                "2" -> {
                    findViewById<ImageView>(R.id.ivWaterAnim).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivAvatar).animation?.cancel()
                    // Tag "2": when is_order is 1 the button reads as already reserved and is made
                    // non-clickable. Otherwise a click sends code 2 with notice_id as the id.
                    if (liveInfo.is_order == 1) {     //已预约
                        findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.shape_lcs_home_attention_order_status_bg)
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#FF4400"))
                        findViewById<TextView>(R.id.tvStatus).text = "已预约"
                        findViewById<TextView>(R.id.tvStatus).isClickable = false
                    } else {
                        findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.shape_lcs_home_attention_order_status_bg)
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#FF4400"))
                        findViewById<TextView>(R.id.tvStatus).text = "预约"
                        findViewById<TextView>(R.id.tvStatus).isClickable = true
                        findViewById<TextView>(R.id.tvStatus).setOnClickListener {
                                listener?.onClickOption(2,
                                        liveInfo?.notice_id,
                                        liveInfo?.p_uid,
                                        liveInfo?.name,
                                        findViewById<TextView>(R.id.tvStatus),
                                        liveInfo
                                ) { }
                        }
                    }

                    (findViewById<LinearLayout>(R.id.llDesc).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                            ScreenUtil.dp2px(context, 10f).toInt()
                    // Tag "2" uses a 10dp top margin and one line, because its description below
                    // is the single-line formatted start time.
                    findViewById<TextView>(R.id.tvDesc).maxLines = 1
                }
                "3" -> {
                    findViewById<ImageView>(R.id.ivWaterAnim).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivAvatar).animation?.cancel()
                    findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.shape_lcs_home_attention_order_status_bg)
                    findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#FF4400"))
                    findViewById<TextView>(R.id.tvStatus).text = "回放"
                    findViewById<TextView>(R.id.tvStatus).isClickable = true
                    findViewById<TextView>(R.id.tvStatus).setOnClickListener {
                        // Tag "3" does not use onClickOption; it passes only the record's router
                        // to onClickPlayback.
                        listener?.onClickPlayback(liveInfo.router)
                    }

                    (findViewById<LinearLayout>(R.id.llDesc).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                            ScreenUtil.dp2px(context, 4f).toInt()
                    findViewById<TextView>(R.id.tvDesc).maxLines = 2
                }
                else -> {
                    findViewById<ImageView>(R.id.ivWaterAnim).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivAvatar).animation?.cancel()
                    findViewById<TextView>(R.id.tvStatus).isClickable = true

                    // Any other tag (or null) is a plain follow card. If is_attention is 1, the
                    // button sends code 3; otherwise it sends code 4. Both pass p_uid in the id
                    // and uid slots.
                    if (liveInfo.is_attention == 1) {
                        findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.shape_lcs_home_attention_order_status_bg)
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#FF4400"))
                        findViewById<TextView>(R.id.tvStatus).text = "进主页"
                        findViewById<TextView>(R.id.tvStatus).setOnClickListener {
                                listener?.onClickOption(3,
                                        liveInfo?.p_uid,
                                        liveInfo?.p_uid,
                                        liveInfo?.name,
                                        findViewById<TextView>(R.id.tvStatus),
                                        liveInfo
                                ) { }

                        }

                    } else {
                        findViewById<TextView>(R.id.tvStatus).setBackgroundResource(R.drawable.shape_lcs_home_attention_live_status_bg)
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<TextView>(R.id.tvStatus).text = "关注"
                        findViewById<TextView>(R.id.tvStatus).setOnClickListener {
                                listener?.onClickOption(4,
                                        liveInfo?.p_uid,
                                        liveInfo?.p_uid,
                                        liveInfo?.name,
                                        findViewById<TextView>(R.id.tvStatus),
                                        liveInfo
                                ) {
                                    // mark as followed and rebind to show the new state
                                    liveInfo.is_attention = 1
                                    // The code-4 callback marks the record as followed and reruns
                                    // bindData. The rerun takes the is_attention == 1 path, so the
                                    // button turns into "进主页" and its next click sends code 3.
                                    bindData(liveInfo)
                                }

                        }
                    }
                    (findViewById<LinearLayout>(R.id.llDesc).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                            ScreenUtil.dp2px(context, 4f).toInt()
                    findViewById<TextView>(R.id.tvDesc).maxLines = 2
                }
            }

            //卡片下的描述
            when (liveInfo?.tag_type) {
                "2" -> {
                    // Defaults to the raw start_time. If parsing throws, including on a null
                    // start_time, the catch keeps that raw value on screen.
                    var time = liveInfo?.start_time
                    try {
                        // Parses with the "yyyy-MM-dd HH:mm" pattern and reformats to "MM-dd
                        // HH:mm", dropping the year. Both formats use the default locale and time
                        // zone.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(liveInfo?.start_time)
                        time = SimpleDateFormat("MM-dd HH:mm").format(format)
                    } catch (e: Exception) {
                    }
                    findViewById<TextView>(R.id.tvDesc).text =
                            time
                    // The clock icon shows only next to the tag "2" start time. The other tags
                    // hide it and show title (tag "3") or summary instead.
                    findViewById<ImageView>(R.id.ivTime).visibility = View.VISIBLE
                }
                "3" -> {
                    findViewById<TextView>(R.id.tvDesc).text = liveInfo?.title
                    findViewById<ImageView>(R.id.ivTime).visibility = View.GONE
                }
                else -> {
                    findViewById<TextView>(R.id.tvDesc).text = liveInfo?.summary
                    findViewById<ImageView>(R.id.ivTime).visibility = View.GONE
                }
            }

            // position is the holder's position from the last bind, so only the first row of the
            // list shows the divider. The divider is not updated if the row moves without a
            // rebind.
            if (position == 0)
                findViewById<TextView>(R.id.tvDivide).visibility = View.VISIBLE
            else
                findViewById<TextView>(R.id.tvDivide).visibility = View.GONE
            // A row click on tag "1" sends the same code 1 as the status button. Every other tag
            // opens the person's home page by p_uid and does not call the listener.
            setOnClickListener {
                if (liveInfo?.tag_type == "1") {    //如果是直播中
                    listener?.onClickOption(
                            1,
                            liveInfo.circle_id,
                            liveInfo.p_uid,
                            liveInfo.name,
                            findViewById<TextView>(R.id.tvStatus),
                            liveInfo
                    ) { }
                } else {
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context, liveInfo.p_uid)
                }
            }
        }
    }


}
