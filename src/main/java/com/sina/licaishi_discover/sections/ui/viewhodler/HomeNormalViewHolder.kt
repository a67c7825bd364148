/*
 * Binds one LcsHomeIndexLiveModel to a home list row and picks one of two looks by tag_type. A
 * value of "3" gives a replay row with an orange tag and a duration in minutes. Any other value
 * gives a live row with a red Lottie badge, a looping heart animation and a viewer count. bindData
 * stores the item in liveInfo, and the click listener set once in init reads it, so a click
 * reports the most recently bound item to the listener. playNext keeps the hearts varying by
 * re-picking one of two animations on every repeat, and formatNum shortens large viewer counts to
 * units of 万.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel
import com.sina.licaishi_discover.sections.ui.home.LcsHomeAttentionFragment
import java.math.RoundingMode
import java.text.NumberFormat

class HomeNormalViewHolder(itemView: View, var listener: LcsHomeAttentionFragment.OnClickOptionListener?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Last item passed to bindData with a non-null value; a null bind leaves it unchanged, so the
     * row keeps acting for the previous item.
     */
    private var liveInfo: LcsHomeIndexLiveModel? = null

    /**
     * The click listener is attached once per holder and reads liveInfo at click time, so recycled
     * rows need no re-wiring; clicks before the first bind do nothing.
     */
    init {
        itemView.setOnClickListener {
            liveInfo?.apply {
                listener?.goRecommandLiveRoom(this)
            }
        }
    }

    fun bindData(liveInfo: LcsHomeIndexLiveModel?) {
        // Null input returns before any view is touched, so the row keeps the previous item's
        // content.
        liveInfo ?: return
        this.liveInfo = liveInfo

        // Holders are recycled, so each branch sets every view the other branch changes: the tag,
        // both Lottie views, the status text and the visibility of the viewer count.
        if (liveInfo.tag_type == "3") {
            itemView.findViewById<TextView>(R.id.tv_tag)?.apply {
                background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_rectangle_ffaf1b_8dp)
                text = "回放"
            }
            val anim = itemView.findViewById<LottieAnimationView>(R.id.iv_live_anim)
            anim.cancelAnimation()
            anim?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_live_status_text)?.apply {
                text = "Live"
            }
            // Status text was set to "Live" just above, so it stays when video_duration is null or
            // its conversion throws. For example, 150 becomes 150 / 60 = 2.5, is truncated to 2
            // and is shown as "2分钟".
            var duration: Int? = null
            try {
                // video_duration is in seconds; shown rounded, in whole minutes
                duration = liveInfo.video_duration?.let {
                    (Math.round(it.toDouble()).toDouble() / 60).toInt()
                }
                if (duration != null) itemView.findViewById<TextView>(R.id.tv_live_status_text)?.apply {
                    text = "${duration}分钟"
                }
            } catch (e: Exception) {
            }

            // Removing the listeners stops the repeat callback from an earlier live bind, added in
            // playNext, from restarting the hearts on this now-hidden view.
            itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)?.apply {
                removeAllAnimatorListeners()
                clearAnimation()
                visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_num).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_tag)?.apply {
                background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_rectangle_ff6800_8dp)
            }!!.apply {
                // A null or blank tag_text falls back to "推荐".
                text = if (liveInfo.tag_text.isNullOrBlank()) {
                    "推荐"
                } else {
                    liveInfo.tag_text
                }
            }

            val anim = itemView.findViewById<LottieAnimationView>(R.id.iv_live_anim)
            anim.setAnimation(R.raw.anim_live_red)
            anim.playAnimation()
            anim?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_live_status_text)?.apply {
                text = "Live"
            }

            // playNext removes any earlier listener before adding its own, so rebinding the same
            // holder does not stack repeat callbacks.
            itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)?.apply {
                playNext(this)
            }
            itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_num).visibility = View.VISIBLE
        }

        // Set in both branches, even when tv_num is hidden.
        itemView.findViewById<TextView>(R.id.tv_num).text = formatNum(liveInfo.people_num)

        // Only a non-null live_img triggers a load; otherwise iv_cover keeps what it showed
        // before.
        liveInfo.live_img?.let {
            Glide.with(itemView.context).load(it).placeholder(R.drawable.icon_loading_home_live).into(itemView.findViewById<ImageView>(R.id.iv_cover))
        }

        Glide.with(itemView.context).load(liveInfo.image).placeholder(R.drawable.avatar_default).into(itemView.findViewById<ImageView>(R.id.iv_trader))

        itemView.findViewById<TextView>(R.id.tv_name).text = liveInfo.name

        itemView.findViewById<TextView>(R.id.tv_desc).text = liveInfo.title

    }

    /**
     * Starts the heart Lottie on one of two animations chosen at random: live_heart from the start
     * (progress 0) or live_heart_sec from halfway (progress 0.5). The listener makes the same
     * random pick on each repeat and plays again, so successive loops vary.
     */
    private fun playNext(lottie: LottieAnimationView) {

        lottie.clearAnimation()

        val a = (0..1).random()
        lottie.setAnimation(R.raw.live_heart)
        if (a == 0) {
            lottie.setAnimation(sina.com.cn.courseplugin.R.raw.live_heart)
            lottie.progress = 0.0F
        } else {
            lottie.setAnimation(R.raw.live_heart_sec)
            lottie.progress = 0.5F
        }
        lottie.removeAllAnimatorListeners()
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
                lottie.clearAnimation()
                val a = (0..1).random()
                if (a == 0) {
                    lottie.setAnimation(R.raw.live_heart)
                    lottie.progress = 0.0F
                } else {
                    lottie.setAnimation(R.raw.live_heart_sec)
                    lottie.progress = 0.5F
                }
                lottie.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        lottie.playAnimation()
    }

    /**
     * Parses the count as an Int. Below 100000 it is shown as is; otherwise it is divided by
     * 10000, floored to one decimal and followed by 万. For example, "123456" gives 12.3456, shown
     * as "12.3万". Text that isn't an Int comes back unchanged, and null becomes an empty string.
     * NumberFormat.getInstance() uses the default locale, so separators follow it.
     */
    private fun formatNum(numString: String?): String {

        numString?.toIntOrNull()?.let {
            if (it < 100000) {
                return it.toString()
            }
            val wan = it / 10000.0
            val numberFormat = NumberFormat.getInstance()
            numberFormat.maximumFractionDigits = 1
            numberFormat.minimumFractionDigits = 1
            numberFormat.roundingMode = RoundingMode.FLOOR
            return numberFormat.format(wan) + "万"
        }
        return numString ?: ""
    }
}
