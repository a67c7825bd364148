/*
 * Shows a search bar and a horizontal row of fixed-size image tabs inside a feed item. The
 * constructor sets up the row once, with a horizontal layout manager, a TabsAdapter and a spacing
 * decoration. Each bind hands the item's tabs to that same adapter, replacing what it held, or
 * hides the row when there are none. Tapping a tab passes its route to the base app's common
 * module protocol. Tapping the search bar sends a click event and opens search.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.OptionalColumnModel
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ScreenUtil
import sina.com.cn.courseplugin.ui.view.RoundCornerTransform

/**
 * The item view comes from getItemView in the companion, because the superclass constructor needs
 * a View before any field of this class exists.
 */
@NBSInstrumented
class ViewsLongBannerHolder(parent: ViewGroup) : LcsInformViewHolder(getItemView(parent)), View.OnClickListener {

    private val clSearchView: ConstraintLayout = itemView.findViewById(R.id.cl_search)
    private val tabsListView: RecyclerView = itemView.findViewById(R.id.views_long_banner_hsv)
    /**
     * Taken from the parent at construction; onClick passes it when opening search.
     */
    private var context: Context = parent.context

    /**
     * Runs once per holder, so every bind reuses one adapter and one decoration; decorations add
     * up their offsets, so adding one in bind would widen the gaps each time.
     */
    init {
        tabsListView?.apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = TabsAdapter()
            // 15dp at both outer ends, 12dp between items
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // With one tab, only the first branch runs, so it gets a 15dp left inset and a 15dp
                // right inset. With three tabs the left insets are 15, 12 and 12dp, and the last
                // tab also gets a 15dp right inset.
                override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                    super.getItemOffsets(outRect, itemPosition, parent)
                    if (itemPosition == 0) {
                        outRect.left = ScreenUtil.dp2px(parent.context, 15f).toInt()
                        // Uses the adapter's current count, so after updateTabsData replaces the
                        // list, the next layout checks the new last position.
                        if (itemPosition == (tabsListView.adapter?.itemCount ?: 0) - 1) {
                            outRect.right = ScreenUtil.dp2px(parent.context, 15f).toInt()
                        }
                    } else if (itemPosition == (tabsListView.adapter?.itemCount ?: 0) - 1) {
                        outRect.left = ScreenUtil.dp2px(parent.context, 12f).toInt()
                        outRect.right = ScreenUtil.dp2px(parent.context, 15f).toInt()
                    } else {
                        outRect.left = ScreenUtil.dp2px(parent.context, 12f).toInt()
                    }
                }
            })
        }
    }

    /**
     * The search listener is set on every bind; if the adapter is not a TabsAdapter the cast gives
     * null and bind returns without loading tabs.
     */
    override fun bind(item: PromotionAllModel, position: Int) {
        clSearchView.setOnClickListener(this)
        if (item.tabs == null || item.tabs.isNullOrEmpty()) {
            tabsListView.visibility = View.GONE
            return
        }
        tabsListView.visibility = View.VISIBLE
        val tabsAdapter = tabsListView.adapter as? TabsAdapter ?: return
        // Passing true clears the old tabs first, so a recycled holder shows only this item's tabs
        // and does not append them to the previous item's.
        tabsAdapter.updateTabsData(item.tabs, true)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit calls bracket the handling; ids other than cl_search get only these
        // tracking calls.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when(v?.id) {
            R.id.cl_search -> {
                val appMap = AppClickEvent().setElementContent("\u8d44\u8baftab_\u641c\u7d22")
                EventSender.sendEvent(appMap)
                // Opens search with "ALL"; if the base app or its protocol is null, the safe calls
                // skip this step.
                ModuleProtocolUtils.getBaseApp(v?.context)?.commonModuleProtocol?.turntosearch(context,"ALL");
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Wraps the plain ImageView made in onCreateViewHolder and sizes it to 120dp by 65dp. The
     * click listener is set once in init and reads mData, so it always acts on the tab from the
     * latest onBind.
     */
    private class TabsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var mData: OptionalColumnModel? = null
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ScreenUtil.dp2px(itemView.context, 120f).toInt(),
                ScreenUtil.dp2px(itemView.context, 65f).toInt())
            itemView.setOnClickListener { view ->
                mData?.let {
                    if (it.route != null) {
                        // An empty relation_id is filled with author_id on the model's route
                        // object itself, so the value is still there on later clicks.
                        if(TextUtils.isEmpty(it.route.relation_id)){
                            it.route.relation_id = it.author_id
                        }
                        ModuleProtocolUtils.getBaseApp(itemView.context)?.commonModuleProtocol
                            ?.BannerClickListenerInvoke(itemView.context, it.route, 0, null, 0)
                    }
                }
                // Runs on every tap, even when mData or its route is null.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        fun onBind(data: OptionalColumnModel?) {
            mData = data
            // The cast in into() depends on onCreateViewHolder always creating an ImageView.
            Glide.with(itemView.context).load(data?.image)
                    .transform(RoundCornerTransform(itemView.context, 4f, false, false, false, false))
                    .into(itemView as ImageView)
        }
    }

    private class TabsAdapter(): RecyclerView.Adapter<TabsViewHolder>() {

        private var tabsData: ArrayList<OptionalColumnModel>? = null

        /**
         * A null or empty list returns early and leaves the old tabs in place; with isRefresh
         * false the new tabs are appended.
         */
        fun updateTabsData(tabsList: List<OptionalColumnModel>?, isRefresh: Boolean = false) {
            if (tabsList.isNullOrEmpty()) {
                return
            }
            if (tabsData == null) {
                tabsData = ArrayList()
            }
            if (isRefresh) {
                tabsData?.clear()
            }
            tabsData?.addAll(tabsList)
            // A full refresh also re-runs the decoration, whose last-tab right inset depends on
            // the count.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabsViewHolder = TabsViewHolder(ImageView(parent.context))

        override fun onBindViewHolder(holder: TabsViewHolder, position: Int) {
            holder.onBind(tabsData?.get(position))
        }

        /**
         * Stays 0 until the first non-empty update.
         */
        override fun getItemCount(): Int = tabsData?.size ?: 0
    }
    companion object {
        /**
         * Inflated with attachToRoot false because the RecyclerView attaches item views itself.
         */
        fun getItemView(parent: ViewGroup) : View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_views_long_banner_layout, parent, false)
        }
    }
}
