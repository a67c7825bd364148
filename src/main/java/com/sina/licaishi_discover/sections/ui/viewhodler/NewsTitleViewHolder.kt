/*
 * Shows a date-header row in the news list: bind turns the bean's p_time string into a short date
 * label followed by the weekday.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi_discover.R
import com.sina.licaishi_library.model.ReCommendNewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.joda.time.DateTime

class NewsTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(getItemView(parent)) {

    companion object {
        fun getItemView(parent: ViewGroup) = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_news_title, parent, false)
    }
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)

    fun bind(
        nowReadDataBean: ReCommendNewModel.NowReadDataBean,
        position: Int,
    ) {
        tvTime.text = formatTime(nowReadDataBean.p_time)

    }

    private fun formatTime(time:String): String {
        val calendar: Calendar = Calendar.getInstance(Locale.CHINA)
        // p_time must begin with a yyyy-MM-dd date, or parse throws ParseException, which is not
        // caught here; the parsed time is midnight in the default zone.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time)
        calendar.time = date
        val calendarNow: Calendar = Calendar.getInstance(Locale.CHINA)
        val week = calendar[Calendar.DAY_OF_WEEK]
        val year = calendarNow[Calendar.YEAR]
        val year2 = calendar[Calendar.YEAR]
        // The year is left out only when the date falls in the current calendar year.
        val dateYear = if (year == year2) {
            DateTime(calendar.timeInMillis).toString("M月d日", Locale.CHINA)
        } else {
            DateTime(calendar.timeInMillis).toString("y年M月d日", Locale.CHINA)
        }
        return "$dateYear ${getWeekday(week)}"
    }

    /**
     * 根据参数in所传入的数字返回对应的天数
     */
    private fun getWeekday(`in`: Int): String {
        // Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday;
        // for example, 2 gives the Monday label.
        val s = arrayOf("", "周日", "周一", "周二", "周三", "周四", "周五", "周六")
        return s[`in`]
    }
}
