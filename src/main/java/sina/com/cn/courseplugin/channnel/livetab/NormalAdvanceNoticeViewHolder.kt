/*
 * Binds one advance-notice item into a RecyclerView row: avatar, name, title, subscriber count and
 * a start-time label, plus two click paths. A tap on the subscribe block passes the notice to the
 * caller's subscribeFun. The notice travels there as the block's tag. The onResult callback then
 * repaints the block through updateSubscribeState. A tap on the rest of the row goes to the
 * file-level onNoticeClick. It either opens the personal home page or forwards the notice's route
 * and, for page types 0 to 2, sends a click event.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelredex.AppClickEvent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R

/**
 * 直播tab预告viewHolder
 */
class NormalAdvanceNoticeViewHolder(parent: ViewGroup, val pageType: Int /*0:关注 1:推荐 2:精彩预告*/) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.lcs_course_item_advance_notice_normal_i, parent, false)
) {
    /**
     * Created on the first bind and reused afterwards, so only the subscribeFun given to that
     * first bind is ever invoked.
     */
    private var clickListener: View.OnClickListener? = null

    fun bind(
        advanceNotice: MAdvanceNotice?,
        isFullSpan: Boolean,
        subscribeFun:(view:View, holder: RecyclerView.ViewHolder, advanceNotice: MAdvanceNotice, onResult: (subscribe:Boolean, advanceNotice: MAdvanceNotice)->Unit)->Unit
    ) {
        if (clickListener == null) {
            clickListener = SubscribeClickListener(subscribeFun)
        }
        // A null notice hides the whole row and returns, so no view is refilled and the stale
        // contents of a recycled row stay hidden.
        if (advanceNotice == null) {
            this.itemView.visibility = View.GONE
            return
        } else {
            this.itemView.visibility = View.VISIBLE
        }
        // The tag hands the current notice to SubscribeClickListener, which reads it back from
        // v.tag. It is reset on every bind so a recycled row never subscribes the previous notice.
        this.itemView.findViewById<RelativeLayout>(R.id.rl_subscribe_block).setTag(advanceNotice)
        this.itemView.findViewById<RelativeLayout>(R.id.rl_subscribe_block).setOnClickListener(clickListener)
        // Only is_order equal to "1" counts as subscribed; any other value, including null, draws
        // the unsubscribed state.
        this.itemView.findViewById<RelativeLayout>(R.id.rl_subscribe_block).updateSubscribeState(
            this.itemView.findViewById<TextView>(
                R.id.tv_subscribe
            ), advanceNotice.is_order == "1"
        )
        Glide.with(this.itemView.context)
            .load(advanceNotice.image)
            .placeholder(R.drawable.avatar_default)
            .into(this.itemView.findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.riv_photo))
        this.itemView.findViewById<TextView>(R.id.tv_name).text = advanceNotice.name
        this.itemView.findViewById<TextView>(R.id.tv_title).text = advanceNotice.title
        // A null count leaves the text empty; a count of 12 shows "12人预约".
        this.itemView.findViewById<TextView>(R.id.tv_subscribed_num).text = advanceNotice.order_num?.let { "$it"+"人预约" } ?: ""
        // start_time is read with the pattern "yyyy-MM-dd HH:mm:ss"; a null start_time leaves cal
        // null, so no day label is added below.
        val cal: Calendar? = advanceNotice.start_time?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(it) }?.let { date->
            Calendar.getInstance().apply {
                time = date
            }
        }
        val time = StringBuilder()
        cal?.let { time.append(formatStartDay(it.timeInMillis)) }
        advanceNotice.start_time?.let {
            // Takes the part after the first space and keeps its first five characters, so "...
            // 19:30:00" gives "19:30" and the label reads like "明天  19:30开播".
            val startTime = it.split(" ")[1]
            time.append("  ${startTime.substring(0, 5)}开播")
        }
        this.itemView.findViewById<TextView>(R.id.tv_start_time).text = time.toString()
        // Reset on every bind so the lambda captures the notice currently shown in this recycled
        // row.
        this.itemView.setOnClickListener {
            onNoticeClick(advanceNotice, this, it)
        }
    }

    // Day numbers are counted in UTC+8
    private fun formatStartDay(time: Long): String {
        // Adds 28,800,000 ms and integer-divides by 86,400,000 to get a day index. For example,
        // 16:30 UTC becomes 00:30 of the next UTC+8 day and so gets the next index.
        val targetDay = (time + 8 * 60 * 60 * 1000) / (1000 * 60 * 60 * 24)
        val nowDay = (System.currentTimeMillis() + 8 * 60 * 60 * 1000) / (1000 * 60 * 60 * 24)
        if (nowDay == targetDay) {
            return "今天"
        }
        // Only a difference of exactly one gets "明天"; past days and days two or more ahead fall
        // through to the month-day format.
        if (targetDay - nowDay == 1L) {
            return "明天"
        }
        return SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date(time))
    }

    /**
     * Extension on the subscribe block that repaints both the block and its label. Nothing happens
     * when tvSubscribe is not a TextView.
     */
    private fun View.updateSubscribeState(tvSubscribe: View, isSubscribed: Boolean) {
        if (isSubscribed) {
            if (tvSubscribe is TextView) {
                tvSubscribe.text = "已预约"
                tvSubscribe.setTextColor(Color.parseColor("#A6A9B6"))
                // Clears the clock icon that the unsubscribed branch may have set on this recycled
                // view.
                tvSubscribe.setCompoundDrawables(null, null, null, null)
                this.setBackgroundResource(R.drawable.lcs_course_bg_stoke_advance_notice_subscribed)
            }
        } else {
            if (tvSubscribe is TextView) {
                tvSubscribe.text = "预约"
                val density: Float = resources.displayMetrics.density
                val icon: Drawable = resources.getDrawable(R.drawable.icon_clock)
                tvSubscribe.setTextColor(Color.parseColor("#ffffff"))
                // setCompoundDrawables draws nothing without bounds, so the icon is sized here
                // first. At density 3.0 that is 45×45 px, with 15 px padding set below.
                icon.setBounds(0, 0, (15 * density).toInt(), (15 * density).toInt())
                tvSubscribe.setCompoundDrawables(icon, null, null, null)
                tvSubscribe.setCompoundDrawablePadding((5 * density).toInt())
                this@updateSubscribeState.setBackgroundResource(R.drawable.lcs_course_bg_advance_notice_subscribe)
            }
        }
    }
    /**
     * Declared inner so the callback can reach this holder's itemView to find tv_subscribe.
     */
    inner class SubscribeClickListener(private val subscribeFun:(view: View, holder: RecyclerView.ViewHolder, advanceNotice: MAdvanceNotice, onResult: (subscribe: Boolean, advanceNotice: MAdvanceNotice)->Unit)->Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) return
            // The tag cast relies on bind having stored the notice on the block before attaching
            // this listener.
            subscribeFun.invoke(v,this@NormalAdvanceNoticeViewHolder,v.tag as MAdvanceNotice) { isSubscribe, advanceNotice ->
                if (isSubscribe) {
                    // Repaints only when the callback reports true, and reads is_order from the
                    // notice it hands back, so the caller must update is_order. A false result
                    // leaves the block unchanged.
                    v.updateSubscribeState(
                        this@NormalAdvanceNoticeViewHolder.itemView.findViewById(R.id.tv_subscribe),
                        advanceNotice.is_order == "1"
                    )
                }
            }
        }
    }
}

