/*
 * Renders course cards from NCourseModel with a cover, title, optional level tag, lesson count,
 * price and free-access marker. Rows can be bound two ways. onBindViewHolder pulls the item from
 * BaseIntermediary's data by position. Alternatively, createCourseViewHolder plus bindCourse let a
 * caller outside the list create a holder and bind a model directly. setGroupTitle and
 * hideGroupTitle toggle a header inside the same holder, and neither bind path resets it, so a
 * caller reusing holders must call one of them on each bind. On either path a click invokes the
 * public onItemClickListener with the bound model.
 */
package sina.com.cn.courseplugin.channnel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.BaseIntermediary
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import kotlinx.android.synthetic.main.lcs_course_item_course.view.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NCourseModel
import sina.com.cn.courseplugin.tools.setSingleClick

class CourseFortuneIntermediary (context: Context) : BaseIntermediary<NCourseModel>(context) {
    var onItemClickListener : ((NCourseModel)->Unit)? = null
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(viewGroup?.context).inflate(R.layout.lcs_course_item_course, viewGroup, false)
        return MyCourseViewHolder(inflate)
    }

    fun createCourseViewHolder(group: ViewGroup?): RecyclerView.ViewHolder {
        // Type 0 is passed, but getViewHolder ignores the type, so the layout is always the same.
        return getViewHolder(group, 0)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        viewHolder as MyCourseViewHolder

        val item = getItem(position)
        item ?: return
        LcsImageLoader.loadImage(viewHolder.courseCover, item.image)
        viewHolder.tvTitle.text = item.title
        setTagText(viewHolder.rlCourseTag, viewHolder.tvLevel, item.tag)
        viewHolder.tvCourseNum.text = "${item.class_number}课时"
        // Null, empty or any price starting with "0" shows 免费. For example "0.5" and "0" display
        // as free, while "15" displays as ¥15.
        if (item.price.isNullOrEmpty() || item.price!!.startsWith("0")) {
            viewHolder.tvprice.text = "免费"
        } else {
            viewHolder.tvprice.text = "¥${item.price}"
        }
        // Only free_show == 1 shows the permission label; every other value, including 0 or 2,
        // hides it.
        viewHolder.tvCoursePermission.visibility = if (item.free_show == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewHolder.itemView.setSingleClick{
            onItemClickListener?.invoke(item)
        }

    }

    private fun setTagText(view: View, tvlevel: TextView, tag: String?) {
        // A null or empty tag hides the whole tag container and leaves the old text in tvlevel,
        // which is unseen while hidden.
        if (tag.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            tvlevel.text = tag
        }
    }

    /**
     * 设置分组标题
     */
    fun setGroupTitle(holder: RecyclerView.ViewHolder?, groupTitle: String) {
        (holder as MyCourseViewHolder).tv_group_title.apply {
            visibility = View.VISIBLE
            text = groupTitle
        }
    }

    /**
     * 隐藏分组标题
     */
    fun hideGroupTitle(holder: RecyclerView.ViewHolder?) {
        (holder as MyCourseViewHolder).tv_group_title.visibility = View.GONE
    }

    /**
     * 绑定课程信息
     */
    fun bindCourse(holder: RecyclerView.ViewHolder?, model: NCourseModel) {
        (holder as MyCourseViewHolder).run {
            LcsImageLoader.loadImage(courseCover, model.image)
            tvTitle.text = model.title
            setTagText(rlCourseTag, tvLevel, model.tag)
            tvCourseNum.text = "${model.class_number}课时"
            setTagText(rlCourseTag, tvLevel, model.tag)
            if (model.price.isNullOrEmpty() || model.price!!.startsWith("0")) {
                tvprice.text = "免费"
            } else {
                tvprice.text = "¥${model.price}"
            }
            tvCoursePermission.visibility = if (model.free_show == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemView.setSingleClick {
                onItemClickListener?.invoke(model)
            }
        }
    }



    /**
     * Views come from Kotlin synthetic properties on itemView and are stored here once, so each
     * bind reuses these fields instead of looking them up again.
     */
    inner class MyCourseViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_group_title = itemView.tv_group_title
        val courseCover = itemView.iv_course_cover
        val tvTitle = itemView.tv_course_title
        val tvCoursePermission = itemView.tv_course_permission
        val tvprice = itemView.tv_course_price
        val tvCourseNum = itemView.tv_course_num
        val tvLevel = itemView.tv_teacher_level
        val rlCourseTag = itemView.rl_course_tag
    }
}
