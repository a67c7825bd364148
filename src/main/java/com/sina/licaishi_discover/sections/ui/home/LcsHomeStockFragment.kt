/*
 * Shows up to three stock themes as horizontally snapping pages, with a TabLayout kept in step
 * with the pager. The `initData` method attaches `PageAdapter` to the pager and wires listeners in
 * both directions: a tab selection scrolls the pager, and a settled swipe selects the matching
 * tab. The `refresh` method rebuilds the tabs and gives the same capped list to `PageAdapter`.
 * Each page binds its own `StockAdapter`, whose rows open a stock detail screen or an
 * add-to-watchlist screen. `lastPos` is shared by `refresh` and the tab listener so that a
 * selection matching the current page is skipped.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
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
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeStockItemModel
import com.sina.licaishi_discover.model.HomeStockModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

import java.io.Serializable

class LcsHomeStockFragment : BaseFragment() {
    /**
     * Null until `refresh` gets non-null data, then holds at most three themes; a tab index is
     * used directly as an index into this list.
     */
    private var stockList: List<HomeStockModel>? = null
    /**
     * Created with the fragment, so `initData` can attach it and `refresh` can later fill it.
     */
    private val pageAdapter = PageAdapter()
    private var onMoreClickListener: OnMoreClickListener? = null
    override fun getContentViewLayoutId() = R.layout.lcs_home_fragment_item_stock

    override fun initData() {

        contentView.findViewById<RecyclerView>(R.id.rv_page).adapter = pageAdapter

        // Snapping leaves one theme page settled in view, which keeps page index equal to tab
        // index for the two listeners below.
        PagerSnapHelper().attachToRecyclerView(contentView.findViewById<RecyclerView>(R.id.rv_page))
        contentView.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The position is read from the TabLayout instead of the callback argument, and
                // falls back to 0 when the view lookup gives null.
                val pos = contentView.findViewById<TabLayout>(R.id.tab_layout)?.selectedTabPosition?:0
                // When `refresh` adds the first tab to an empty TabLayout, that tab is selected at
                // position 0 while `lastPos` is 0, so this return skips both the event and the
                // scroll.
                if (pos == lastPos) {
                    return
                }
                lastPos = pos

                // `getOrNull` gives null for a position past `stockList`, so the event title
                // becomes an empty string.
                AppClickEvent().setElementContent("首页_每日金股_板块名称").setMessageTitle(stockList?.getOrNull(pos)?.title ?: "").send()
                // This works because pages and tabs are built from the same list in the same
                // order.
                contentView.findViewById<RecyclerView>(R.id.rv_page).smoothScrollToPosition(pos)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        contentView.findViewById<RecyclerView>(R.id.rv_page).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only once scrolling stops means the snap has settled, so the fully
                // visible page is the one the user landed on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                // 滚动停止
                {
                    // The `return` covers a layout manager that is not a LinearLayoutManager. If
                    // no page is fully visible, the result is -1 and `getTabAt` returns null, so
                    // no tab is selected.
                    val postion = (contentView.findViewById<RecyclerView>(R.id.rv_page).layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
                            ?: return
                    val tab = contentView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(postion)
                    // Selecting here runs `onTabSelected`, which logs the event and scrolls to the
                    // page that is already shown.
                    tab?.select()
                }
            }
        })

        // The click is forwarded to whatever listener `setOnmoreClickListener` last registered;
        // with none set, only the event is sent.
        contentView.findViewById<LinearLayout>(R.id.ll_more).apply {
            setSingleClickListener {
                AppClickEvent().setElementContent("首页_每日金股_全部").send()
                onMoreClickListener?.onMoreClick()
            }
        }
    }

    fun refresh(model: HomeIndexItemModel<HomeStockModel>?) {
        // The title is set before the data check, so it updates even when the data is null.
        contentView.findViewById<TextView>(R.id.tv_title).text = model?.title ?: "每日金股"
        // Null data returns here and leaves the old tabs and pages in place. Otherwise only the
        // first three themes are kept.
        this.stockList = model?.data?.take(3) ?: return
        // This must be reset before the tabs are rebuilt, so that the automatic selection of the
        // new first tab matches `lastPos` and is ignored.
        lastPos = 0
        contentView.findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
        stockList?.forEach {
            // Each label is prefixed with '#'; a null title gives a tab reading just "#".
            contentView.findViewById<TabLayout>(R.id.tab_layout).addTab(contentView.findViewById<TabLayout>(R.id.tab_layout).newTab().setCustomView(createTextTab("#${it.title ?: ""}")))
        }

        pageAdapter.refresh(stockList)
    }


    /**
     * The layout is inflated with no parent, so its root must be a TextView or the cast throws
     * ClassCastException.
     */
    private fun createTextTab(text: String): TextView {
        return (LayoutInflater.from(context).inflate(R.layout.tab_text_view_home_stock, null) as TextView).apply {
            this.text = text
        }
    }


    /**
     * Binds one page per theme, each holding a description and a nested stock list. It also
     * handles the description click itself.
     */
    class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list: List<HomeStockModel> = emptyList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_stock_page_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {
            }
        }

        override fun getItemCount() = list.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A fresh StockAdapter is built on every bind, so a recycled page never keeps rows
            // from its previous theme.
            val adapter = StockAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            holder.itemView.findViewById<TextView>(R.id.tv_stock_des).text = list[position].desc
            adapter.refresh(list[position].stocks ?: emptyList())
            // The tag carries the theme to `onClick`, which reads it back from the tapped view.
            holder.itemView.findViewById<TextView>(R.id.tv_stock_des).tag=list[position]
            holder.itemView.findViewById<TextView>(R.id.tv_stock_des).setSingleClickListener { onClick(it) }
        }

        fun refresh(list: List<HomeStockModel>?) {
            // The list is capped at three again, and null becomes an empty list, so the pager
            // shows no pages.
            this.list = list?.take(3) ?: emptyList()
            notifyDataSetChanged()
        }

        override fun onClick(v: View?) {
            // A view without a HomeStockModel tag ends the click here.
            val desc = v?.tag as? HomeStockModel?:return
            AppClickEvent().setElementContent("首页_每日金股_板块描述").setCustomParams(desc.title).send()
            // Only the theme id is copied into the bean that is routed to the subject detail
            // screen.
            val model= ReCommendModel.SpecialListBean()
            model.id = desc.id
            ARouter.getInstance().build("/news/subject/detail")
                    .withSerializable("subject", model as Serializable?)
                    .navigation(v?.context)
        }

    }


    /**
     * Binds one row per stock, showing the name, tag, coloured rate and watchlist button. The
     * adapter is also the click handler for rows and buttons.
     */
    class StockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list: List<HomeStockItemModel> = emptyList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_stock_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {
            }
        }

        override fun getItemCount() = list.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = list[position]
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = model.name
            holder.itemView.findViewById<TextView>(R.id.tv_rate_desc).text = model.tag
            holder.itemView.findViewById<NumberTextView>(R.id.tv_rate).text = model.rate
            // Colour by the rate text: "-1.20%" starts with '-' and is green, "2.50%" is red, and
            // "--" or "0.00%" is grey.
            if (model.rate != "--"&&model.rate?.startsWith("0.00") != true) {
                if (model.rate?.getOrNull(0)=='-') {
                    holder.itemView.findViewById<NumberTextView>(R.id.tv_rate).setTextColor(Color.parseColor("#19bd7a"))
                } else {
                    holder.itemView.findViewById<NumberTextView>(R.id.tv_rate).setTextColor(Color.parseColor("#f74143"))
                }
            } else {
                holder.itemView.findViewById<NumberTextView>(R.id.tv_rate).setTextColor(Color.parseColor("#a5a5a5"))
            }


            // The divider is hidden above the first row. Both branches set visibility because row
            // views are recycled.
            if (position == 0) {
               holder.itemView.findViewById<View>(R.id.view_divider).visibility=View.INVISIBLE
            } else {
                holder.itemView.findViewById<View>(R.id.view_divider).visibility=View.VISIBLE
            }

            // An `is_self_optional` of 1 means the stock is already on the watchlist; any other
            // value shows the add state.
            if (model.is_self_optional != 1) {
                holder.itemView.findViewById<TextView>(R.id.tv_add).apply {
                    text = "+自选"
                    setTextColor(holder.itemView.context.resources.getColor(R.color.white))
                    backgroundTintList = ColorStateList.valueOf(holder.itemView.context.resources.getColor(R.color.red_f74143))
                }

            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_add).apply {
                    text = "已添加"
                    setTextColor(holder.itemView.context.resources.getColor(R.color.gray_a5a5a5))
                    backgroundTintList = ColorStateList.valueOf(holder.itemView.context.resources.getColor(R.color.color_e6e6e6))
                }
            }
            holder.itemView.tag = model
            // The row's tag is the stock model, which `onClick` reads in its non-button branch.
            holder.itemView.setSingleClickListener { onClick(it) }
            if (model.is_self_optional != 1) {
                // Only the add button carries the row position as its tag, which `onClick` uses to
                // find and update the model.
                holder.itemView.findViewById<TextView>(R.id.tv_add).tag = position
                holder.itemView.findViewById<TextView>(R.id.tv_add).setSingleClickListener { onClick(it) }
            }else{
                // Passing null sends `onClick` to its row branch, where the null tag ends it, so
                // tapping an added stock does nothing.
                holder.itemView.findViewById<TextView>(R.id.tv_add).setSingleClickListener { onClick(null) }
            }
        }

        fun refresh(list: List<HomeStockItemModel>) {
            this.list = list
            notifyDataSetChanged()
        }

        override fun onClick(v: View?) {
            // Clicks are told apart by view id: the add button versus the whole row.
            if (v?.id == R.id.tv_add) {
                val pos = v.tag as? Int ?: return
                val model = list.getOrNull(pos) ?: return
                AppClickEvent().setElementContent("首页_每日金股_加自选").setSymbol(model.symbol).setStockName(model.name).send()
                ModuleProtocolUtils.getCommonModuleProtocol(v?.context).turntoAddCustomChooseActivity(v?.context, model.symbol, model.name, true)
                // The model is marked as added locally and its row is rebound, so the button
                // changes straight away rather than waiting on the add screen's result.
                model.is_self_optional = 1
                notifyItemChanged(pos)
            } else {
                val model = v?.tag as? HomeStockItemModel ?: return
                AppClickEvent().setElementContent("首页_每日金股_股票信息").setSymbol(model.symbol).setStockName(model.name).send()
                ModuleProtocolUtils.getCommonModuleProtocol(v?.context).turnToStockDetailActivity(v?.context as Activity, model?.symbol, model?.name)
            }
        }

    }

    /**
     * This is the index of the last tab handled by onTabSelected. It is reset to 0 whenever a
     * refresh rebuilds the tabs.
     */
    private var lastPos = 0;
    /**
     * Empty: this fragment's data arrives only through `refresh`.
     */
    override fun reloadData() {
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setOnmoreClickListener(onMoreClickListener: OnMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener
    }

    interface OnMoreClickListener {
        fun onMoreClick()
    }
}
