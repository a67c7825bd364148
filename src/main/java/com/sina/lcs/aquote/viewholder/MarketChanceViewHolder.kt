/*
 * Shows four market-opportunity pages (buy/sell signals, dragon-tiger activity, new and sub-new
 * stocks, five-day strong stocks) inside one RecyclerView row, paged by a tab bar. The views are
 * built once in the constructor; tab index and pager index match because both are filled in the
 * same order. The onBind methods forward data to the matching page view. Live price updates for
 * the signal page are subscribed only while tab 0 is selected.
 */
package com.sina.lcs.aquote.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.google.android.material.tabs.TabLayout
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.home.view.StrongStockView
import com.sina.lcs.aquote.home.view.SubNewStockView
import com.sina.lcs.aquote.home.view.WinnerView
import com.jalroto.gbs.widgets.NoScrollViewPager
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NMarketChanceModel
import com.sina.lcs.quotation.model.NStockModel
import com.sina.lcs.quotation.model.NWinnerListModel

/**
 * 市场机会的ViewHolder
 */
class MarketChanceViewHolder constructor(parent: View) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_layout_market_chance, null, false)) {

    /**
     * Held so subscribeStockInfo can read the selected tab; it stays null until initView finishes,
     * so any earlier call never subscribes.
     */
    private var tabLayout: TabLayout? = null
    //信号
    private lateinit var signalStockView: SubNewStockView
    //新股次新股
    private lateinit var subNewStockView: SubNewStockView
    //龙虎动态
    private lateinit var winnerView: WinnerView
    //强势股
    private lateinit var strongStockView: StrongStockView
    //vp里的view
    private val viewList = ArrayList<View>()


    init {
        // The layout is inflated with a null parent, so the root gets no layout params from the
        // XML; full width and wrap height are set here instead.
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        initView(parent)
    }

    private fun initView(parent: View) {
        // Clearing first keeps the list at exactly four views if this runs again.
        viewList.clear()
        //信号
        signalStockView = SubNewStockView(parent.context)
        viewList.add(signalStockView)
        //龙虎动态
        winnerView = WinnerView(parent.context)
        viewList.add(winnerView)
        //新股次新股
        subNewStockView = SubNewStockView(parent.context)
        viewList.add(subNewStockView)
        //强势股
        strongStockView = StrongStockView(parent.context)
        viewList.add(strongStockView)
        //vp
        val vp = itemView.findViewById<NoScrollViewPager>(R.id.vp_market_chance)
        vp.setCanSroll(false)
        // The adapter returns the same four view instances every time; destroyItem only detaches a
        // page and never recreates it.
        vp.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return viewList.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = viewList[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(viewList[position])
            }

        }

        //tab
        val tabLayout = itemView.findViewById<TabLayout>(R.id.tab_layout)
        // A transparent ripple removes the tap ripple on tabs.
        tabLayout.tabRippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
        addTab(tabLayout, "买卖信号")
        addTab(tabLayout, "龙虎动态")
        addTab(tabLayout, "新股与次新股")
        addTab(tabLayout, "近五日强势股")
        // The listener is registered after the tabs are added, so TabLayout's automatic selection
        // of the first added tab does not fire it.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // By this callback selectedTabPosition already equals tab.position, so this
                // subscribes only when the signal tab becomes selected.
                if (tabLayout.selectedTabPosition == 0) {
                    subscribeStockInfo()
                }
                // Tab 3 (strong stocks) sends no click event.
                when (tab.position) {
                    0 ->
                        AppClickEvent().setEvent("行情_沪深_市场机会tab_买卖信号").send()
                    1 ->
                        AppClickEvent().setEvent("行情_沪深_市场机会tab_龙虎动态").send()
                    2 ->
                        AppClickEvent().setEvent("行情_沪深_市场机会tab_新股次新股").send()
                    else -> {}
                }
                // This switches pages without animation; tab.position is a valid pager index
                // because both lists hold four entries in the same order.
                vp.setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Leaving tab 0 stops the signal view's price subscription, so updates run only
                // while that page is shown.
                if (tab.position == 0) {
                    unSubscribeStockInfo()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        this.tabLayout = tabLayout
    }

    private fun addTab(tabLayout: TabLayout, text: String) {
        val tab = tabLayout.newTab().setCustomView(R.layout.item_quotation_market_chance_tab)
        (tab.customView as TextView).text = text
        tabLayout.addTab(tab)
    }


    /**
     * 赋值-买卖信号
     */
    fun onBindSignal(nShapeStock: List<NMarketChanceModel>) {
        signalStockView.onBind(nShapeStock)
    }

    /**
     * 赋值-新股次新股
     */
    fun onBindNew(nipoModel: List<NMarketChanceModel>) {
        // The second argument is passed as false here, unlike onBindSignal, which uses the
        // one-argument onBind.
        subNewStockView.onBind(nipoModel, false)
    }

    /**
     * 赋值-龙虎动态
     */
    fun onBind(nWinnerListModel: NWinnerListModel) {
        winnerView.onBind(nWinnerListModel)
    }

    /**
     * 赋值-强势股
     */
    fun onBindStrongStock(data: List<NStockModel>?) {
        // A null list is passed straight through to the view.
        strongStockView.onBind(data)
    }

    /**
     * 订阅数据_点股价
     */
    fun subscribeStockInfo() {
        // Callers may invoke this at any time; it does nothing while another tab is shown or
        // before initView has set the field.
        if (tabLayout?.selectedTabPosition == 0) {
            signalStockView.subscribeStockInfo()
        }
    }

    /**
     * 取消订阅数据_点股价
     */
    fun unSubscribeStockInfo() {
        // This runs unconditionally, without a tab check, so it also stops a subscription started
        // on tab 0.
        signalStockView.unSubscribeStockInfo()
    }

}
