/*
 * Renders one RecyclerView row that holds up to two broadcast cards side by side, each drawn
 * either as a live card or as a replay card according to the item's type. bind splits the incoming
 * array into a left and a right item and hands each to bindLiving or bindLookBack. Those methods
 * store the item, or its activity, in the view's tag and attach one shared click listener. On a
 * click, onItemClick reads the tag back, may send an analytics event, and passes the router as
 * JSON to the course service. Live cards also loop a randomly chosen heart Lottie animation.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.math.RoundingMode
import java.text.NumberFormat

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R

class LiveInfoViewHolder(parent: ViewGroup, val pageType: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_items_view_live_info, parent, false)) {
    /**
     * One lazily built listener serves every card and activity image, so the handler learns what
     * was clicked only from the clicked view's tag.
     */
    private val clickListener by lazy {
        View.OnClickListener {
            onItemClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onItemClick(it: View) {
        // A view whose tag is null, such as an activity image with no image URL, only records the
        // click and does no routing.
        if (it.tag == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            return
        }
        // An MLiveInfo tag yields info.router, after an event if its tag_type matches; an
        // MActivity tag yields its own router; any other tag gives null, which Gson writes as
        // "null" and which is still passed on.
        val router = when (it.tag) {
            is MLiveInfo -> (it.tag as MLiveInfo).let { info ->
                val router = info.router
                // Only tag_type "1" and "3" send an event; any other value routes without one.
                if (info.tag_type == "1") {
                    // pageType 0 and 1 each map to an entry label; any other page sends an empty
                    // label.
                    val area = when (pageType) {
                        0 -> "直播tab_关注_直播入口"
                        1 -> "直播tab_推荐_直播入口"
                        else -> ""
                    }
                    EventSender.sendEvent(AppClickEvent()
                            .setElementContent(area)
                            .setMessageTitle(info.title)
                            .setMessageId(info.circle_id)
                            .setLcsId(info.p_uid)
                            .setLcsName(info.name)
                            .setCustomParams(info.tag_text)
                    )
                } else if (info.tag_type == "3") {
                    // Replay clicks also label pageType 3, and they use the video id from
                    // dynamic_info as the message id rather than circle_id.
                    val area = when (pageType) {
                        0 -> "直播tab_关注_回看入口"
                        1 -> "直播tab_推荐_回看入口"
                        3 -> "直播tab_回看_回看入口"
                        else -> ""
                    }
                    EventSender.sendEvent(AppClickEvent()
                            .setElementContent(area)
                            .setMessageTitle(info.title)
                            .setMessageId(info.dynamic_info?.video_id)
                            .setLcsId(info.p_uid)
                            .setLcsName(info.name))
                }
                // This is the value of the let block, so the router comes back whether or not an
                // event was sent.
                router
            }
            is MLiveInfo.MActivity -> (it.tag as MLiveInfo.MActivity).router
            else -> null
        }
        CoursePlugin.getInstance().courseService.setBannerClickListener(it.context, it, Gson().toJson(router))

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Indices 0 and 1 are read directly, so any non-empty array must have at least two slots.
     */
    fun bind(data: Array<MLiveInfo?>?, update: Boolean) {
        if (data.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }
        // A null first slot moves the second item to the left and leaves the right empty: [null,
        // B] shows B alone on the left, while [A, null] shows A on the left and an empty right
        // frame.
        val left = data[0] ?: data[1]
        val right = if (data[0] == null) null else data[1]
        // When both slots are null, both frames are hidden.
        if (left == null) {
            itemView.findViewById<FrameLayout>(R.id.fl_left).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.fl_right).visibility = View.GONE
            return
        } else {
            // Both frames are shown even when right is null; in that case only the right frame's
            // inner layouts get hidden below.
            itemView.findViewById<FrameLayout>(R.id.fl_left).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.fl_right).visibility = View.VISIBLE
        }

        // Each frame holds both a live layout and a replay layout. The unused one is hidden
        // explicitly because a recycled row may still show the layout from its last item.
        if (left.type == MLiveInfo.Type.LIVING) {
            itemView.findViewById<FrameLayout>(R.id.fl_left).findViewById<View>(R.id.layout_look_back).visibility = View.GONE
            bindLiving(itemView.findViewById<FrameLayout>(R.id.fl_left).findViewById<View>(R.id.layout_living), left)
        } else {
            itemView.findViewById<FrameLayout>(R.id.fl_left).findViewById<View>(R.id.layout_living).visibility = View.GONE
            bindLookBack(itemView.findViewById<FrameLayout>(R.id.fl_left).findViewById<View>(R.id.layout_look_back), left)
        }
        if (right == null) {
            itemView.findViewById<FrameLayout>(R.id.fl_right).findViewById<View>(R.id.layout_living).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.fl_right).findViewById<View>(R.id.layout_look_back).visibility = View.GONE
        } else if (right.type == MLiveInfo.Type.LIVING) {
            itemView.findViewById<FrameLayout>(R.id.fl_right).findViewById<View>(R.id.layout_look_back).visibility = View.GONE
            bindLiving(itemView.findViewById<FrameLayout>(R.id.fl_right).findViewById<View>(R.id.layout_living), right)
        } else {
            itemView.findViewById<FrameLayout>(R.id.fl_right).findViewById<View>(R.id.layout_living).visibility = View.GONE
            bindLookBack(itemView.findViewById<FrameLayout>(R.id.fl_right).findViewById<View>(R.id.layout_look_back), right)
        }
    }

    private fun bindLiving(itemView: View, info: MLiveInfo?) {
        if (info == null) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }
        // onItemClick reads this tag to find the clicked item.
        itemView.tag = info
        itemView.setOnClickListener(clickListener)
        //标签
        val tvTag = itemView.findViewById<TextView>(R.id.tv_tag)

        val lottieView = itemView.findViewById<LottieAnimationView>(R.id.lcs_course_item_view_lottie)
        // The heart animation restarts, with a fresh random choice, on every bind.
        playHeartAnimation(lottieView)
        tvTag.text = info.tag_text

        // tag_mode "1" through "4" each pick a badge background; any other value, or null, hides
        // the badge.
        if (info.tag_mode == "1") {
            tvTag.visibility = View.VISIBLE
            tvTag.setBackgroundResource(R.drawable.lcs_course_ic_live_tag_custome)
        } else if (info.tag_mode == "2") {
            tvTag.visibility = View.VISIBLE
            tvTag.setBackgroundResource(R.drawable.lcs_course_ic_live_tag_hotest)
        } else if (info.tag_mode == "3") {
            tvTag.visibility = View.VISIBLE
            tvTag.setBackgroundResource(R.drawable.lcs_course_ic_live_tag_newest)
        } else if (info.tag_mode == "4") {
            tvTag.visibility = View.VISIBLE
            tvTag.setBackgroundResource(R.drawable.lcs_course_ic_live_tag_nearest)
        } else {
            tvTag.visibility = View.GONE
        }
        //展示图
        val ivActivity = itemView.findViewById<ImageView>(R.id.iv_activity)
        // The activity banner shows only when its img is non-empty; its tag is the MActivity, so a
        // click routes to the activity's router instead of the card's.
        val activity = info.activity?.takeIf { !it.img.isNullOrEmpty() }
        if (activity != null) {
            ivActivity.visibility = View.VISIBLE
            ivActivity.tag = activity
            ivActivity.setOnClickListener(clickListener)
            Glide.with(this.itemView.context).load(activity.img).placeholder(R.drawable.lcs_course_default_banner).into(ivActivity)
        } else {
            ivActivity.visibility = View.GONE
            // The tag and listener are cleared so that a recycled view cannot route to the
            // previous item's activity.
            ivActivity.tag = null
            ivActivity.setOnClickListener(null)
        }
        info.live_img?.let {
            Glide.with(this.itemView.context).load(it).placeholder(R.drawable.lcs_course_live_default_banner).into(itemView.findViewById<ImageView>(R.id.iv_cover))
        }
        //商家logo
        val ivHeader = itemView.findViewById<FrameLayout>(R.id.ivHeader)
        val ivTrader = itemView.findViewById<ImageView>(R.id.iv_trader)
        // An empty or null band_logo hides the whole header frame, not just the image.
        if (info.band_logo.isNullOrEmpty()) {
            ivHeader.visibility = View.GONE
        } else {
            ivHeader.visibility = View.VISIBLE
            Glide.with(this.itemView.context).load(info.band_logo).placeholder(R.drawable.avatar_default).into(ivTrader)
        }
        itemView.findViewById<TextView>(R.id.tv_name).text = info.name
        itemView.findViewById<TextView>(R.id.tv_num).text = formatPeopleCount(info.people_num)
        itemView.findViewById<TextView>(R.id.tv_desc).text = info.title
    }

    /**
     * Picks one of two heart animations at random; the second one starts from half progress.
     */
    private fun playHeartAnimation(lottie: LottieAnimationView) {
        lottie.clearAnimation()
        val random = (0..1).random()
        lottie.setAnimation(R.raw.live_heart)
        if (random == 0) {
            lottie.setAnimation(R.raw.live_heart)
            lottie.progress = 0f
        } else {
            lottie.setAnimation(R.raw.live_heart_sec)
            lottie.progress = 0.5f
        }



        // Old listeners are removed first so that rebinding the same view does not stack one
        // listener per bind.
        lottie.removeAllAnimatorListeners()
        lottie.addAnimatorListener(HeartAnimatorListener(lottie))
        lottie.playAnimation()
    }

    /**
     * Fills the replay layout with the same cover, logo, name, count and title as a live card, but
     * with no badge, activity banner or animation, and with a duration label.
     */
    private fun bindLookBack(itemView: View, data: MLiveInfo?) {
        if (data == null) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }
        val info = data
        itemView.tag = info
        itemView.setOnClickListener(clickListener)

        info.live_img?.let {
            Glide.with(this.itemView.context).load(it).placeholder(R.drawable.lcs_course_default_banner).into(itemView.findViewById<ImageView>(R.id.iv_cover))
        }
        val ivHeader = itemView.findViewById<FrameLayout>(R.id.ivHeader)
        val ivTrader = itemView.findViewById<ImageView>(R.id.iv_trader)
        if (info.band_logo.isNullOrEmpty()) {
            ivHeader.visibility = View.GONE
        } else {
            ivHeader.visibility = View.VISIBLE
            Glide.with(this.itemView.context).load(info.band_logo).placeholder(R.drawable.avatar_default).into(ivTrader)
        }
        itemView.findViewById<TextView>(R.id.tv_name).text = info.name
        // The hot-background row is always hidden on replay cards.
        itemView.findViewById<LinearLayout>(R.id.ll_hotBg_lookBack_item).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_num).text = formatPeopleCount(info.people_num)
        // Integer division by 60 drops the remainder, so 150 becomes "2分钟". A null duration leaves
        // the label empty.
        itemView.findViewById<TextView>(R.id.tv_time).text = info.video_duration?.let { "${it.div(60).toInt()}分钟" } ?: ""

        itemView.findViewById<TextView>(R.id.tv_desc).text = info.title
    }

    /**
     * A null count gives an empty string, and non-numeric text is shown unchanged. Values below
     * 100000 are shown as is. Larger values are divided by 10000 and rounded down to one decimal
     * with a 万 suffix, so 123456 becomes "12.3万" and 100000 becomes "10.0万". The default-locale
     * NumberFormat may add grouping separators to very large values.
     */
    private fun formatPeopleCount(peopleNum: String?): String {
        val num = peopleNum?.toIntOrNull()
        return if (num == null) {
            peopleNum ?: ""
        } else {
            if (num < 100000) {
                "$num"
            } else {
                val value = num / 10000.0
                NumberFormat.getInstance().also {
                    it.maximumFractionDigits = 1
                    it.minimumFractionDigits = 1
                    it.roundingMode = RoundingMode.FLOOR
                }.format(value) + "万"
            }
        }
    }

    /**
     * Only repeat events do anything: each repeat picks a new random heart animation and starting
     * point, then plays it again.
     */
    private class HeartAnimatorListener(private val lottie: LottieAnimationView) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            lottie.clearAnimation()
            val random = (0..1).random()
            if (random == 0) {
                lottie.setAnimation(R.raw.live_heart)
                lottie.progress = 0f
            } else {
                lottie.setAnimation(R.raw.live_heart_sec)
                lottie.progress = 0.5f
            }
            lottie.playAnimation()
        }

        override fun onAnimationEnd(animation: Animator?) {

        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {

        }

    }
}
