/*
 * Shows a list of courses in a RecyclerView. Each row has a planner avatar, a course thumbnail, an
 * optional tag, a title and a planner name. The adapter owns a private list: setItems replaces it
 * and redraws every row, while addItems appends and reports only the new range. Binding stores the
 * row's position in the view tag and registers the adapter as the click listener. onClick reads
 * that tag back to find the course, sends a click event and opens the course detail loading screen
 * for it.
 */
package sina.com.cn.courseplugin.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.model.CourseDetailModel
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity

/**
 * 我的课程的adapter
 */
class MyCourseAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Backing list for every row. Only setItems and addItems change it, and onClick indexes into
     * it by the position saved in the view tag.
     */
    private val items = ArrayList<CourseDetailModel>()

    /**
     * Copies the given elements into the adapter's own list, then redraws all rows. An empty list
     * leaves the view empty.
     */
    fun setItems(items: List<CourseDetailModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Null or empty input is ignored and sends no notification. Otherwise the new rows start at
     * the old size: with 10 items and 5 added, rows 10 to 14 are reported as inserted.
     */
    fun addItems(items: List<CourseDetailModel>?) {
        if (!items.isNullOrEmpty()) {
            val start = this.items.size
            val count = items.size
            this.items.addAll(items)
            notifyItemRangeInserted(start, count)
        }
    }

    class Holder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        fun bind(item: CourseDetailModel) {
            LcsImageLoader.loadCircleImage(itemView.findViewById<ImageView>(R.id.iv_planner), item.planner_info?.image)
            LcsImageLoader.loadImage(itemView.findViewById<ImageView>(R.id.iv_thumb), item.course_info?.image, true)
            // A missing course_info or tag hides the tag. INVISIBLE keeps the tag's
            // space, so the rest of the row does not shift.
            if (TextUtils.isEmpty(item.course_info?.tag)) {
                itemView.findViewById<TextView>(R.id.tv_tag).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_tag).text = item.course_info?.tag
            }
            // Falling back to an empty string overwrites any text a recycled row kept from its
            // previous item.
            itemView.findViewById<TextView>(R.id.tv_content).text = item.course_info?.title ?: ""
            itemView.findViewById<TextView>(R.id.tv_planner).text = item.planner_info?.name ?: ""
        }
    }

    /**
     * p1 is the view type, passed on as createHolder's position argument, which createHolder never
     * reads. Every row inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return createHolder(parent, p1)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder(holder as Holder, position)
    }

    fun createHolder(parent: ViewGroup, position: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_mycourse, parent, false)
        return Holder(view)
    }

    fun bindHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
        // The tag is rewritten on each bind, so a recycled view always points at the row it
        // currently shows.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * A missing course_info gives an empty course id, and that id goes to both the event and the
     * detail screen.
     */
    override fun onClick(v: View) {
        val position = v.tag as Int
        val course_id = items[position].course_info?.id ?: ""
        AppClickEvent()
                .setElementContent("我的课程_课程点击")
                .setMessageTitle(items[position].course_info?.title ?: "")
                .setMessageId(course_id)
                .send()
        CourseDetailLoadingActivity.start(v.context, course_id)
    }
}