/**
 * If route is null or its type is null or empty, it opens the home page for p_uid and sends no
 * event. Otherwise the route is serialized with Gson for setBannerClickListener, and a click event
 * is sent.
 */
private fun onNoticeClick(notice:MAdvanceNotice,holder: NormalAdvanceNoticeViewHolder, view: View) {
    val route = notice.route
    if (route == null) {
        CoursePlugin.getInstance().courseService.turnToLcsPersonalHomePageActivity(holder.itemView.context, notice.p_uid)
    } else {
        if (route.type.isNullOrEmpty()) {
            CoursePlugin.getInstance().courseService.turnToLcsPersonalHomePageActivity(holder.itemView.context, notice.p_uid)
        } else {
            CoursePlugin.getInstance().courseService.setBannerClickListener(
                holder.itemView.context,
                holder.itemView,
                Gson().toJson(route)
            )
            // pageType values outside 0 to 2 give an empty string, which the blank check below
            // turns into no event.
            when (holder.pageType) {
                0 -> "直播_关注tab_预告点击"
                1 -> "直播_推荐tab_预告点击"
                2 -> "直播_精彩预告tab_预告点击"
                else -> ""
            }.let {
                if (it.isNotBlank()) {
                    AppClickEvent()
                        .setElementContent(it)
                        .setMessageId(notice.notice_id)
                        .setMessageTitle(notice.title)
                        .setLcsId(notice.p_uid)
                        .setLcsName(notice.name)
                        .send()
                }
            }
        }
    }
}
