/*
 * Fills the item_news_title date header row. It hides the dotted line for position 0 and shows
 * p_time as a Chinese date followed by the weekday. p_time is parsed as yyyy-MM-dd, and the year
 * is left out when it matches the current year.
 */
package com.sina.licaishi.ui.viewHolder

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sina.licaishi.R
import com.sina.licaishi_library.model.ReCommendNewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.joda.time.DateTime

class NewsTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(getItemView(parent)) {
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val viewDotted = itemView.findViewById<View>(R.id.view_dotted)

    fun bind(nowReadDataBean: ReCommendNewModel.NowReadDataBean, position: Int) {
        viewDotted.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        tvTime.text = formatTime(nowReadDataBean.p_time)
    }

    private fun formatTime(time: String): String {
        val calendarSelect = Calendar.getInstance(Locale.CHINA)
        // SimpleDateFormat.parse throws ParseException when the start of p_time does not match
        // yyyy-MM-dd.
        calendarSelect.time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time)

        val calendarNow = Calendar.getInstance(Locale.CHINA)

        val week = calendarSelect.get(Calendar.DAY_OF_WEEK)
        val day: String =
                if (calendarNow.get(Calendar.YEAR) == calendarSelect.get(Calendar.YEAR)) {
                    DateTime(calendarSelect.timeInMillis).toString("M月d日", Locale.CHINA)
                } else {
                    DateTime(calendarSelect.timeInMillis).toString("y年M月d日", Locale.CHINA)
                }
        // The result has the form "M月d日 周X", with the weekday name after a single space.
        return "$day ${getWeekday(week)}"
    }

    private fun getWeekday(day: Int): String {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is never used. A
        // value of 2 maps to "周一".
        val weekday = arrayOf("", "周日", "周一", "周二", "周三", "周四", "周五", "周六")
        return weekday[day]
    }


    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_news_title, parent, false)
        }
    }
}
