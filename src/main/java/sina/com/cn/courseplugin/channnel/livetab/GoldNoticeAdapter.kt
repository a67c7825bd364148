/*
 * Renders each advance-notice row of the gold list: photo, name, title, booking count, a
 * day-and-time start label, and a booking button whose look follows is_order. Booking taps go to a
 * callback set by setSubscribeFun, which may answer back so the row restyles in place. A row tap
 * either opens the notice's route through the course service and sends a click event chosen by
 * pageType, or opens a personal home page for p_uid. The start label comes from formatDate, which
 * names today and tomorrow and otherwise prints month and day.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import sina.com.cn.courseplugin.CoursePlugin

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import sina.com.cn.courseplugin.R

/**
 * pageType picks the click-event text: 0, 1 and 2 each have their own text, and any other value
 * sends no event.
 */
class GoldNoticeAdapter(val pageType: Int) : BaseQuickAdapter<MAdvanceNotice, BaseViewHolder>(R.layout.lcs_course_item_advance_notice_gold) {
    /**
     * Stays null until setSubscribeFun runs; while it is null, booking taps do nothing.
     */
    private var subscribeFun: ((
        view: View,
        ivRedPoint: RecyclerView.ViewHolder?,
        data: MAdvanceNotice,
        callback: (subscribed: Boolean, ANotice: MAdvanceNotice) -> Unit
    ) -> Unit)? = null

    fun setSubscribeFun(subscribeFun: (
        view: View,
        ivRedPoint: RecyclerView.ViewHolder?,
        data: MAdvanceNotice,
        callback: (subscribed: Boolean, ANotice: MAdvanceNotice) -> Unit
    ) -> Unit) {
        this.subscribeFun = subscribeFun
    }

