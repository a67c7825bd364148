/*
 * Shows course live items in a RecyclerView, where only position 0 may use a header card and all
 * other rows use a normal card. setItems replaces the list and redraws it. Each bind stores the
 * row's position in the view tag and sets a single-click listener. onClick reads that tag back to
 * find the item and open its router through the banner service.
 */
package sina.com.cn.courseplugin.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.protocol.service.ServiceManager
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.tools.setSingleClick
import sina.com.cn.courseplugin.ui.viewholder.CourseLiveHeaderHolder
import sina.com.cn.courseplugin.ui.viewholder.CourseLiveNormalHolder

/**
 * @param isShowTop 是否显示营顶部卡片
 */
@NBSInstrumented
internal class CourseLiveAdapter(
    private val owner: LifecycleOwner,
    private val isShowTop: Boolean,
    private val isFromMainView: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Backing list owned by this adapter; only setItems replaces its contents, so positions stored
     * in view tags refer to this list.
     */
    private val items = mutableListOf<RespCourseLiveItemModel>()

    /**
     * Type 1 marks the first row as a header candidate; every other position gets type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A header holder is built only when the row is type 1 and isShowTop is set; otherwise
        // even position 0 gets a normal holder bound with items[0].
        if (viewType == 1 && isShowTop) {
            if (isFromMainView) {
                CourseLiveHeaderHolder.TYPE_PAGE_FIND
            } else {
                CourseLiveHeaderHolder.TYPE_PAGE_DETAIL
            }
            val holder = CourseLiveHeaderHolder(parent)
            // The header holder is added as an observer of the owner's lifecycle so it receives
            // that lifecycle's events.
            owner.lifecycle.addObserver(holder)
            return holder
        }
        return CourseLiveNormalHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CourseLiveHeaderHolder -> holder.bindItem(items[position])
            is CourseLiveNormalHolder -> holder.bind(items[position])
        }
        // The tag is read back in onClick; it is reset on every bind, so reused views point at
        // their current row.
        holder.itemView.tag = position
        holder.itemView.setSingleClick { onClick(it) }
    }

    fun setItems(list: List<RespCourseLiveItemModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A click ends quietly if the tag is not an Int, the position is outside the list, or the
        // item has no router.
        val position = v?.tag as? Int ?: return
        val item = items.getOrNull(position) ?: return
        val router = item.router ?: return
        ServiceManager.bannerService?.invokeRouter(v.context, router)
    }

}
