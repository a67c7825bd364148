/*
 * Shows up to three stock groups as horizontally snapping pages, with a tab strip kept in step
 * with the pager. The host calls refresh with a group model and optional mini-program info.
 * refresh rebuilds the tabs and hands the groups, a lock flag and an optional route to
 * PageAdapter. PageAdapter builds a fresh StockAdapter for each page's stock rows. Selecting a tab
 * scrolls the pager, and when the pager settles it selects the matching tab, with lastPos guarding
 * against redundant scrolls. The lock flag decides whether clicks go to the banner route or open
 * subject details, stock details or the add-to-watchlist screen.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeStockItemModel
import com.sina.licaishi_discover.model.HomeStockModel
import com.sina.licaishi_discover.model.WeixinPro
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.FrameworkApp

class LcsHomePushStockFragment : BaseFragment() {

    /**
     * Holds at most three groups, because refresh caps the list with take(3).
     */
    private var stockList: List<HomeStockModel>? = null
    /**
     * Mirrors the value last passed to pageAdapter, and only refresh writes it.
     */
    private var isLock = true
    private val pageAdapter = PageAdapter()
    /**
     * Tab index the pager was last told to scroll to; refresh resets it to 0 so the first tab of
     * new data does not trigger a scroll.
     */
    private var lastPos = 0
    private var onMoreClickListener: OnMoreClickListener? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_stock
    }

    override fun initData() {
        contentView.findViewById<RecyclerView>(R.id.rv_page).adapter = pageAdapter
        // Snapping keeps a single page fully in view, which lets the idle scroll handler map that
        // page straight to a tab index.
        PagerSnapHelper().attachToRecyclerView(contentView.findViewById<RecyclerView>(R.id.rv_page))
        contentView.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Reads the TabLayout's selected position rather than the callback argument, and
                // falls back to 0 if the view lookup fails.
                val pos = contentView.findViewById<TabLayout>(R.id.tab_layout)?.selectedTabPosition ?: 0
                // Selecting the tab that is already the target does nothing, so the scroll-idle
                // handler re-selecting the current page causes no extra scroll.
                if (pos == lastPos) return
                lastPos = pos
                contentView.findViewById<RecyclerView>(R.id.rv_page).smoothScrollToPosition(
                    pos
                )
            }

        })

        contentView.findViewById<RecyclerView>(R.id.rv_page).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only reacts once scrolling stops. If no page is fully visible the position is
                // -1, getTabAt returns null, and the tab selection is left unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (contentView.findViewById<RecyclerView>(R.id.rv_page).layoutManager as? LinearLayoutManager)
                        ?.findLastCompletelyVisibleItemPosition()
                        ?.let { t ->
                            contentView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(t)?.select()
                        }
                }
            }
        })

        // Forwards to the host listener; with none set the click is ignored.
        contentView.findViewById<LinearLayout>(R.id.ll_more).setSingleClickListener {
            onMoreClickListener?.onPushMoreClick()
        }
    }

    /**
     * Rebuilds the tabs and pages from model. If model or its data is null it returns after
     * setting the title, so the old tabs and pages stay on screen. Example: data with five groups
     * yields three tabs and three pages.
     */
    fun refresh(
        model: HomeIndexItemModel<HomeStockModel>?,
        zlXcxProgram: WeixinPro? = null
    ) {
        lastPos = 0
        // A null model or null title falls back to the fixed default title.
        contentView.findViewById<TextView>(R.id.tv_title).text = model?.title ?: "每日金股"
        val list = model?.data?.take(3) ?: return
        stockList = list

        // Tabs are cleared before re-adding so repeated refreshes do not accumulate tabs.
        contentView.findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()

        stockList?.forEach {
            // Each tab is a custom TextView labelled "#" plus the group title, or just "#" when
            // the title is null.
            contentView.findViewById<TabLayout>(R.id.tab_layout).addTab(
                contentView.findViewById<TabLayout>(
                    R.id.tab_layout
                ).newTab().setCustomView(createTextTab("#" + (it.title ?: "")))
            )
        }

        // isLock is true exactly when is_lock equals 0; any other value unlocks.
        isLock = model?.is_lock == 0

        // The route model is built only for the locked state with mini-program info present.
        // Otherwise the adapter gets a null model and locked clicks do nothing.
        if (isLock && zlXcxProgram != null) {
            val topModel = TalkTopModel()
            topModel.route.type = "goto_wxminipro"

            // path2/id2 are used only when both are non-empty; if either is empty, both values
            // fall back to path/id.
            if (!TextUtils.isEmpty(zlXcxProgram.path2) && !TextUtils.isEmpty(zlXcxProgram.id2)) {
                topModel.route.path = zlXcxProgram.path2
                topModel.route.relation_id = zlXcxProgram.id2
            } else {
                topModel.route.path = zlXcxProgram.path
                topModel.route.relation_id = zlXcxProgram.id
            }
            pageAdapter.refresh(stockList, isLock, topModel)
        } else {
            pageAdapter.refresh(stockList, isLock)
        }
    }

    /**
     * Inflated without a parent; the TabLayout takes the view as a custom tab view.
     */
    private fun createTextTab(text: String): TextView {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.tab_text_view_home_stock, null) as TextView
        view.text = text
        return view
    }

    fun setOnmoreClickListener(onMoreClickListener: OnMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener
    }

    override fun reloadData() {

    }

    /**
     * Adapter with one page per HomeStockModel; its lock flag and route model are passed down to
     * every page's StockAdapter.
     */
    @NBSInstrumented
    class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list: List<HomeStockModel> = listOf()
        var isLock = true
        var model: TalkTopModel? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.lcs_home_stock_page_item, parent, false)
            ) {

            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A new StockAdapter is made on every bind. The added state survives rebinding because
            // it is stored on the shared HomeStockItemModel objects.
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter =
                StockAdapter().also {
                    it.refresh(list[position].stocks ?: listOf(), isLock, model)
                }
            holder.itemView.findViewById<TextView>(R.id.tv_stock_des).text = list[position].desc
            // The description view carries the group as its tag, because onClick reads the group
            // from the clicked view's tag.
            holder.itemView.findViewById<TextView>(R.id.tv_stock_des).tag = list[position]
            // When locked, only the description is clickable. When unlocked, the whole page is
            // clickable and passes the description view so onClick still finds the tag.
            if(isLock){
                holder.itemView.findViewById<TextView>(R.id.tv_stock_des).setSingleClickListener {
                    onClick(it)
                }
            }
            else  holder.itemView.setSingleClickListener {
                onClick(holder.itemView.findViewById<TextView>(R.id.tv_stock_des))
            }
        }

        fun refresh(list: List<HomeStockModel>?, isLock: Boolean, model: TalkTopModel? = null) {
            this.model = model
            this.isLock = isLock
            // Caps at three groups here as well, so the page count matches the tab count built in
            // refresh.
            this.list = list?.take(3) ?: listOf()
            notifyDataSetChanged()
        }

        override fun onClick(v: View?) {
            // Locked clicks open the route built in refresh through the common module protocol;
            // without a route they are ignored.
            if (isLock) {
                if (model == null) return
                ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!
                    .commonModuleProtocol.BannerClickListenerInvoke(v?.context, model, 1, "", 0)
            } else {
                // The subject screen is passed a SpecialListBean that has only the group id set.
                val model = v?.tag as? HomeStockModel ?: return
                val list = ReCommendModel.SpecialListBean()
                list.id = model.id
                ARouter.getInstance().build("/news/subject/detail")
                        .withSerializable("subject", list)
                        .navigation(v.context)
            }

        }
    }

    @NBSInstrumented
    class StockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list: List<HomeStockItemModel> = listOf()
        var isLock = true
        var model: TalkTopModel? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_stock_item, parent, false)) {

            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = list[position]
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = model.name
            holder.itemView.findViewById<TextView>(R.id.tv_rate_desc).text = model.tag
            holder.itemView.findViewById<NumberTextView>(R.id.tv_rate).text = model.rate
            // Rate colouring by text: "--" and anything starting with "0.00" get the neutral grey.
            // A leading '-', as in "-1.25%", gets the falling colour. Everything else, such as
            // "2.10%" or a null rate, gets the rising colour.
            if (model.rate != "--") {
                if (model.rate?.startsWith("0.00") == true) {
                    holder.itemView.findViewById<NumberTextView>(R.id.tv_rate)
                        .setTextColor(Color.parseColor("#a5a5a5"))
                } else {
                    if (model.rate?.getOrNull(0) == '-') {
                        holder.itemView.findViewById<NumberTextView>(R.id.tv_rate)
                            .setTextColor(Color.parseColor("#19bd7a"))
                    } else {
                        holder.itemView.findViewById<NumberTextView>(R.id.tv_rate)
                            .setTextColor(Color.parseColor("#f74143"))
                    }

                }
            } else {
                holder.itemView.findViewById<NumberTextView>(R.id.tv_rate)
                    .setTextColor(Color.parseColor("#a5a5a5"))
            }
            // The first row hides its divider so the list has no separator above its top row.
            if (position == 0) {
                holder.itemView.findViewById<View>(R.id.view_divider).setVisibility(View.INVISIBLE)
            } else {
                holder.itemView.findViewById<View>(R.id.view_divider).setVisibility(View.VISIBLE)
            }
            // Button states: locked shows the unlock label on red; unlocked and already added
            // shows the added label muted; unlocked and not added shows the add label on red.
            if (isLock) {
                holder.itemView.findViewById<TextView>(R.id.tv_add).text = "解锁"
                holder.itemView.findViewById<TextView>(R.id.tv_add).setTextColor(
                    holder.itemView.context.resources.getColor(
                        R.color.white
                    )
                )
                holder.itemView.findViewById<TextView>(R.id.tv_add).backgroundTintList =
                    ColorStateList.valueOf(
                        holder.itemView.context.resources.getColor(
                            R.color.red_f74143
                        )
                    )
            } else {
                if (model.is_self_optional == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tv_add).text = "已添加"
                    holder.itemView.findViewById<TextView>(R.id.tv_add).setTextColor(
                        holder.itemView.context.resources.getColor(
                            R.color.gray_a5a5a5
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_add).backgroundTintList =
                        ColorStateList.valueOf(
                            holder.itemView.context.resources.getColor(R.color.color_e6e6e6)
                        )
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_add).text = "+自选"
                    holder.itemView.findViewById<TextView>(R.id.tv_add).setTextColor(
                        holder.itemView.context.resources.getColor(
                            R.color.white
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_add).backgroundTintList =
                        ColorStateList.valueOf(
                            holder.itemView.context.resources.getColor(
                                R.color.red_f74143
                            )
                        )
                }
            }
            // The row's tag holds its stock so onClick can tell which row was tapped.
            holder.itemView.tag = model
            holder.itemView.setSingleClickListener { v ->
                onClick(v)
            }
            if (model.is_self_optional == 1) {
                // Already added: the button swallows the click without acting on it
                holder.itemView.findViewById<TextView>(R.id.tv_add).setSingleClickListener {
                    onClick(null)
                }
            } else {
                // The button's tag holds the adapter position, which onClick uses to find and
                // update the stock after the add action.
                holder.itemView.findViewById<TextView>(R.id.tv_add).tag = position
                if (!isLock) {
                    holder.itemView.findViewById<TextView>(R.id.tv_add).setSingleClickListener {
                        onClick(it)
                    }
                }
            }

        }

        fun refresh(list: List<HomeStockItemModel>, isLock: Boolean, model: TalkTopModel?) {
            this.model = model
            this.isLock = isLock
            this.list = list
            notifyDataSetChanged()
        }

        /**
         * Locked: log the click, then open the route if one exists. Unlocked: a button tap opens
         * the add-to-watchlist screen, and any other tap logs and opens the stock's detail screen.
         */
        override fun onClick(v: View?) {
            if (isLock) {
                val model = v?.tag as? HomeStockItemModel ?: return
                AppClickEvent().setElementContent("推广首页_每日金股")
                    .setSymbol(model.symbol)
                    .setStockName(model.name)
                    .setCustomParams("渠道用户")
                    .setCustomParams2(if (isLock) "未解锁" else "已解锁")
                    .send()
                // The click event is sent before this check, so it is logged even when there is no
                // route to open.
                if (this.model == null) return
                ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!
                    .commonModuleProtocol.BannerClickListenerInvoke(v?.context, this.model, 1, "", 0)
            } else {
                if (v?.id == R.id.tv_add) {
                    // A tag that is not an Int or is out of range ends the click quietly.
                    val position = v.tag as? Int
                    position ?: return
                    (list.getOrNull(position) ?: return).let {
                        ModuleProtocolUtils.getCommonModuleProtocol(v.context)
                            .turntoAddCustomChooseActivity(v.context, it.symbol, it.name, true)
                        // The stock is marked added as soon as the add screen is launched. The row
                        // is then rebound, so the button shows the added state and later taps hit
                        // the no-op listener.
                        it.is_self_optional = 1
                        notifyItemChanged(position)
                    }
                } else {
                    val model = v?.tag as? HomeStockItemModel ?: return
                    AppClickEvent().setElementContent("推广首页_每日金股")
                        .setSymbol(model.symbol)
                        .setStockName(model.name)
                        .setCustomParams("渠道用户")
                        .setCustomParams2(if (isLock) "未解锁" else "已解锁")
                        .send()
                    // The row's context is cast to Activity for the detail screen call.
                    ModuleProtocolUtils.getCommonModuleProtocol(v?.context).turnToStockDetailActivity(
                        v?.context as Activity,
                        model.symbol, model.name
                    )
                }
            }

        }
    }

    /**
     * Implemented by the host to handle taps on the "more" area wired up in initData.
     */
    interface OnMoreClickListener {
        fun onPushMoreClick()
    }
}
