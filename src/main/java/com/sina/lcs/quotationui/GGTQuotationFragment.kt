/*
 * Shows the quote page for one stock: a title bar, one market-specific order-book child fragment,
 * a chart child fragment, an optional buy/sell child fragment, a tabbed pager and a bottom action
 * bar. The stock comes in through buildFragment's arguments, may be swapped for the helper's copy
 * in onViewCreated, and is then shared by every child fragment and request. onResume registers on
 * EventBus and opens the socket subscriptions and the detail request; onPause and onDestroyView
 * release them, so the event handlers only receive events between resume and pause. Results come
 * back as EventBus events that update views by posting to them, and a chart orientation request
 * switches between a full-screen chart and the full page.
 */
package com.sina.lcs.quotationui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.core.widget.NestedScrollView
import androidx.legacy.widget.Space
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.nortevio.appframework.BaseFragment
import com.nortevio.appframework.BaseFragmentPresenter
import com.nortevio.appframework.FragmentStackUtils
import com.nortevio.ngt.quotation.socket.Subscriptions
import com.nortevio.ngt.quotation.socket.Subscription
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.gesture.ChartEventListener
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.support.core.utils.ScreenUtils
import com.lorneza.StockFormatter
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.lcs_quote_service.fd.StockDetail
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.RequestFactory
import com.lorneza.socketprovider.SubscriptionGroup
import com.sina.ggt.quote.detail.buyandsell.BuySellFragment
import com.sina.lcs.quotationui.events.HkIndexEvent
import com.sina.lcs.quotationui.events.StockEvent
import com.sina.lcs.quotationui.events.StockPermissionEvent
import com.sina.lcs.quotationui.events.ToLcsEvent
import com.sina.lcs.quotationui.events.UsIndexEvent
import com.sina.lcs.quotationui.pankou.HKPankouFragment
import com.sina.lcs.quotationui.pankou.HSGTPankouFragment
import com.sina.lcs.quotationui.pankou.USPankouFragment
import com.sina.lcs.quotationui.widget.FixedIndicatorTabLayout
import com.sina.lcs.quotationui.widget.FixedNestedScrollView
import com.sina.lcs.quotationui.widget.QuoteTitleBar

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * Implements ChartEventListener so the chart can ask it to rotate the screen; the other chart
 * callbacks do nothing.
 */
class GGTQuotationFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), ChartEventListener {

    /**
     * Assigned in onViewCreated and later mutated by getStockDetail; anything that reads it before
     * onViewCreated throws.
     */
    private lateinit var stock: Stock
    /**
     * Index feed subscription, replaced on every resume and nulled by unsubscribeIndexes.
     */
    private var fhsIndexSubscribe: Subscription? = null
    /**
     * Socket group for this stock, created again on every onResume after the previous one is
     * cancelled.
     */
    private var stockComSub: SubscriptionGroup? = null
    /**
     * Pending detail request, cancelled before each new request and when the view is destroyed.
     */
    private var stockDetailSub: rx.Subscription? = null
    private var buySub: com.nortevio.ngt.quotation.socket.Subscription? = null
    private var sellSub: com.nortevio.ngt.quotation.socket.Subscription? = null
    /**
     * Set in showChartFragment; getStockDetail pushes the ei value into it.
     */
    private var fragment: ChartFragment? = null//k线实例
    /**
     * Set only by initAddOptionView from a ToLcsEvent result; a tap on the optional button reads
     * it to choose between adding and deleting.
     */
    private var isAdd = false //是否自选股
    /**
     * In portrait the surrounding panels come back and the chart gets its fixed dimen height. In
     * any other requested orientation they are hidden and the chart fills the screen height minus
     * 54dp.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity!!.requestedOrientation === ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view!!.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.VISIBLE
            view!!.findViewById<Space>(R.id.space)?.visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.fl_buy_sell_container)?.visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            // Restores the dimen height because the non-portrait branch overwrote it.
            view!!.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams?.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            showBottomShadow()
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.GONE
            view!!.findViewById<Space>(R.id.space)?.visibility = View.GONE
            view!!.findViewById<FrameLayout>(R.id.fl_buy_sell_container)?.visibility = View.GONE
            view!!.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            val layoutParams: ViewGroup.LayoutParams? = view!!.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            val screenSize = ScreenUtils.getScreenHeight(context)
            // Example: a screen height of 1920px at density 3 gives 54dp = 162px, so the chart
            // height becomes 1758px.
            layoutParams?.let { it.height = (screenSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, resources.displayMetrics)).toInt() }
            hideBottomShadow()
        }
    }

    private fun showBottomShadow() {
        view!!.findViewById<ImageView>(R.id.bottom_shadow).visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE, so the shadow keeps its space in the layout.
     */
    private fun hideBottomShadow() {
        view!!.findViewById<ImageView>(R.id.bottom_shadow).visibility = View.INVISIBLE
    }

