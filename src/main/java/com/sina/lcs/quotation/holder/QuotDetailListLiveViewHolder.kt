/*
 * Binds one live-broadcast list item in one of two modes chosen by live_status. Replay mode shows
 * a duration label and hides the animations; live mode shows a tag, a playing live indicator, a
 * looping heart animation and a viewer count. bindData stores the model in a field that the click
 * listener set up at construction reads, so a click forwards whichever model was bound last.
 * playNext swaps the heart animation between two resources at random, and formatNum shortens large
 * viewer counts.
 */
package com.sina.lcs.quotation.holder

import android.animation.Animator
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel

import java.math.RoundingMode
import java.text.NumberFormat

/**
 *  直播holder
 * */
class QuotDetailListLiveViewHolder(itemView: View, listener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the first non-null bindData; while null, a click only reaches the Sensors
     * tracking call.
     */
    private var liveInfo: QuotDetailListBigShotModel? = null

    init {
        itemView.setOnClickListener {
            liveInfo?.let {
                // Hands the bound model to the adapter's listener before sending the analytics
                // event with the model's title, id and type.
                listener?.onClickGoRecommandLiveRoom(liveInfo!!)

                // 个股详情 内容列表项点击 埋点
                AppClickEvent()
                        .setElementContent("个股详情-关联内容列表-内容列表项点击")
                        .setMessageTitle(it.title)
                        .setMessageId(it.id.toString())
                        .setMessageType(it.type)
                        .send()
            }
            // Runs on every click, whether or not a model has been bound.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindData(liveInfo: QuotDetailListBigShotModel?) {
        // A null model returns before any view is touched, so a recycled holder keeps showing its
        // previous item and keeps it as the click target.
        liveInfo ?: return
        this.liveInfo = liveInfo
        // Only the exact string "0" selects replay; any other value, including null, takes the
        // live branch.
        if (liveInfo.live_status == "0") {
            // 回放
            itemView.findViewById<TextView>(R.id.tv_tag)?.let {
                it.background = ContextCompat.getDrawable(itemView.context, R.drawable.round_rectangle_ffaf1b_to_ff911b_top_left_8dip)
                it.text = "回放"
            }

            // Cancelled and hidden because a recycled holder may still be running the live
            // indicator from an earlier live item.
            itemView.findViewById<LottieAnimationView>(R.id.iv_live_anim).let {
                it.cancelAnimation()
                it?.visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_live_status_text)?.let {
                it.text = "Live"
            }
            // Overwrites the "Live" text set just above with whole minutes. For example, duration
            // "330" rounds to 330.0, and 330.0 / 60 = 5.5 truncates to 5, giving "5分钟". If parsing
            // throws, the text stays "Live".
            itemView.findViewById<TextView>(R.id.tv_live_status_text)?.let {
                try {
                    val num = liveInfo.duration?.toDouble()?.let { value ->
                        Math.round(value).toDouble()
                    }
                    val minterText = num?.div(60)?.toInt()
                    it.text = "${minterText}分钟"
                } catch (e: Exception) {
                }
            }

            // Listeners are removed so that a replay item no longer triggers the random animation
            // swaps added by playNext.
            itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)?.let {
                it.removeAllAnimatorListeners()
                it.clearAnimation()
                it.visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.tv_num).let {
                it.visibility = View.GONE
            }
        } else {
            // 直播
            itemView.findViewById<TextView>(R.id.tv_tag)?.let {
                it.background = ContextCompat.getDrawable(itemView.context, R.drawable.round_rectangle_ff6800_to_ff4500)
            }

            itemView.findViewById<TextView>(R.id.tv_tag).let {
                // A blank or null tag_text falls back to "推荐".
                if (liveInfo.tag_text.isNullOrBlank()) {
                    it.text = "推荐"
                } else {
                    it.text = liveInfo.tag_text ?: ""
                }
            }

            itemView.findViewById<LottieAnimationView>(R.id.iv_live_anim).let {
                it.setAnimation(R.raw.quot_detail_list_anim_live_red)
                it.playAnimation()
                it?.visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.tv_live_status_text)?.let {
                it.text = "Live"
            }

            itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)?.let {
                // Each bind restarts the heart animation with a fresh random choice.
                playNext(it)
            }
            itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)?.let {
                it.visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.tv_num).let {
                it.visibility = View.VISIBLE
            }
        }
        // The count is set in both modes, even when replay mode has hidden the view.
        itemView.findViewById<TextView>(R.id.tv_num).let {
            it.text = formatNum(liveInfo.people_num)
        }
        // The cover is loaded only when image_photo is non-null; otherwise the ImageView keeps
        // whatever it last showed.
        liveInfo.planner?.image_photo?.let {
            Glide.with(itemView.context)
                    .load(it)
                    .placeholder(R.mipmap.icon_loading_quot_detail_list_live)
                    .into(itemView.findViewById<ImageView>(R.id.iv_cover))
        }
        // Loaded even when the avatar URL is null, so Glide shows the placeholder.
        Glide.with(itemView.context)
                .load(liveInfo.planner?.image)
                .placeholder(R.drawable.avatar_default)
                .into(itemView.findViewById<ImageView>(R.id.iv_trader))
        itemView.findViewById<TextView>(R.id.tv_name).text = liveInfo.planner?.name
        itemView.findViewById<TextView>(R.id.tv_desc).text = liveInfo.title
    }

    private fun playNext(lottie: LottieAnimationView) {
        // Clearing old listeners first keeps repeated binds from stacking several repeat handlers
        // on the same view.
        lottie.removeAllAnimatorListeners()
        lottie.clearAnimation()
        val rad = (0..1).random()
        lottie.setAnimation(R.raw.quot_detail_list_live_heart)
        if (rad == 0) {
            lottie.setAnimation(R.raw.quot_detail_list_live_heart)
            lottie.progress = 0f;
        } else {
            lottie.setAnimation(R.raw.quot_detail_list_live_heart_sec)
            lottie.progress = .5f;
        }

        // On each reported repeat, a new coin flip picks the resource and its start progress: 0
        // for the first animation and 0.5 for the second.
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                lottie.clearAnimation()
                val rad = (0..1).random()
                if (rad == 0) {
                    lottie.setAnimation(R.raw.quot_detail_list_live_heart)
                    lottie.progress = 0f;
                } else {
                    lottie.setAnimation(R.raw.quot_detail_list_live_heart_sec)
                    lottie.progress = .5f;
                }
                lottie.playAnimation()
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        lottie.playAnimation()
    }

    // Counts of 100000 and more are shown in units of 10000 with one decimal
    private fun formatNum(numString: String?): String {
        // A null input gives an empty string, and text that is not an integer is returned
        // unchanged.
        val num = numString?.toIntOrNull() ?: return numString ?: ""
        if (num < 100000) {
            return num.toString()
        } else {
            val formatter = NumberFormat.getInstance()
            formatter.maximumFractionDigits = 1
            formatter.minimumFractionDigits = 1
            // FLOOR truncates instead of rounding up. For example, 123456 / 10000.0 = 12.3456
            // gives "12.3万", and 199999 gives "19.9万". Grouping and the decimal mark follow the
            // default locale.
            formatter.roundingMode = RoundingMode.FLOOR
            return "${formatter.format(num / 10000.0)}万"
        }
    }
}
