/*
 * Shows upcoming live-session notices as a horizontal, one-page-at-a-time carousel inside one
 * RecyclerView row, with a page indicator and a reserve button on each page. updateNotices copies
 * the caller's list into the notices list, which the lazily built CoverAdapter reads to create and
 * bind PageViewHolder pages. Each page stores its notice as the reserve button's tag. One
 * SubscribeClickListener, shared by every page, passes button taps to the caller's subscribeFun
 * and restyles the button when the callback reports success. Tapping elsewhere on a page opens
 * either the notice's route or the author's home page.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import de.hdodenhof.circleimageview.CircleImageView
import com.sina.licaishilibrary.ui.view.RoundedImageView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.view.PagerIndicatorView
import sina.com.cn.courseplugin.ui.cover.CoverAdapter
import sina.com.cn.courseplugin.ui.cover.CoverView

/**
 * pageType only selects the click-event label in PageViewHolder: 0, 1 and 2 have labels, and any
 * other value sends no event.
 */
class FocusAdvanceNoticeViewHolder(parent: ViewGroup, val pageType: Int)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.lcs_course_advance_notice_focus, parent, false)) {
    /**
     * Cleared and refilled in place by updateNotices, so the adapter's reference to it stays valid
     * across refreshes.
     */
    private val notices = arrayListOf<MAdvanceNotice>()
    /**
     * Each callback reads notices directly, so after notifyDataSetChanged the pager shows whatever
     * updateNotices last copied in.
     */
    private val adapter: CoverAdapter<PageViewHolder> by lazy {
        object : CoverAdapter<PageViewHolder> (true) {

            override fun getDataSize(): Int {
                return notices.size
            }

            override fun onCreateHolder(viewGroup: ViewGroup, viewType: Int): PageViewHolder {
                return PageViewHolder(viewGroup)
            }

            override fun onBindHolder(viewHolder: PageViewHolder, position: Int) {
                viewHolder.bind(notices[position])
            }

        }
    }
    /**
     * Created once by updateNotices and set on every page's reserve button; null until
     * updateNotices runs with showReservation true.
     */
    private var clickListener: View.OnClickListener? = null

