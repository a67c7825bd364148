/*
 * Binds course list rows for a RecyclerView. getViewHolder inflates the course item layout into a
 * MyCourseViewHolder. Either onBindViewHolder, which reads the item at a position, or bindCourse,
 * which takes a model directly, fills the cover, title, tag, lesson count, price and free-preview
 * label. Both bind paths set visibility in both branches, so a recycled row never keeps another
 * course's state. The group title is left to setGroupTitle and hideGroupTitle, and row taps go to
 * itemClickListener with the bound model.
 */
package sina.com.cn.courseplugin.channnel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.BaseIntermediary
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NCourseModel
import sina.com.cn.courseplugin.tools.setSingleClick

class CourseIntermediary(context: Context) : BaseIntermediary<NCourseModel>(context) {

    /**
     * Set by the owner; while it is null, taps on a row do nothing.
     */
    var itemClickListener: ((NCourseModel) -> Unit)? = null

    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup?.context).inflate(R.layout.lcs_course_item_course, viewGroup, false)
        return MyCourseViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast assumes the holder came from getViewHolder; any other holder type throws
        // ClassCastException.
        val holder = viewHolder as MyCourseViewHolder
        // When there is no item at this position, the row keeps whatever it showed before.
        val dataAtIndex = getItem(position) ?: return
        // 课程封面
        LcsImageLoader.loadImage(holder.courseCover, dataAtIndex.image)
        // 课程名称
        holder.tvTitle.text = dataAtIndex.title
        //  课程标签
        bindTag(holder.rlCourseTag, holder.tvLevel, dataAtIndex.tag)
        // 课程节数
        holder.tvCourseNum.text = dataAtIndex.class_number + "课时"
        // 课程价格
        if (dataAtIndex.price.isNullOrEmpty() || dataAtIndex.price!!.startsWith("0")) {
            // A null or empty price, or any price beginning with "0" such as "0" or "0.00", shows
            // as free; "10" shows as "10盈元宝".
            holder.tvprice.text = "免费"
        } else {
            holder.tvprice.text = dataAtIndex.price + "盈元宝"
        }
        // 免费试看
        if (dataAtIndex.free_show == 1) {
            // Only free_show == 1 shows the free-preview label; every other value hides it.
            holder.tvCoursePermission.visibility = View.VISIBLE
        } else {
            holder.tvCoursePermission.visibility = View.GONE
        }
        // The listener is read at click time, so an itemClickListener set after binding still
        // applies; the lambda captures this row's model.
        holder.itemView.setSingleClick {
            itemClickListener?.invoke(dataAtIndex)
        }
    }

    /**
     * getViewHolder does not read the type, so every holder it returns has the same layout.
     */
    fun createHolder(group: ViewGroup?): RecyclerView.ViewHolder {
        return getViewHolder(group, 0)
    }

    /**
     * Looks up each child view once, when the holder is created, so later binds reuse the
     * references.
     */
    inner class MyCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 分组标题
        val tv_group_title = itemView.findViewById<TextView>(R.id.tv_group_title)
        // 课程封面
        val courseCover = itemView.findViewById<ImageView>(R.id.iv_course_cover)

        // 课程名称
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_course_title)

        // 权限
        val tvCoursePermission = itemView.findViewById<TextView>(R.id.tv_course_permission)

        // 价格
        val tvprice = itemView.findViewById<TextView>(R.id.tv_course_price)

        // 课节数
        val tvCourseNum = itemView.findViewById<TextView>(R.id.tv_course_num)

        // 课程标签
        val tvLevel = itemView.findViewById<TextView>(R.id.tv_teacher_level)

        // 课程标签容器
        val rlCourseTag = itemView.findViewById<View>(R.id.rl_course_tag)
    }

    /**
     * Hides the whole tag container for a null or empty tag; otherwise it shows the container with
     * the tag text.
     */
    private fun bindTag(tagContainer: View, tagText: TextView, tag: String?) {
        if (tag.isNullOrEmpty()) {
            tagContainer.visibility = View.GONE
        } else {
            tagContainer.visibility = View.VISIBLE
            tagText.text = tag
        }
    }

    /**
     * Neither bind method touches the group title, so callers decide per row; this shows the title
     * with the given text.
     */
    fun setGroupTitle(holder: RecyclerView.ViewHolder?, groupTitle: String) {
        val vh = holder as MyCourseViewHolder
        vh.tv_group_title.visibility = View.VISIBLE
        vh.tv_group_title.text = groupTitle
    }

    /**
     * Counterpart to setGroupTitle for rows without a title, needed because a recycled holder
     * keeps its last title visibility.
     */
    fun hideGroupTitle(holder: RecyclerView.ViewHolder?) {
        val vh = holder as MyCourseViewHolder
        vh.tv_group_title.visibility = View.GONE
    }

    /**
     * Does the same binding as onBindViewHolder for a model the caller already has, without
     * calling getItem; the holder must come from this class's getViewHolder.
     */
    fun bindCourse(holder: RecyclerView.ViewHolder?, model: NCourseModel) {
        val vh = holder as MyCourseViewHolder
        // 课程封面
        LcsImageLoader.loadImage(vh.courseCover, model.image)
        // 课程名称
        vh.tvTitle.text = model.title
        //  课程标签
        bindTag(vh.rlCourseTag, vh.tvLevel, model.tag)
        // 课程节数
        vh.tvCourseNum.text = model.class_number + "课时"
        //  课程标签
        bindTag(vh.rlCourseTag, vh.tvLevel, model.tag)
        // 课程价格
        if (model.price.isNullOrEmpty() || model.price!!.startsWith("0")) {
            vh.tvprice.text = "免费"
        } else {
            vh.tvprice.text = model.price + "盈元宝"
        }
        // 免费试看
        if (model.free_show == 1) {
            vh.tvCoursePermission.visibility = View.VISIBLE
        } else {
            vh.tvCoursePermission.visibility = View.GONE
        }
        vh.itemView.setSingleClick {
            itemClickListener?.invoke(model)
        }

    }
}
