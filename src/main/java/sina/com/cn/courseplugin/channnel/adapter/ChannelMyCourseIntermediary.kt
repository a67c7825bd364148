/*
 * Binds a user's course rows from NChannelMyCourse: a title, a SeekBar showing completion
 * percentage, a cover image and a studied-or-studying badge. It is built with a null context, so
 * inflation takes its context from the parent ViewGroup. The owner installs click handling with
 * setOnItemClickListener. The bound click handler reads that field only when tapped, so a listener
 * set after binding still takes effect.
 */
package sina.com.cn.courseplugin.channnel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.android.uilib.adapter.BaseIntermediary
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NChannelMyCourse

class ChannelMyCourseIntermediary
constructor() : BaseIntermediary<NChannelMyCourse>(null) {

    private var onItemClickListener: ((NChannelMyCourse) -> Unit)? = null

    fun getOnItemClickListener(): ((NChannelMyCourse) -> Unit)? {
        return onItemClickListener
    }

    fun setOnItemClickListener(listener: ((NChannelMyCourse) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(viewGroup?.context)
        val view = inflater.inflate(R.layout.lcs_course_item_channel_my_course, viewGroup, false)
        return MyCourseViewHolder(view)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        viewHolder as MyCourseViewHolder

        val item = getItem(position)

        item ?: return

        viewHolder.tvTitle.text = item.title
        // percentage goes straight into progress; SeekBar clamps values outside 0..max, and only
        // exactly 100 also selects the studied badge below.
        viewHolder.seekBar.progress = item.percentage

        LcsImageLoader.loadImage(viewHolder.ivCourseCover, item.image)

        val rlCourseTag = viewHolder.rlCourseTag
        updateCourseTag(rlCourseTag, item.percentage)

        // The click report's custom param is "0" only when percentage is exactly 100 and "1"
        // otherwise, so 99 reports "1". The report is sent even when no listener is installed.
        viewHolder.itemView.setOnClickListener { view ->
            EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_我的课程_课程点击")
                    .setLcsId(item.p_uid)
                    .setLcsName(item.name)
                    .setCustomParams(if (item.percentage == 100) "0" else "1")
            )
            onItemClickListener?.invoke(item)
        }

    }

    // Only an exact 100 counts as studied; 99, 101 or any other value shows the studying icon.
    private fun updateCourseTag(view: ImageView, percentage: Int) {

        if (percentage == 100) {
            view.setImageResource(R.drawable.icon_my_course_studied)
        } else {
            view.setImageResource(R.drawable.icon_my_course_studying)
        }
    }

    inner class MyCourseViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle = itemView.findViewById<TextView>(R.id.tv_course_title)
        val seekBar = itemView.findViewById<SeekBar>(R.id.sb_my_course)
        val rlCourseTag = itemView.findViewById<ImageView>(R.id.rl_course_tag)
        val ivCourseCover = itemView.findViewById<ImageView>(R.id.iv_course_cover)
    }
}
