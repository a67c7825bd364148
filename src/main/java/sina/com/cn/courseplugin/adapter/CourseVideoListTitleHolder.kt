/*
 * Binds a date header row in the course list. It hides the top divider on the first row and labels
 * the row from the item's start_time. The label reads today, tomorrow, a month-day form within the
 * current year, or the raw string otherwise.
 */
package sina.com.cn.courseplugin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.DateUtils2
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import java.util.Calendar
import java.util.Date

class CourseVideoListTitleHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_course_list_title, parent, false)){
    fun bind(i: Int, item: RespCourseLiveItemModel) {
        // Position 0 has nothing above it, so the first header gets no divider.
        if (i==0) {
            itemView.findViewById<View>(R.id.view_divider).visibility =View.INVISIBLE

        }else{
            itemView.findViewById<View>(R.id.view_divider).visibility =View.VISIBLE

        }
        // A null start_time returns before setting text, so the row keeps any text already on the
        // TextView.
        itemView.findViewById<TextView>(R.id.tv_time).setText(formatDate(item.start_time ?:return))
    }
    /**
     * Today is truncated to a date by formatting and reparsing it. A date exactly 86,400,000 ms
     * later counts as tomorrow. A parse failure gives an empty string.
     */
    private fun formatDate(s: String): String {
        return try {
            val d = DateUtils2.DATE_FORMAT.parse(s)
            val c = Calendar.getInstance()
            c.time = d
            val day = c.get(Calendar.DAY_OF_YEAR)
            val y = c.get(Calendar.YEAR)
            val c2 = Calendar.getInstance()
            c2.time = DateUtils2.DATE_FORMAT.parse(DateUtils2.DATE_FORMAT.format(Date()))
            val d2 = c2.get(Calendar.DAY_OF_YEAR)
            val y2 = c2.get(Calendar.YEAR)
            if (y == y2 && day == d2) {
                "今天"
            } else if (c.timeInMillis - c2.timeInMillis == 24 * 3600 * 1000L) {
                "明天"
            } else {
                if (y == y2) {
                    return DateUtils2.M_D.format(d)
                }
                s
            }
        } catch (ex: Exception) {
            ""
        }

    }
}