    override fun convert(helper: BaseViewHolder, item: MAdvanceNotice?) {
        bindNotice(helper, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindNotice(helper: BaseViewHolder, item: MAdvanceNotice?) {
        val llSubscribe = helper.getView<RelativeLayout>(R.id.rl_subscribe_block)
        val lineV = helper.getView<View>(R.id.lineV)
        val tvSubscribe = helper.getView<TextView>(R.id.tv_subscribe)
        val rivPhoto = helper.getView<ShapeableImageView>(R.id.riv_photo)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvSubscribeNum = helper.getView<TextView>(R.id.tv_subscribed_num)
        val tvStartTime = helper.getView<TextView>(R.id.tv_start_time)
        val itemRoot = helper.getView<ConstraintLayout>(R.id.goldItemRoot)

        val scale: Float = mContext.getResources().getDisplayMetrics().density
        val layoutParams = lineV.layoutParams
        // The last row gets a shorter connecting line. At a density of 2.0, for example, 100dp
        // gives 200px instead of the 256px that 128dp gives.
        if (helper.layoutPosition == data.size - 1) {
            layoutParams.height = (100 * scale).toInt() //为了留白
        } else {
            layoutParams.height = (128 * scale).toInt()
        }
        lineV.layoutParams = layoutParams

        // The notice is stored on the button so the click reads the notice bound most recently to
        // this recycled view.
        llSubscribe.tag = item
        llSubscribe.setOnClickListener {
            if (subscribeFun != null) {
                // Passes the button, no view holder and the notice. The callback restyles the
                // button only when it reports subscribed as true, and it uses is_order from the
                // notice it hands back.
                subscribeFun?.invoke(
                    it,
                    null,
                    it.tag as MAdvanceNotice
                ) { subscribed, aliveItem ->
                    if (subscribed) {
                        val viewById = it.findViewById<TextView>(R.id.tv_subscribe)
                        setSubscribeStyle(it, viewById, aliveItem.is_order == "1")
                    }
                }
            }
        }
        // Only is_order equal to "1" counts as booked; a null item or any other value gets the
        // unbooked style.
        setSubscribeStyle(llSubscribe, tvSubscribe, item?.is_order == "1")

        Glide.with(mContext).load(item?.image ?: "").placeholder(R.drawable.lcs_course_default_banner).into(rivPhoto)
        tvName.text = item?.name ?: ""
        tvTitle.text = item?.title ?: ""
        item?.order_num?.let { tvSubscribeNum.text = it + "人预约" }

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // start_time must match "yyyy-MM-dd HH:mm:ss". A null or unparsable value gives a null
        // date and an empty start time.
        val date: Date? = item?.start_time?.let { simpleDateFormat.parse(it, ParsePosition(0)) }
        // 获取当前时间
        val instance = Calendar.getInstance()
        val strTime: StringBuilder = StringBuilder();
        if (date != null) {
            // 给时间重新赋值
            instance.time = date
            // The first part of the label is 今天, 明天 or a month and day, taken from formatDate.
            strTime.append(formatDate(date.time))
        }
        if (date != null && item != null && item.start_time != null) {
            // The second part is the first five characters after the first space, set off by two
            // spaces. For example, a time part of 19:30:00 gives 19:30开播.
            strTime.append("  ").append(item.start_time.split(" ")[1].substring(0, 5) + "开播")
        }
        tvStartTime.text = strTime.toString()
        // A route with a non-empty type is handed to the course service as JSON, and the handler
        // then returns. Otherwise, including when the route is null, the tap opens the personal
        // home page for p_uid.
        itemRoot.setOnClickListener {
            item?.route.let {
                if (!TextUtils.isEmpty(item?.route?.type)) {
                    CoursePlugin.getInstance().courseService.setBannerClickListener(
                        mContext,
                        itemRoot,
                        Gson().toJson(item?.route)
                    )
                    val pageTypeStr = when (pageType) {
                        0 -> "直播_关注tab_预告点击"
                        1 -> "直播_推荐tab_预告点击"
                        2 -> "直播_精彩预告tab_预告点击"
                        else -> ""
                    }
                    if (pageTypeStr.isNotBlank()) {
                        AppClickEvent()
                            .setElementContent(pageTypeStr)
                            .setMessageId(item?.notice_id)
                            .setMessageTitle(item?.title)
                            .setLcsId(item?.p_uid)
                            .setLcsName(item?.name)
                            .send()
                    }
                    return@setOnClickListener
                }
            }
            CoursePlugin.getInstance().courseService.turnToLcsPersonalHomePageActivity(mContext, item?.p_uid)
        }
    }

    /**
     * Booked shows grey 已预约 text with no icon on the booked background. Unbooked shows white 预约
     * text with a 15dp icon and 3dp padding on the subscribe background. If viewTv is not a
     * TextView, nothing changes.
     */
    private fun setSubscribeStyle(view: View, viewTv: View, subscribed: Boolean) {
        if (subscribed) {
            if (viewTv is TextView) {

                viewTv.text = "已预约"
                viewTv.setTextColor(Color.parseColor("#A6A9B6"))
                viewTv.setCompoundDrawables(null, null, null, null)
                view.setBackgroundResource(R.drawable.lcs_course_bg_stoke_advance_notice_subscribed)
            }
        } else {
            if (viewTv is TextView) {

                viewTv.text = "预约"
                viewTv.setTextColor(Color.parseColor("#ffffff"))
                val density = viewTv.resources.displayMetrics.density
                val drawable = viewTv.resources.getDrawable(R.drawable.icon_hit_notice)
                // setCompoundDrawables draws the icon at its own bounds, so the icon is sized here
                // to 15dp square.
                drawable.setBounds(0, 0, (15 * density).toInt(), (15 * density).toInt())
                viewTv.setCompoundDrawables(drawable, null, null, null)
                viewTv.setCompoundDrawablePadding((3 * density).toInt())
                view.setBackgroundResource(R.drawable.lcs_course_bg_advance_notice_subscribe)
            }
        }
    }

    /**
     * Adds eight hours to both the given time and now, then divides by the day length, so day
     * numbers roll over at midnight UTC+8. A day number equal to today's gives 今天, and today's
     * plus one gives 明天. Any other day, past days included, is formatted as MM月dd日 in the device's
     * default time zone.
     */
    private fun formatDate(timeMillis: Long): String {
        val cMillis = System.currentTimeMillis()
        val eightHour: Long = 8 * 3600 * 1000
        val oneDay: Long = 24 * 3600 * 1000
        val times = (timeMillis + eightHour) / oneDay
        val cTimes = (cMillis + eightHour) / oneDay
        if (times == cTimes) return "今天";
        if ((cMillis + oneDay + eightHour) / oneDay == times) return "明天";

        val format = SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date(timeMillis))
        return format
    }

}
