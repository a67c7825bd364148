package sina.com.cn.courseplugin.channnel.livetab

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import de.hdodenhof.circleimageview.CircleImageView
import com.sina.licaishilibrary.ui.view.RoundedImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.ui.cover.CoverAdapter

/**
 * Each page is an array of notices: the adapter from AdapterFactory reads pages by position,
 * PageViewHolder shows up to three notices per page, and clickListener is attached to every
 * subscribe block it binds.
 */
class GoldDurationAdvanceNoticeViewHolder protected constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * One entry per page; only slots 0 to 2 of each array are shown, and a null slot leaves its
     * layout hidden.
     */
    private val pages = arrayListOf<Array<MAdvanceNotice?>>()
    private var clickListener: View.OnClickListener? = null
    /**
     * 0, 1 and 2 each choose a click-event content string in the item click handler; any other
     * value sends no event.
     */
    private var tabType = 0 //操作的tab类型，用于点击埋点

    /**
     * 格式化日期，
     * 如果是今天显示 “今天”
     * 如果是明天 显示“明天”
     * 其他显示 “MM月dd日” 格式
     */
    private fun formatDisplayDate(inputTime: Long): String {
        // Both times are shifted by 8 hours before dividing by the milliseconds in a day, so days
        // are counted in UTC+8 whatever the device zone is. For example, an input of 16 hours
        // after a UTC midnight becomes 24 hours, which is bucket 1, the next day in UTC+8.
        val now = System.currentTimeMillis()
        val hoursOfOneDay = 1000 * 60 * 60 * 24L
        val timeZoneDiff = 1000 * 60 * 60 * 8L
        val isToady = (inputTime + timeZoneDiff) / hoursOfOneDay ==
                (now + timeZoneDiff) / hoursOfOneDay
        if (isToady) {
            return "今天"
        } else {
            // Tomorrow is the case where the current time moved forward by one day falls in the
            // same day bucket as the input.
            val isTomorrow = (now + hoursOfOneDay + timeZoneDiff) / hoursOfOneDay ==
                    (inputTime + timeZoneDiff) / hoursOfOneDay
            return if (isTomorrow) {
                "明天"
            } else {
                // SimpleDateFormat uses the device's default time zone here, not the fixed 8-hour
                // shift used for the comparisons above.
                SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date(inputTime))
            }
        }
    }

    /**
     * 修改订阅按钮的状态，已经订阅时显示“已预约”
     * 未订阅时显示 “预约”
     * @param layoutView 订阅按钮的布局
     * @param subscribeButtonView 订阅按钮显示的TextView
     * @param isSubscribed 当前是否已经订阅
     */
    private fun updateSubscribeState(layoutView: View, subscribeButtonView: View, isSubscribed: Boolean) {
        // Subscribed state removes the clock icon and switches to the subscribed background; the
        // return keeps the unsubscribed branch from running.
        if (isSubscribed) {
            (subscribeButtonView as? TextView)?.run {
                text = "已预约"
                setCompoundDrawables(null, null, null, null)
                layoutView.setBackgroundResource(R.drawable.lcs_course_bg_advance_notice_subscribed)
            }
            return
        } else {
            (subscribeButtonView as? TextView)?.run {
                text = "预约"
                // setCompoundDrawables draws with the bounds already on the drawable, so they must
                // be set first: the icon is 15dp with 5dp of padding, which is 30px and 10px at
                // density 2.
                val drawable = resources.getDrawable(R.drawable.icon_clock)
                val density = resources.displayMetrics.density
                val drawableSize = (15 * density).toInt()
                drawable.setBounds(0, 0, drawableSize, drawableSize)
                setCompoundDrawables(drawable, null, null, null)
                compoundDrawablePadding = (density * 5).toInt()
                layoutView.setBackgroundResource(R.drawable.lcs_course_bg_advance_notice_subscribe)
            }
        }
    }

    inner class PageViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.lcs_course_items_advance_notice_gold_duration,
                parent,
                false
            )
        ) {
        //绑定预告数据
        fun bind(pageModels: Array<MAdvanceNotice?>?) {
            // Views are recycled, so all three slots are hidden first; otherwise slots from a
            // longer previous page would stay visible when a shorter page is bound.
            itemView.findViewById<View>(R.id.layout1).visibility = View.GONE
            itemView.findViewById<View>(R.id.layout2).visibility = View.GONE
            itemView.findViewById<View>(R.id.layout3).visibility = View.GONE
            if (pageModels == null || pageModels.isEmpty()) {
                return
            }
            pageModels[0]?.let { model ->
                val layout = itemView.findViewById<View>(R.id.layout1)
                bind(layout, model)
            }
            // The size checks let a page hold fewer than three notices without going out of
            // bounds.
            if (pageModels.size > 1) {
                pageModels[1]?.let { model ->
                    val layout = itemView.findViewById<View>(R.id.layout2)
                    bind(layout, model)
                }
            }
            if (pageModels.size > 2) {
                pageModels[2]?.let { model ->
                    val layout = itemView.findViewById<View>(R.id.layout3)
                    bind(layout, model)
                }
            }
        }

        /**
         * Binds one notice into one slot and makes the slot visible; a null model leaves it
         * hidden.
         */
        private fun bind(layout: View, model: MAdvanceNotice?) {
            if (model == null) {
                return
            }
            //订阅按钮点击事件
            layout.findViewById<View>(R.id.rl_subscribe_block).tag = model
            layout.findViewById<View>(R.id.rl_subscribe_block).setOnClickListener(clickListener)
            // Only is_order equal to "1" counts as subscribed; null or any other value shows the
            // button as not subscribed.
            updateSubscribeState(layout.findViewById(R.id.rl_subscribe_block),
                layout.findViewById(R.id.tv_subscribe), model.is_order == "1")
            layout.visibility = View.VISIBLE
            Glide.with(layout.context).load(model.image).placeholder(R.drawable.lcs_course_default_banner)
                    .into(layout.findViewById<RoundedImageView>(R.id.riv_photo))
            // The logo view is hidden when band_logo is null or empty, so no placeholder avatar is
            // shown.
            if (model.band_logo.isNullOrEmpty()) {
                layout.findViewById<CircleImageView>(R.id.iv_logo).visibility = View.GONE
            } else {
                layout.findViewById<CircleImageView>(R.id.iv_logo).visibility = View.VISIBLE
                Glide.with(layout.context).load(model.band_logo).placeholder(R.drawable.avatar_default)
                    .into(layout.findViewById<CircleImageView>(R.id.iv_logo))
            }
            layout.findViewById<TextView>(R.id.tv_name).text = model.name
            layout.findViewById<TextView>(R.id.tv_title).text = model.title
            // A null order_num clears the text so a recycled slot does not keep the previous
            // count.
            model.order_num?.let { num ->
                layout.findViewById<TextView>(R.id.tv_subscribed_num).text = num + "人预约"
            } ?: run { layout.findViewById<TextView>(R.id.tv_subscribed_num).text = "" }
            // start_time is expected as "yyyy-MM-dd HH:mm:ss"; when it is null, startTime is null
            // and the day label is left out.
            val startTime = model.start_time?.let {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(it)
            }
            val calendar = Calendar.getInstance()
            if (startTime != null) calendar.time = startTime
            StringBuilder().apply {
                if (startTime != null) append(formatDisplayDate(startTime.time))
                if (model.start_time != null) {
                    append("  ")
                    // Takes the part after the first space and keeps its first five characters, so
                    // "yyyy-MM-dd 19:30:00" gives "19:30开播", and the full text reads like "今天
                    // 19:30开播".
                    append(model.start_time.split(" ")[1].substring(0, 5) + "开播")
                }
                layout.findViewById<TextView>(R.id.tv_start_time).text = toString()
            }
            // A route with a non-empty type is passed as JSON to the course service and may log a
            // click event; a null route or a route with an empty type opens the personal home page
            // for p_uid.
            layout.setOnClickListener {
                if (model.route != null) {
                    model.route!!.let {
                        if (!TextUtils.isEmpty(it.type)) {
                            CoursePlugin.getInstance().getCourseService().setBannerClickListener(layout.context, layout, Gson().toJson(model.route))
                            ((when (tabType) {
                                0 -> "直播_关注tab_预告点击"
                                1 -> "直播_推荐tab_预告点击"
                                2 -> "直播_精彩预告tab_预告点击"
                                else -> ""
                            }).let { clickContent ->
                                if (clickContent.isNotBlank()) {
                                    AppClickEvent().setElementContent(clickContent)
                                            .setMessageId(model.notice_id)
                                            .setMessageTitle(model.title)
                                            .setLcsId(model.p_uid)
                                            .setLcsName(model.name)
                                            .send()
                                }
                            })
                        } else {
                            CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(layout.context, model.p_uid)
                        }
                    }
                } else {
                    CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(layout.context, model.p_uid)
                }
            }
        }

    }

    /**
     * Each invoke builds a new CoverAdapter that reads holder.pages when it is called, so its size
     * and its bound pages follow the current list and not a copy.
     */
    private class AdapterFactory(private val holder: GoldDurationAdvanceNoticeViewHolder) :
        () -> CoverAdapter<PageViewHolder> {

        override fun invoke() = object : CoverAdapter<PageViewHolder>(true) {

            override fun getDataSize() = holder.pages.size

            override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
                holder.PageViewHolder(parent)

            override fun onBindHolder(holder: PageViewHolder, position: Int) {
                holder.bind(this@AdapterFactory.holder.pages[position])
            }

        }
    }

    /**
     * Hands subscription work to subscribeFun and redraws the clicked button only when that
     * function reports success through its callback.
     */
    private class SubscribeClickListener(
        //订阅方法
        private val subscribeFun: (View, RecyclerView.ViewHolder, MAdvanceNotice, (Boolean, MAdvanceNotice) -> Unit) -> Unit,
        private val holder: GoldDurationAdvanceNoticeViewHolder
    ) : View.OnClickListener{
        override fun onClick(v: View?) {
            // A null view is ignored, and subscribeFun is not called.
            v ?: return

            // The tag is the notice set in bind; on success, the state comes from the returned
            // notice's is_order, and on failure the button is left as it was.
            subscribeFun.invoke(v, holder, v.tag as MAdvanceNotice){ success, advanceNotice ->
                if (success) {
                    holder.updateSubscribeState(
                        v,
                        v.findViewById(R.id.tv_subscribe),
                        advanceNotice.is_order == "1")
                }
            }
        }

    }
}
