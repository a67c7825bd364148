/*
 * Binds a course-group model into a recommendation card that shows up to three courses, each with
 * a title, a tag, a price and a cover image. getViewHolder inflates the card and caches its child
 * views in RecommendViewHolder. onBindViewHolder fills those views from the item's group_course
 * list and attaches click listeners. Course clicks send an analytics event and open the course
 * detail screen. A click on the "more" area sends an event and passes the bound position to the
 * ItemCallback set through setCallback.
 */
package sina.com.cn.courseplugin.channnel.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.android.uilib.adapter.BaseIntermediary
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NChannelCourseModel
import sina.com.cn.courseplugin.tools.setSingleClick
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity

class ChannelRecommendIntermediary(context: Context) : BaseIntermediary<NChannelCourseModel?>(context) {


    /**
     * Null until setCallback is called; while it stays null, a "more" click only sends the
     * analytics event.
     */
    private var callback: ItemCallback? = null

    /**
     * The type argument is ignored, so every view type gets the same card layout. The view is
     * inflated without being attached, because RecyclerView attaches it itself.
     */
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup?.context)
            .inflate(R.layout.lcs_course_item_channel_recommend, viewGroup, false)
        return RecommendViewHolder(view)
    }

    fun setCallback(callback: ItemCallback) {
        this.callback = callback
    }


    /**
     * The cast assumes the holder came from getViewHolder. A null item returns before anything is
     * set, so a recycled holder keeps whatever it showed last.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as RecommendViewHolder
        val item = getItem(position) ?: return

        holder.tvTitle.text = item.group_title

        holder.tvGroupDesc.text = item.group_desc

        // The lesson count is read only from the first course. For example, a class_number of 12
        // becomes "12课时".
        holder.tvCourseNums.text = item.group_course?.getOrNull(0)?.class_number + "课时"

        // The branch depends on the list size. Three or more courses fill all three slots. Exactly
        // two hide slot 3 as INVISIBLE, so its space is kept. Zero or one hides slots 2 and 3 and
        // removes the second row with GONE. Each branch sets every slot's visibility again,
        // because holders are reused across items.
        item.group_course.orEmpty().let {
            if (it.size >= 3) {
                holder.itemCourse1.visibility = View.VISIBLE
                holder.itemCourse2.visibility = View.VISIBLE
                holder.itemCourse3.visibility = View.VISIBLE
                holder.itemLlCourse2.visibility = View.VISIBLE

                setTitleText(holder.tvCourseTitle1, item.group_course?.get(0)?.title)
                setTitleText(holder.tvCourseTitle2, item.group_course?.get(1)?.title)
                setTitleText(holder.tvCourseTitle3, item.group_course?.get(2)?.title)

                setTagVisibility(
                    holder.itemTag1,
                    holder.tvLevel1,
                    item.group_course?.get(0)?.tag
                )
                setTagVisibility(
                    holder.itemTag2,
                    holder.tvLevel2,
                    item.group_course?.get(1)?.tag
                )
                setTagVisibility(
                    holder.itemTag3,
                    holder.tvLevel3,
                    item.group_course?.get(2)?.tag
                )

                setPriceText(holder.tvCoursePrice1, item.group_course?.get(0)?.price)
                setPriceText(holder.tvCoursePrice2, item.group_course?.get(1)?.price)
                setPriceText(holder.tvCoursePrice3, item.group_course?.get(2)?.price)

                loadCover(holder.ivCourseCover1, item.group_course?.get(0)?.image)
                loadCover(holder.ivCourseCover2, item.group_course?.get(1)?.image)
                loadCover(holder.ivCourseCover3, item.group_course?.get(2)?.image)

                // Every branch takes the card description from the first course, not from the
                // group.
                holder.tvDesc.text = item.group_course?.get(0)?.recommend_desc
            } else if (it.size >= 2) {
                holder.itemCourse1.visibility = View.VISIBLE
                holder.itemCourse2.visibility = View.VISIBLE
                holder.itemCourse3.visibility = View.INVISIBLE
                holder.itemLlCourse2.visibility = View.VISIBLE

                setTitleText(holder.tvCourseTitle1, item.group_course?.get(0)?.title)
                setTitleText(holder.tvCourseTitle2, item.group_course?.get(1)?.title)

                setTagVisibility(
                    holder.itemTag1,
                    holder.tvLevel1,
                    item.group_course?.get(0)?.tag
                )
                setTagVisibility(
                    holder.itemTag2,
                    holder.tvLevel2,
                    item.group_course?.get(1)?.tag
                )

                setPriceText(holder.tvCoursePrice1, item.group_course?.get(0)?.price)
                setPriceText(holder.tvCoursePrice2, item.group_course?.get(1)?.price)

                loadCover(holder.ivCourseCover1, item.group_course?.get(0)?.image)
                loadCover(holder.ivCourseCover2, item.group_course?.get(1)?.image)

                holder.tvDesc.text = item.group_course?.get(0)?.recommend_desc
            } else {
                holder.itemCourse1.visibility = View.VISIBLE
                holder.itemCourse2.visibility = View.INVISIBLE
                holder.itemCourse3.visibility = View.INVISIBLE
                holder.itemLlCourse2.visibility = View.GONE

                setTitleText(holder.tvCourseTitle1, it.getOrNull(0)?.title)
                setTagVisibility(
                    holder.itemTag1,
                    holder.tvLevel1,
                    it.getOrNull(0)?.tag
                )
                setPriceText(holder.tvCoursePrice1, it.getOrNull(0)?.price)

                loadCover(holder.ivCourseCover1, it.getOrNull(0)?.image)
                holder.tvDesc.text = it.getOrNull(0)?.recommend_desc
            }
        }

        // Listeners are replaced on every bind, so each one captures this item and the position it
        // had when bound.
        holder.llMore.setSingleClick {
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("学炒股_推荐tab_查看全部")
                    .setMessageTitle(item.group_title)
            )
            callback?.onCallBack(position)
        }

        // The non-empty check matches the else branch, where slot 1 can be visible with no course
        // behind it.
        holder.itemCourse1.setSingleClick {
            if (!item.group_course.isNullOrEmpty()) {

                EventSender.sendAppClick(
                    ReportEvent()
                        .setElementContent("学炒股_推荐tab_课程点击")
                        .setMessageTitle(item.group_title)
                        .setMessageId(item.group_course?.get(0)?.id)
                )
                CourseDetailLoadingActivity.start(mContext, item.group_course?.get(0)?.id)
            }
        }
        // The size checks on slots 2 and 3 match the visibility thresholds above. Indexes 1 and 2
        // are read only when the list is long enough to hold them.
        holder.itemCourse2.setSingleClick {
            item.group_course?.size?.let { nums ->
                if (nums >= 2) {

                    EventSender.sendAppClick(
                        ReportEvent()
                            .setElementContent("学炒股_推荐tab_课程点击")
                            .setMessageTitle(item.group_title)
                            .setMessageId(item.group_course?.get(1)?.id)
                    )
                    CourseDetailLoadingActivity.start(mContext, item.group_course?.get(1)?.id)
                }
            }
        }
        holder.itemCourse3.setSingleClick {
            item.group_course?.size?.let { nums ->
                if (nums >= 3) {

                    EventSender.sendAppClick(
                        ReportEvent()
                            .setElementContent("学炒股_推荐tab_课程点击")
                            .setMessageTitle(item.group_title)
                            .setMessageId(item.group_course?.get(2)?.id)
                    )
                    CourseDetailLoadingActivity.start(mContext, item.group_course?.get(2)?.id)
                }
            }
        }

    }

    /**
     * An empty or null price, or one that starts with "0", shows as free. For example, "0.00"
     * becomes "免费" and "99" becomes "¥99".
     */
    private fun setPriceText(view: TextView, s: String?) {
        if (TextUtils.isEmpty(s) || s.orEmpty().startsWith("0")) {
            view.text = "免费"
        } else {
            view.text = "¥$s"
        }
    }

    /**
     * The tag container is hidden with GONE when the tag is empty. Its text is only written when a
     * tag is present.
     */
    private fun setTagVisibility(view: View, tvTag: TextView, tag: String?) {
        if (TextUtils.isEmpty(tag)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            tvTag.text = tag
        }
    }

    /**
     * The image URL is passed through unchanged, including null, to LcsImageLoader.
     */
    private fun loadCover(view: ImageView, s: String?) {
        LcsImageLoader.loadImage(view, s)
    }

    /**
     * The text is set directly, so a null title clears the view.
     */
    private fun setTitleText(view: TextView, s: String?) {
        view.text = s
    }

    /**
     * All child views are looked up once per holder, so binding does not repeat findViewById.
     * tvMore looks up the same id as llMore and so refers to the same view.
     */
    inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val llMore = itemView.findViewById<View>(R.id.ll_more)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
        val tvGroupDesc = itemView.findViewById<TextView>(R.id.tv_group_desc)
        val tvMore = itemView.findViewById<View>(R.id.ll_more)

        val tvCourseTitle1 = itemView.findViewById<TextView>(R.id.tv_course_title1)
        val tvCourseTitle2 = itemView.findViewById<TextView>(R.id.tv_course_title2)
        val tvCourseTitle3 = itemView.findViewById<TextView>(R.id.tv_course_title3)

        val tvCoursePrice1 = itemView.findViewById<TextView>(R.id.tv_course_price1)
        val tvCoursePrice2 = itemView.findViewById<TextView>(R.id.tv_course_price2)
        val tvCoursePrice3 = itemView.findViewById<TextView>(R.id.tv_course_price3)

        val tvLevel1 = itemView.findViewById<TextView>(R.id.tv_teacher_level1)
        val tvLevel2 = itemView.findViewById<TextView>(R.id.tv_teacher_level2)
        val tvLevel3 = itemView.findViewById<TextView>(R.id.tv_teacher_level3)

        val tvCourseNums = itemView.findViewById<TextView>(R.id.tv_course_nums)

        val ivCourseCover1 = itemView.findViewById<ImageView>(R.id.iv_course_cover1)
        val ivCourseCover2 = itemView.findViewById<ImageView>(R.id.iv_course_cover2)
        val ivCourseCover3 = itemView.findViewById<ImageView>(R.id.iv_course_cover3)

        val itemTag1 = itemView.findViewById<View>(R.id.rl_course_tag1)
        val itemTag2 = itemView.findViewById<View>(R.id.rl_course_tag2)
        val itemTag3 = itemView.findViewById<View>(R.id.rl_course_tag3)

        val itemCourse1 = itemView.findViewById<View>(R.id.cl_course1)
        val itemCourse2 = itemView.findViewById<View>(R.id.cl_course2)
        val itemCourse3 = itemView.findViewById<View>(R.id.cl_course3)

        /**
         * This is the container for the second row of courses. It is set to GONE only when there
         * are fewer than two courses.
         */
        val itemLlCourse2 = itemView.findViewById<View>(R.id.ll_course2)
    }

    /**
     * Called only from the "more" click, with the position captured at bind time.
     */
    interface ItemCallback{
        /***
         * 查看所有  数据
         */
        fun onCallBack(position: Int)
    }
}
