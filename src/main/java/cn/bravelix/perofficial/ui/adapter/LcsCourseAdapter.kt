/*
 * Displays course cards in a RecyclerView from a private list: setData replaces the contents and
 * loadmore appends to them. Each bound item stores its position in the view tag, and the adapter
 * itself is the click listener. On a tap it reads that tag, invokes the optional callback with the
 * course, and then opens the course detail screen. Only the last card shows the bottom text block.
 * Prices that are empty or zero are shown as free.
 */
package cn.bravelix.perofficial.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.model.CourseModel
import com.sina.licaishi_library.utils.setVisiableText
import kotlinx.android.synthetic.main.lcs_item_planner_course.view.*
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity

@NBSInstrumented
class LcsCourseAdapter : RecyclerView.Adapter<LcsCourseAdapter.Holder>(), View.OnClickListener {

    /**
     * The adapter copies incoming lists into its own list, so later changes to the caller's list
     * have no effect here.
     */
    private val list = ArrayList<CourseModel>()

    private var callback: ((CourseModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_item_planner_course, parent, false)
        return Holder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Example: with 5 courses, only position 4 is bound with isLast = true.
        if (position == list.size-1){//最后一个item
            holder.bind(list[position], true)
        }else{
            holder.bind(list[position],false)
        }
        // onClick reads this position back. A stale tag is tolerated because onClick uses
        // getOrNull.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    fun setItemClickCallback(callback: ((CourseModel) -> Unit)) {
        this.callback = callback
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // try/finally makes the exit and tracking calls run even when the early return below is
        // taken.
        try {
            val position = v.tag as Int
            // An out-of-range position returns without calling the callback or navigating.
            val data = list.getOrNull(position) ?: return
            callback?.invoke(data)
            // The callback runs before the detail activity starts.
            CourseDetailLoadingActivity.start(v.context, data.id)
        } finally {
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun setData(list: List<CourseModel>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun loadmore(list: List<CourseModel>) {
        val len = list.size
        // An empty page returns without redrawing.
        if (list.isEmpty()) return
        val size = this.list.size
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(model: CourseModel,isLast: Boolean) {
            LcsImageLoader.loadImage(itemView.iv_thumb, model.image, true)
            // Only free_show "1" shows the free badge. INVISIBLE, unlike GONE, keeps its space in
            // the layout.
            itemView.tv_free.visibility = when (model.free_show) {
                "1" -> View.VISIBLE
                else -> View.INVISIBLE
            }
            itemView.tv_content.text = model.title
            // Example: a price of "9.9" shows as 9.9 followed by the currency suffix, while "0" or
            // an empty price shows the free label.
            itemView.tv_price.text = if (isFreeCourse(model.subscription_price)) "免费" else "${model.subscription_price}盈元宝"
            itemView.tv_count.text = "${model.chapter_total}课时"

            val tv_tag = itemView.findViewById<TextView>(R.id.tv_tag)
            tv_tag.setVisiableText(model.tag)

            if (isLast){
                itemView.ll_bottomText_lcsPlannerCourse_item.visibility = View.VISIBLE
            }else{
                itemView.ll_bottomText_lcsPlannerCourse_item.visibility = View.GONE
            }
        }

        /**
         * Examples: null or "" gives true; "0" and "0.00" parse to 0F and give true; "abc" falls
         * back to -1F and gives false; "9.9" gives false.
         */
        private fun isFreeCourse(price: String?): Boolean {
            val t = try {
                price?.toFloat()
            } catch (e: Exception) {
                -1F
            }

            return TextUtils.isEmpty(price) || t == 0F
        }
    }
}