    init {
        // Passes a light grey colour, a red colour and 5dp converted to pixels, e.g. 15 px at
        // density 3.
        itemView.findViewById<PagerIndicatorView>(R.id.indicator)
                .init(Color.parseColor("#EAEAEA"), Color.parseColor("#FF2319"),
                        (itemView.resources.displayMetrics.density * 5F).toInt())
        itemView.findViewById<CoverView>(R.id.cover)
                .setOnPageChangeListener(object : CoverView.OnPageChangeListener {
                    override fun onScrolled(dx: Int, dy: Int) {

                    }

                    // Keeps the indicator on the same page the pager settled on.
                    override fun onSelected(position: Int) {
                        itemView.findViewById<PagerIndicatorView>(R.id.indicator)
                                .update(position)

                    }

                    override fun onScrollStateChanged(state: Int) {
                    }

                })
        itemView.findViewById<CoverView>(R.id.cover).setOrientation(RecyclerView.HORIZONTAL)
        // The snap helper makes each swipe stop on a whole notice rather than between two.
        itemView.findViewById<CoverView>(R.id.cover).setSnapHelper(PagerSnapHelper())
        itemView.findViewById<CoverView>(R.id.cover).adapter = adapter

    }
    fun updateNotices(list: List<MAdvanceNotice>?, showReservation: Boolean,
                          subscribeFun: (view: View, holder: RecyclerView.ViewHolder,
                                             MAdvanceNotice, cb: (subscribe: Boolean, notice: MAdvanceNotice) -> Unit) -> Unit) {
        // Returns before touching visibility or data, so the row keeps whatever it showed before.
        if (!showReservation) {
            return
        }
        // Only the first subscribeFun is kept; later calls pass a new function that is ignored. It
        // is created before the empty check so it exists before any page can be bound.
        if (clickListener == null) {
            clickListener = SubscribeClickListener(subscribeFun, this)
        }
        // A null or empty list hides the whole row and leaves the previous notices in place.
        if (list.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        notices.clear()
        notices.addAll(list!!)
        adapter.notifyDataSetChanged()
        // With two or more notices the indicator gets the count and the pager returns to the first
        // page. With one notice the indicator is hidden and the position is not reset.
        if (notices.size > 1) {
            itemView.findViewById<PagerIndicatorView>(R.id.indicator).visibility = View.VISIBLE
            itemView.findViewById<PagerIndicatorView>(R.id.indicator)
                    .setItemCount(notices.size)
            itemView.findViewById<CoverView>(R.id.cover).scrollToPosition(0);
        } else {
            itemView.findViewById<PagerIndicatorView>(R.id.indicator)
                    .visibility = View.GONE
        }

    }

    /**
     * A nested class, so it holds the outer holder explicitly in order to reach
     * applySubscribeStyle.
     */
    class SubscribeClickListener(private val subscribeFun: (view: View, holder: RecyclerView.ViewHolder,
                                                                        MAdvanceNotice, cb: (subscribe: Boolean, notice: MAdvanceNotice) -> Unit) -> Unit,
                                         private val holder: FocusAdvanceNoticeViewHolder): View.OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) {
                return
            }
            // Relies on PageViewHolder.bind having stored the page's notice as the button's tag.
            val notice = v.tag as MAdvanceNotice
            // The style follows is_order of the notice handed back to the callback. A failed
            // result leaves the button as it was.
            subscribeFun(v, holder, notice) { success, notice ->
                if (success) {
                    holder.applySubscribeStyle(v, notice.is_order == "1")
                }
            }
        }
    }
    /**
     * Views that are not TextViews are left untouched. "1" in is_order means reserved when callers
     * pass the flag.
     */
    private fun applySubscribeStyle(view: View, subscribe: Boolean) {
        if (subscribe) {
            (view as? TextView)?.let {
                it.text = "已预约"
                it.setCompoundDrawables(null, null, null, null)
                view.setBackgroundResource(R.drawable.lcs_course_bg_advance_notice_subscribed)
            }
        } else {
            (view as? TextView)?.let {
                it.text = "预约"
                var density = it.resources.displayMetrics.density
                val clock = it.resources.getDrawable(R.drawable.icon_clock)
                // setCompoundDrawables needs explicit bounds: at density 3 the clock is 45×45 px
                // with 15 px padding.
                val width = (15 * density).toInt()
                clock.setBounds(0, 0, width, width)
                it.setCompoundDrawables(clock, null, null, null)
                it.compoundDrawablePadding = (5F * density).toInt()
                view.setBackgroundResource(R.drawable.lcs_course_bg_advance_notice_subscribe)
            }
        }

    }
    /**
     * Counts whole days by shifting epoch millis by +8 hours and dividing by 86,400,000. For
     * example, 57,600,000 ms (16:00 UTC) plus 28,800,000 gives 86,400,000, which is day 1, so that
     * time already counts as the next calendar day.
     */
    private fun formatDisplayDate(time: Long):String{
    //添加一个时间常量,表示一天的时间
    val TIME_ONE_DAY: Long = 24 * 60 * 60 * 1000
    //中国属于东八区，需要+ 8小时
    val TIME_ZONE_DEVIATION: Long = (8 * 60 * 60 * 1000)
        val currentTime = System.currentTimeMillis()
        //获取当前时间的天数
        val currentDays = (currentTime + TIME_ZONE_DEVIATION) / TIME_ONE_DAY

        //获取传入时间的天数
        val timeDays = (time + TIME_ZONE_DEVIATION) / TIME_ONE_DAY
        if (currentDays == timeDays) {
            return "今天"
        } else if ((currentTime + TIME_ONE_DAY + TIME_ZONE_DEVIATION) / TIME_ONE_DAY == timeDays) {
            return "明天"
        } else {
            val format =
                SimpleDateFormat("MM月dd日", Locale.CHINA)
            // SimpleDateFormat formats in the device's default time zone, not the fixed +8 offset
            // used above.
            return format.format(Date(time))
        }
    }


    inner class PageViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.lcs_course_item_advance_notice_focus, parent, false)) {

        /**
         * A null model returns early and leaves this page's views as they were.
         */
        fun bind(model: MAdvanceNotice?) {
            if (model == null) {
                return
            }
            // The tag lets the shared listener find which notice a tapped button belongs to.
            itemView.findViewById<TextView>(R.id.tv_subscribe).tag = model
            itemView.findViewById<TextView>(R.id.tv_subscribe).setOnClickListener(clickListener)
            applySubscribeStyle(itemView.findViewById<TextView>(R.id.tv_subscribe),
            model.is_order == "1")
            // Prefers recommend_img_url and falls back to live_img when it is null or empty.
            if (model.recommend_img_url.isNullOrEmpty()) {
                Glide.with(itemView.context)
                        .load(model.live_img)
                        .placeholder(R.drawable.lcs_course_default_banner)
                        .into(itemView.findViewById<RoundedImageView>(R.id.riv_cover))
            } else {
                Glide.with(itemView.context)
                        .load(model.recommend_img_url)
                        .placeholder(R.drawable.lcs_course_default_banner)
                        .into(itemView.findViewById<RoundedImageView>(R.id.riv_cover))
            }
            // The logo view is hidden when there is no logo URL, so the page collapses without an
            // empty avatar.
            if (model.band_logo.isNullOrEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.iv_logo).visibility = View.GONE
            } else {
                itemView.findViewById<CircleImageView>(R.id.iv_logo).visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(model.band_logo)
                        .placeholder(R.drawable.avatar_default)
                        .into(itemView.findViewById<CircleImageView>(R.id.iv_logo))
            }
            itemView.findViewById<TextView>(R.id.tv_name).text = model.name
            itemView.findViewById<TextView>(R.id.tv_title).text = model.title
            // When order_num is null the count text is not set.
            model.order_num?.let {
                itemView.findViewById<TextView>(R.id.tv_subscribed_num).text = "$it" + "人预约"
            }
            val simpleDateFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            // start_time must match "yyyy-MM-dd HH:mm:ss". A null or unparseable value leaves the
            // start date blank.
            val date: Date? = try {
                model.start_time?.let { simpleDateFormat.parse(it) }
            } catch (e: ParseException) {
                null
            }
            val c: Calendar = Calendar.getInstance() as Calendar
            if (date != null) {
                c.time = date
            }

            // Today and tomorrow show as words. Other dates show as month and day, and an unparsed
            // start_time shows blank.
            itemView.findViewById<TextView>(R.id.tv_start_date).text = if (date != null) formatDisplayDate(date.time) else ""

            // This only runs after a successful parse, so the pattern's literal space guarantees a
            // part after it; "19:30:00" becomes "19:30开播".
            if (date != null) model.start_time?.let { startTime ->
                itemView.findViewById<TextView>(R.id.tv_start_time).text = startTime.split(" ")[1].let {
                    it.substring(0, 5) + "开播"
                }
            }
            itemView.setOnClickListener {
                // With no route or an empty route type, the tap opens the author's home page by
                // p_uid. Otherwise the route is sent as JSON to the banner handler.
                if (model.route == null || TextUtils.isEmpty(model.route!!.type)) {
                    CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(itemView.context, model.p_uid)
                } else {
                    CoursePlugin.getInstance().getCourseService().setBannerClickListener(itemView.context, itemView, Gson().toJson(model.route))
                    // The event label depends on which tab built this row. A blank label skips
                    // sending the click event.
                    val elementContent = when (pageType) {
                        0 -> "直播_关注tab_预告点击"
                        1 -> "直播_推荐tab_预告点击"
                        2 -> "直播_精彩预告tab_预告点击"
                        else -> ""
                    }
                    if (elementContent.isNotBlank()) {
                        AppClickEvent().setElementContent(elementContent)
                                .setMessageId(model.notice_id)
                                .setMessageTitle(model.title)
                                .setLcsId(model.p_uid)
                                .setLcsName(model.name)
                                .send()
                    }
                }
                
            }
        }

    }

}