    companion object {
        @JvmField
        var KEY_STOCK = "stock"

        @JvmStatic
        fun buildFragment(stock: Stock): GGTQuotationFragment {
            val fragment = GGTQuotationFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ggt_quotation_ui, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments!!.getParcelable(KEY_STOCK)
        //若 GGTQuotationHelper 中能取到对应的 stock，则使用它
        GGTQuotationHelper.getInstance().getStock(stock)?.let { stock = it }
        // Asks the host whether the stock is in the optional list. HK symbols are keyed as "hk"
        // plus the symbol, the same keys the add and delete events use.
        EventBus.getDefault().post(ToLcsEvent.getIsAddOptional(if (stock.isHkExchange) "hk" + stock.symbol else stock.symbol))
        initTitle()
        // Exactly one order-book fragment goes into pankou_container: HK, then US, otherwise the
        // HSGT version.
        if (stock.isHkExchange) {
            showHKPankouFragment()
        } else if (stock.isUsExchange) {
            showUSPankouFragment()
        } else {
            showHSGTPankouFragment()
        }
        initScrollView()
        // Also wires this fragment as the chart listener and starts the KP-line query.
        showChartFragment()
        // Level2 或 isChina 时显示买卖盘
        if (GGTQuotationHelper.getInstance().provider.isLevel2 ||
            GGTQuotationHelper.getInstance().provider.isChina)
            showBuySellFragment()

        initViewPage()
        initBottomView()
    }

    /**
     * Asks the provider whether the KP line applies to this stock and, on the main thread, looks
     * the chart up by tag and sets its visibility. A null answer counts as false. It runs when the
     * chart is set up and again on each StockPermissionEvent.
     */
    private fun setupShowKP() {
        GGTQuotationHelper.getInstance().provider.isShowKp(stock)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : GGTSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName) as? ChartFragment
                    fragment?.setKpVisible(t ?: false)
                    Log.d("setupShowKP", "-------$t--------$fragment")
                }
            })
    }

    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: StockPermissionEvent) {
        // A permission change can alter whether the KP line applies, so the query is repeated.
        setupShowKP()
    }

    /**
     * Fills the title bar from the stock. The back button goes to handleBack and the search icon
     * posts a search event to the host.
     */
    private fun initTitle() {
        updateTitleBar()
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar)
            .setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
                override fun onBackClick() {
                    handleBack()
                }

                override fun onSearchIconClick() {
                    EventBus.getDefault().post(ToLcsEvent.gotoLcsSearch())
                }
            })
    }

    /**
     * 购买
     */
    private fun gotoBuy() {
        // Cancels the buy and sell subscriptions, then opens the buy screen through the helper's
        // navigator. The fragment must be attached, or the activity cast fails.
        sellSub?.unsubscribe()
        buySub?.unsubscribe()
        GGTQuotationHelper.getInstance().navigator.gotoBuyUI(activity as Activity, stock)
    }


    /**
     * 卖出
     */
    private fun gotoSell() {
        sellSub?.unsubscribe()
        buySub?.unsubscribe()
        GGTQuotationHelper.getInstance().navigator.gotoSellUI(activity as Activity, stock)
    }

    /**
     * Buy goes to gotoBuy, and sell only shows a short toast. The optional button adds or deletes
     * for HK ("hk" prefix) and US stocks, and does nothing for other markets. isAdd is not flipped
     * here; the label changes only when a result event arrives.
     */
    private fun initBottomView() {
        view!!.findViewById<LinearLayout>(R.id.tv_buy).setOnClickListener { gotoBuy() }
        view!!.findViewById<LinearLayout>(R.id.tv_sell).setOnClickListener {
            Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show()
        }

        view!!.findViewById<TextView>(R.id.tv_add_optional).setOnClickListener {
            if (stock.isHkExchange) {
                if (!isAdd) {//未加入自选，添加
                    EventBus.getDefault().post(ToLcsEvent.addOptional("hk" + stock.symbol))
                } else {
                    EventBus.getDefault().post(ToLcsEvent.delOptional("hk" + stock.symbol))
                }
            } else if (stock.isUsExchange) {
                if (!isAdd) {//未加入自选，添加
                    EventBus.getDefault().post(ToLcsEvent.addOptional(stock.symbol))
                } else {
                    EventBus.getDefault().post(ToLcsEvent.delOptional(stock.symbol))
                }
            }
        }
    }

    /**
     * 设置添加自选
     */
    fun initAddOptionView(isAdd: Boolean) {
        // Called from OnToLcsEvent with the result flag. It needs the view to exist, because it
        // looks up the label with view!!.
        this.isAdd = isAdd
        if (this.isAdd) {
            view!!.findViewById<TextView>(R.id.tv_add_optional).text =
                resources.getString(R.string.text_added)//设置已添加
        } else {
            view!!.findViewById<TextView>(R.id.tv_add_optional).text =
                resources.getString(R.string.text_add)
        }
    }


    /**
     * The one-shot layout listener sizes the pager container to the scroll view's own height, so
     * the pager fills exactly one viewport once scrolled into place.
     */
    private fun initScrollView() {
        // 分页容器高度与滚动视图高度保持一致
        view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height: Int = view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).getHeight()
                //高度为0时不处理，等待下一次布局
                if (height == 0) {
                    // The listener stays registered until a layout pass reports a non-zero height.
                    return
                }
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height
                )
                view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container).setLayoutParams(lp)
                // Removed after the first real height so later layout passes don't resize the
                // container again; API 16 and above use the newer removal method.
                if (Build.VERSION.SDK_INT >= 16) {
                    view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).getViewTreeObserver().removeOnGlobalLayoutListener(this)
                } else {
                    view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).getViewTreeObserver().removeGlobalOnLayoutListener(this)
                }
            }
        })
        view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 分页容器滚动到标题栏下方时显示顶部阴影线，否则隐藏
            if (view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container) != null) {
                val location = IntArray(2)
                view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container).getLocationInWindow(location)
                val locationYInWindow = location[1]
                if (inConditionShowShadow(locationYInWindow)) {
                    // 需要显示顶部阴影条
                    showTabShadow()
                    hideTabContainerLine()
                } else {
                    hideTabShadow()
                    showTabContainerLine()
                }
            }
        })
    }


    private fun showTabContainerLine() {
        if (view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout) != null) {
            view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout)
                .setBackgroundResource(R.drawable.bg_index_stock_fragment_bottom_tab)
        }
    }

    /**
     * When the top shadow is showing, the tab strip's divider background is replaced with plain
     * white so that only the shadow marks the edge.
     */
    private fun hideTabContainerLine() {
        if (view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout) != null) {
            view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout).setBackgroundColor(
                Color.parseColor("#FFFFFF")
            )
        }
    }

    private fun hideTabShadow() {
        if (view!!.findViewById<ImageView>(R.id.top_shadow) != null) {
            // Checking the current visibility first avoids a redundant setVisibility call on every
            // scroll event.
            if (view!!.findViewById<ImageView>(R.id.top_shadow).getVisibility() != View.INVISIBLE) {
                view!!.findViewById<ImageView>(R.id.top_shadow).setVisibility(View.INVISIBLE)
            }
        }
    }

    private fun showTabShadow() {
        if (view!!.findViewById<ImageView>(R.id.top_shadow) != null) {
            if (view!!.findViewById<ImageView>(R.id.top_shadow).getVisibility() != View.VISIBLE) {
                view!!.findViewById<ImageView>(R.id.top_shadow).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * The shadow shows once the pager container reaches the status bar height plus the title bar
     * height plus 2px. Example: a 72px status bar and a 150px title bar give a threshold of 224,
     * so a container at y=220 shows it and one at y=230 does not. A status bar height of -1 means
     * it is never shown.
     */
    private fun inConditionShowShadow(locationYInWindow: Int): Boolean {
        var showShadow = false
        val statusBarHeight: Int = fetStatusBarHeight()
        if (statusBarHeight != -1 && locationYInWindow <= statusBarHeight + view!!.findViewById<QuoteTitleBar>(R.id.title_bar).measuredHeight + 2) {
            showShadow = true
        }
        return showShadow
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns -1 when the resource id
     * isn't found.
     */
    private fun fetStatusBarHeight(): Int {
        // 获得状态栏高度
        val resourceId: Int = context!!.getResources().getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context!!.getResources().getDimensionPixelSize(resourceId)
        } else -1
    }

    /**
     * 刷新头部布局
     */
    private fun updateTitleBar() {
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar).setData(stock)
    }

    /**
     * Registers before opening the feeds, so events they trigger can reach the handlers. The old
     * stock socket group is cancelled first, so repeated resumes don't stack subscriptions; the
     * index feed and stock detail are refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        stockComSub?.unsubscribe()
        stockComSub = RequestFactory.createSubscription(stock)
        subscribeIndexes()
        getStockDetail()
    }

    fun getFhsIndexSubscribe(): Subscription? {
        return fhsIndexSubscribe
    }

    /**
     * Only replaces the reference; cancelling whatever was there before is left to the caller.
     */
    fun setFhsIndexSubscribe(fhsIndexSubscribe: Subscription?) {
        this.fhsIndexSubscribe = fhsIndexSubscribe
    }

    /**
     * Cancels the previous index feed, then subscribes to "HSI" realtime for HK stocks and to
     * "dji" for every other stock, including non-US ones.
     */
    private fun subscribeIndexes() {
        unsubscribeIndexes()
        fhsIndexSubscribe = if (stock.isHkExchange) {
            Subscriptions.subscribeHkRealtime("HSI")
        } else {
            Subscriptions.subscribeUsers("dji")
        }
    }

    private fun unsubscribeIndexes() {
        fhsIndexSubscribe?.unsubscribe()
        fhsIndexSubscribe = null
    }


    /**
     * Only the EventBus registration and the stock socket group are released here. The index feed
     * and the detail request are replaced on the next resume or cancelled in onDestroyView.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        stockComSub?.unsubscribe()
    }

    /**
     * Cancels every subscription this fragment holds, because the views they update are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stockComSub?.unsubscribe()
        stockDetailSub?.unsubscribe()
        buySub?.unsubscribe()
        sellSub?.unsubscribe()
        unsubscribeIndexes()
    }

    /**
     * When the current configuration isn't portrait, back requests portrait and is consumed;
     * otherwise the base class handles it.
     */
    override fun onHandleBack(): Boolean {
        return if (resources.configuration.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            true
        } else {
            super.onHandleBack()
        }
    }

    /**
     * 初始化分页
     */
    private fun initViewPage() {
        // The adapter gets the same stock as the rest of the page. HS-exchange stocks show only
        // the first two tab titles, which needs the adapter to have at least two.
        val adapter: GGTQuotationAdapter = GGTQuotationAdapter(childFragmentManager, stock)
        view!!.findViewById<ViewPager>(R.id.view_page).adapter = adapter
        if (stock.isHsExchange) {
            view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout)
                .showTitls(adapter.titles.subList(0, 2).toTypedArray())
        } else {
            view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout)
                .showTitls(adapter.titles.toTypedArray())
        }
        view!!.findViewById<ViewPager>(R.id.view_page).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Binds the tab strip to the pager after the adapter and titles are set.
        view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout)
            .setupWithViewPager(view!!.findViewById<ViewPager>(R.id.view_page))
    }


    /**
     * 显示港股盘口
     */
    private fun showHKPankouFragment() {
        // Adds the order-book fragment only when none is registered under its tag, so a child
        // restored by the fragment manager is not added twice. The same pattern is used for the
        // US, HSGT, chart and buy/sell fragments.
        val fragment = childFragmentManager.findFragmentByTag(HKPankouFragment::class.java.simpleName)
        if (fragment == null) {
            val pankouFragment = HKPankouFragment.buildFragment(stock)
            FragmentStackUtils.addFragment(
                childFragmentManager,
                R.id.pankou_container,
                pankouFragment,
                HKPankouFragment::class.java.simpleName,
                false,
                true
            )
        }
    }

    /**
     * 显示美股盘口
     */
    private fun showUSPankouFragment() {
        val fragment = childFragmentManager.findFragmentByTag(USPankouFragment::class.java.simpleName)
        if (fragment == null) {
            val pankouFragment = USPankouFragment.buildFragment(stock)
            FragmentStackUtils.addFragment(
                childFragmentManager,
                R.id.pankou_container,
                pankouFragment,
                USPankouFragment::class.java.simpleName,
                false,
                true
            )
        }
    }

    /**
     * 显示沪深港通盘口
     */
    private fun showHSGTPankouFragment() {
        val fragment = childFragmentManager.findFragmentByTag(HSGTPankouFragment::class.java.simpleName)
        if (fragment == null) {
            val pankouFragment = HSGTPankouFragment.buildFragment(stock)
            FragmentStackUtils.addFragment(
                childFragmentManager,
                R.id.pankou_container,
                pankouFragment,
                HSGTPankouFragment::class.java.simpleName,
                false,
                true
            )
        }
    }


    /**
     * Reuses a chart found by tag or creates one from getCategory. In both cases the field and the
     * listener are set, so a restored chart also reports back to this fragment.
     */
    private fun showChartFragment() {
        var fragment: Fragment? = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        if (fragment == null) {
            fragment = (ChartFragment.newInstance(
                getCategory()
            ))
            FragmentStackUtils.addFragment(
                childFragmentManager,
                R.id.fl_chart_container,
                fragment,
                ChartFragment::class.java.simpleName,
                false,
                true
            )
        }
        this.fragment = fragment as ChartFragment
        this.fragment!!.setChartEventListener(this)
        // 设置是否需要显示KP线
        setupShowKP()
    }


    /**
     * 显示买卖盘
     */
    private fun showBuySellFragment() {
        // Added only when the provider reports Level2 or China, and only once per tag.
        var fragment = childFragmentManager.findFragmentByTag(BuySellFragment::class.java.simpleName)
        if (fragment == null) {
            fragment = BuySellFragment.buildFragment(stock)
            FragmentStackUtils.addFragment(
                childFragmentManager,
                R.id.fl_buy_sell_container,
                fragment,
                BuySellFragment::class.java.simpleName,
                false,
                true
            )
        }
    }

    /**
     * 获取当前类别
     */
    private fun getCategory(): CategoryInfo {
        // Builds the chart's category: US is type 2, HK is type 1 and everything else is 0.
        // preClose is filled only when statistics exist. ei comes from the stock first and falls
        // back to its detail; toInt throws if that text isn't numeric.
        val info = CategoryInfo()
        info.setMarketCode(stock.market, stock.code)
        if (stock.isUsExchange) {
            info.type = 2
        } else if (stock.isHkExchange) {
            info.type = 1
        } else {
            info.type = 0
        }

        if (stock.statistics != null) info.preClose = stock.statistics.preClosePrice.toFloat()

        info.isHkUsHsgt = true
        info.exchange = stock.exchange
        if (!TextUtils.isEmpty(stock.ei)) {
            info.ei = (stock.ei).toInt()
        } else if (stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.ei)) {
            info.ei = (stock.stockDetail.ei).toInt()
        }
        return info
    }
    /**
     * Line-type changes, drags and highlights from the chart need no response on this page.
     */
    override fun onLineTypeChanged(lineType: LineType?, lineName: String?) {

    }

    override fun onChartDragStart() {

    }

    override fun onChartDragEnd() {

    }

    override fun onShowHighLight() {

    }

    override fun onHideHighLight() {

    }

    /**
     * A portrait chart asks for landscape and anything else asks for portrait;
     * onConfigurationChanged then lays out the page for the requested orientation. Returning true
     * reports the request as handled.
     */
    override fun onRequestOrientation(currentOrientation: Int): Boolean {
        val requestedOrientation: Int =
            if (currentOrientation === Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.requestedOrientation = requestedOrientation
        return true
    }

    /**
     * 股票事件
     */
    @Subscribe
    fun onStockEvent(event: StockEvent) {
        // Matches market codes case-insensitively. The title update is posted to the view, so it
        // runs on the UI thread and is skipped once the view is gone. getStockDetail posts such an
        // event for this same stock, which refreshes the title after a detail load.
        if (stock == null || event.stock == null) return
        if (event.stock.marketCode.toLowerCase().equals(stock.marketCode.toLowerCase())) {
            view?.post(Runnable { updateTitleBar() });
        }
    }


    /**
     * 美股指数回调
     */
    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsIndexEvent) {
        // Handles only US stocks and the "dji" code, whatever case it arrives in. The price is
        // shown with two decimals and colored by StockFormatter from upDrop; both updates are
        // posted to the views, because this subscriber has no thread mode.
        if (stock.isUsExchange && "dji".equals(usindexEvent.usIndex.code, ignoreCase = true)) {
            view!!.findViewById<TextView>(R.id.lcs_gmg_tv_currentPrice).post(Runnable {
                val color =
                    StockFormatter.colorForValue(context, usindexEvent.usIndex.upDrop.toFloat())
                val tvLatestPrice = view!!.findViewById<TextView>(R.id.lcs_gmg_tv_currentPrice)
                tvLatestPrice.text = StockFormatter.formatValue(usindexEvent.usIndex.price, false, 2)
                tvLatestPrice.setTextColor(color)
            })
            view!!.findViewById<TextView>(R.id.lcs_gmg_tv_hs).post(Runnable {
                view!!.findViewById<TextView>(R.id.lcs_gmg_tv_hs).text = usindexEvent.usIndex.name
            })
        }
    }

    /**
     * 港股指数回调
     */
    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkIndexEvent) {
        // Unlike the US handler, this one applies every HkIndexEvent without checking the index
        // code.
        if (stock.isHkExchange) {
            view!!.findViewById<TextView>(R.id.lcs_gmg_tv_hs).post(Runnable {
                view!!.findViewById<TextView>(R.id.lcs_gmg_tv_hs).text = hkindexEvent.hkIndex.name
            })
            view!!.findViewById<TextView>(R.id.lcs_gmg_tv_currentPrice).post(Runnable {
                val color = StockFormatter.colorForValue(context, hkindexEvent.hkIndex.upDrop.toFloat())
                val tvLatestPrice = view!!.findViewById<TextView>(R.id.lcs_gmg_tv_currentPrice)
                tvLatestPrice.text = StockFormatter.formatValue(hkindexEvent.hkIndex.price, false, 2)
                tvLatestPrice.setTextColor(color)
            })
        }
    }

    /**
     * LcsEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnToLcsEvent(toLcsEvent: ToLcsEvent) {
        // Only type 112 is handled, and its isSuccess flag is treated as the optional-list state;
        // the MAIN thread mode lets it touch views directly.
        if (toLcsEvent.type == 112) {
            initAddOptionView(toLcsEvent.isSuccess)
        }
    }


    private fun getStockDetail() {
        // Cancels any pending request, so only the latest response updates the stock.
        stockDetailSub?.unsubscribe()
        val fdzqQuoteApi = ApiFactory.getFdzqQuoteApi()
        stockDetailSub = fdzqQuoteApi.getStockDetail("", stock.symbol, stock.exchange)
            .subscribe(object : GGTSubscriber<FdResult<StockDetail>>() {
                override fun onNext(t: FdResult<StockDetail>?) {
                    if (t != null && t.isSuccess) {
                        // On success the detail is stored on the shared stock. When the detail's
                        // ei is present, it is forwarded to the chart, and a StockEvent for this
                        // stock is posted so that onStockEvent refreshes the title.
                        stock.setStockDetail(t.data)
                        if (stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.ei)) {
                            fragment?.setEi((stock.stockDetail.ei).toInt())
                        }
                        EventBus.getDefault().post(StockEvent(stock, 6))
                    }
                }
            })
    }
}
