/*
 * Shows one Hong Kong or US index with a title bar, a quote panel, a chart and a news list, the
 * last three as child fragments added to fixed containers. onViewCreated calls parseArgument
 * before the init methods, because each of them branches on whether hkindex or usindex is set.
 * While resumed, the fragment listens on EventBus for index updates whose code matches its own and
 * redraws the title, keeping the name read at start. The chart can ask to rotate the screen;
 * onConfigurationChanged then hides or shows the side sections and resizes the chart, and in
 * landscape the back key first returns to portrait.
 */
package com.sina.lcs.quotationui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.legacy.widget.Space
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.nortevio.appframework.BaseFragment
import com.nortevio.appframework.BaseFragmentPresenter
import com.nortevio.appframework.FragmentStackUtils
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.socket.Subscription
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.gesture.ChartEventListener
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.support.core.utils.ScreenUtils
import com.sina.lcs.quotationui.events.HkIndexEvent
import com.sina.lcs.quotationui.events.ToLcsEvent
import com.sina.lcs.quotationui.events.UsIndexEvent
import com.sina.lcs.quotationui.news.USHKIndexNewsFragment
import com.sina.lcs.quotationui.pankou.HKUSIndexPanKouFragment
import com.sina.lcs.quotationui.widget.FixedNestedScrollView
import com.sina.lcs.quotationui.widget.QuoteTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements ChartEventListener, but only the orientation request does any work here; the other
 * chart callbacks are empty.
 */
class GGTIndexFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), ChartEventListener {

    /**
     * The chart child, assigned in initChartFragment; reading it before onViewCreated has run
     * throws, since it is lateinit.
     */
    private lateinit var fragment: ChartFragment
    private var usindex: USIndex? = null //美股指数
    private var hkindex: HKIndex? = null  //港股指数
    private var stockSub: Subscription? = null
    /**
     * Name taken from the index at parse time; the event handlers copy it onto every pushed index,
     * so the title keeps this name across updates.
     */
    var inintUSName: String? = null
    var inintHKName: String? = null

    companion object {
        @JvmField
        var KEY_USINDEX = "KEY_USINDEX"
        @JvmField
        var KEY_HKINDEX = "KEY_HKINDEX"
        @JvmField
        var TAG = "GGTIndexFragment"

        /**
         * Stores the index under KEY_HKINDEX, and parseArgument reads it back under the same key;
         * the US overload does the same with KEY_USINDEX.
         */
        @JvmStatic
        fun buildFragment(hkindex: HKIndex): GGTIndexFragment {
            val fragment = GGTIndexFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_HKINDEX, hkindex)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun buildFragment(usindex: USIndex): GGTIndexFragment {
            val fragment = GGTIndexFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_USINDEX, usindex)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Sets the requested orientation to the opposite of the current one and returns true, marking
     * the chart's request as handled; the layout change that follows is handled in
     * onConfigurationChanged.
     */
    override fun onRequestOrientation(currentOrientation: Int): Boolean {
        //请求横竖屏的切换
        activity!!.requestedOrientation  = if(currentOrientation == Configuration.ORIENTATION_PORTRAIT){
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the requested orientation rather than newConfig, so the layout follows what
        // onRequestOrientation or onHandleBack last asked for.
        val isPortrait = activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (isPortrait) {  //竖屏
            view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.VISIBLE
            view!!.findViewById<Space>(R.id.space)?.visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            val chartHeight = view!!.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            chartHeight?.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
        } else {  //横屏
            view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.GONE
            view!!.findViewById<Space>(R.id.space)?.visibility = View.GONE
            view!!.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            val chartHeight = view!!.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            val height = ScreenUtils.getScreenHeight(this.context)
            // Landscape sizes the chart to the screen height minus 54dp; for example, a 1080 px
            // screen at density 3 gives 1080 - 162 = 918 px.
            chartHeight?.height = (height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, resources.displayMetrics)).toInt()
        }
    }
    /**
     * In landscape, a back press only switches to portrait and consumes the event; in portrait the
     * base class handles it.
     */
    override fun onHandleBack(): Boolean {
        return if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            true
        } else {
            super.onHandleBack()
        }
    }
    override fun onChartDragStart() {
    }

    override fun onChartDragEnd() {
    }

    override fun onShowHighLight() {
    }

    override fun onHideHighLight() {
    }

    override fun onLineTypeChanged(lineType: LineType?, extra: String?) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_us_index
    }

    /**
     * The order matters: parseArgument fills hkindex and usindex, which every init call after it
     * reads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArgument(savedInstanceState)
        initTitle()
        initScrollview()
        initPankouFragment()
        initChartFragment()
        initNewsFragment()
    }


    override fun onResume() {
        super.onResume()
        // The isRegistered check is there because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Events posted while the fragment is paused are not delivered, so the title only
        // refreshes on the next matching event after resume.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsIndexEvent) {
        // Does nothing until this fragment holds its own index; the codes are compared ignoring
        // case, and an update for any other index returns early.
        if (usindexEvent.usIndex != null && usindex != null) {
            val equals = usindex?.code.equals(usindexEvent.usIndex.code, true)
            if (!equals) return
            usindex = usindexEvent.usIndex
            // The pushed index replaces the stored one, but its name is reset to the initial one
            // so the title text does not change.
            usindex?.name = inintUSName
            // The update is posted to the view's queue so the title changes on the UI thread,
            // whichever thread posted the event; if the view is gone, nothing is posted.
            view?.post {
                updateTitleBar()
            }
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkIndexEvent) {
        if (hkindexEvent.hkIndex != null && hkindex != null) {
            val equals = hkindex?.code.equals(hkindexEvent.hkIndex.code, true)
            if (!equals) return
            hkindex = hkindexEvent.hkIndex
            hkindex?.name = inintHKName
            view?.post {
                updateTitleBar()
            }
        }
    }

    private fun initChartFragment() {
        // Reuses a chart that the child FragmentManager restored under this tag; a new one is
        // built only when none exists.
        var fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        if (fragment == null) {
            val buildCategoryInfo = CategoryInfo()
            setUpCategoryInfo(buildCategoryInfo)
            // The type is 1 when an HK index is set and 2 otherwise, matching the market code
            // chosen in setUpCategoryInfo.
            buildCategoryInfo.type = if (hkindex != null) 1 else 2
            buildCategoryInfo.isHkUsHsgt = true
            fragment = ChartFragment.newInstance(buildCategoryInfo)
            FragmentStackUtils.addFragment(childFragmentManager, R.id.fl_chart_container, fragment,
                    ChartFragment::class.java.simpleName, false, true)
        }
        // Both paths reach this point, so a restored chart also gets this fragment as its listener
        // again.
        this.fragment = fragment as ChartFragment
        this.fragment.setChartEventListener(this)
    }

    /**
     * The HK index is used whenever one is set; the US code is used only when hkindex is null.
     */
    private fun setUpCategoryInfo(categoryInfo: CategoryInfo) {
        if (hkindex != null) {
            categoryInfo.setMarketCode("HKINDEX", hkindex?.code)
        } else {
            categoryInfo.setMarketCode("USINDEX", usindex?.code)
        }
    }

    private fun initPankouFragment() {
        val panKouFragment = childFragmentManager.findFragmentByTag(HKUSIndexPanKouFragment::class.java.simpleName)
        if (panKouFragment == null) {
            val fragment = if (hkindex != null) HKUSIndexPanKouFragment.buildFragment(hkindex)
                    else HKUSIndexPanKouFragment.buildFragment(usindex)
            FragmentStackUtils.addFragment(childFragmentManager, R.id.pankou_container, fragment,
                    HKUSIndexPanKouFragment::class.java.simpleName, false, true)
        }
    }

    private fun initNewsFragment() {
        // Returns early if a news fragment already exists under this tag, for example one restored
        // after recreation; the number passed to build differs between the HK case and the US
        // case.
        if (childFragmentManager.findFragmentByTag(USHKIndexNewsFragment::class.java.simpleName) != null) return
        if (hkindex != null) {
            FragmentStackUtils.addFragment(childFragmentManager, R.id.fl_news_container, USHKIndexNewsFragment.build(false, 43),
                    USHKIndexNewsFragment::class.java.simpleName, false, true)
        }
        if (usindex != null) {
            FragmentStackUtils.addFragment(childFragmentManager, R.id.fl_news_container, USHKIndexNewsFragment.build(false, 44),
                    USHKIndexNewsFragment::class.java.simpleName, false, true)
        }
    }

    private fun initScrollview() {
        // Waits for a layout pass in which the scroll view has a nonzero height, sizes the tab
        // container to exactly that height, and then removes the listener so this runs once; a
        // height of 0 means layout has not finished, so it waits for the next pass.
        view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).height
                if (height == 0) return
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container).layoutParams = layoutParams
                // removeOnGlobalLayoutListener exists from API 16; older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })
        // On each scroll, the tab container's Y position in the window decides which is shown:
        // once it reaches the title bar, the shadow shows and the cut line hides, and otherwise
        // the reverse.
        view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container) == null) return
                val locationInWindow = IntArray(2)
                view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container).getLocationInWindow(locationInWindow)
                val yInWindow = locationInWindow[1]
                if (inConditionShowShadow(yInWindow)) {
                    showTabShadow()
                    hideCutLine()
                } else {
                    hideTabShadow()
                    showCutLine()
                }
            }
        })
    }

    /**
     * Each show or hide helper changes visibility only when it differs; hiding uses INVISIBLE, so
     * the view keeps its space and the layout does not shift.
     */
    private fun showCutLine() {
        if (view!!.findViewById<View>(R.id.v_cut_line) == null) return
        if (view!!.findViewById<View>(R.id.v_cut_line).visibility != View.VISIBLE) {
            view!!.findViewById<View>(R.id.v_cut_line).visibility = View.VISIBLE
        }
    }

    private fun hideCutLine() {
        if (view!!.findViewById<View>(R.id.v_cut_line) == null) return
        if (view!!.findViewById<View>(R.id.v_cut_line).visibility != View.INVISIBLE) {
            view!!.findViewById<View>(R.id.v_cut_line).visibility = View.INVISIBLE
        }
    }

    private fun hideTabShadow() {
        if (view!!.findViewById<ImageView>(R.id.top_shadow) == null) return
        if (view!!.findViewById<ImageView>(R.id.top_shadow).visibility != View.INVISIBLE) {
            view!!.findViewById<ImageView>(R.id.top_shadow).visibility = View.INVISIBLE
        }
    }

    private fun showTabShadow() {
        if (view!!.findViewById<ImageView>(R.id.top_shadow) == null) return
        if (view!!.findViewById<ImageView>(R.id.top_shadow).visibility != View.VISIBLE) {
            view!!.findViewById<ImageView>(R.id.top_shadow).visibility = View.VISIBLE
        }
    }

    /**
     * True when the container's top is at or above the bottom of the status bar plus the title
     * bar; for example, with a status bar of 72 px and a title bar of 144 px, y 200 gives true and
     * y 300 gives false; when the status bar height is -1, it is always false.
     */
    private fun inConditionShowShadow(locationYInWindow: Int): Boolean {
        val statusHeight = fetStatusBarHeight()
        if (statusHeight != -1 && locationYInWindow <= statusHeight + view!!.findViewById<QuoteTitleBar>(R.id.title_bar).measuredHeight) {
            return true
        }
        return false
    }

    /**
     * Looks up the platform status_bar_height dimen by name and returns -1 when no resource id is
     * found.
     */
    private fun fetStatusBarHeight(): Int {
        var statusHeight = -1
        //获取status_bar_height资源的ID
        val resourceId = context!!.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = context!!.getResources().getDimensionPixelSize(resourceId)
        }
        return statusHeight
    }

    private fun initTitle() {
        updateTitleBar()
        // A back click goes through handleBack, and the search icon posts a ToLcsEvent on EventBus
        // instead of navigating from here.
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar).setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onBackClick() {
                handleBack()
            }

            override fun onSearchIconClick() {
                EventBus.getDefault().post(ToLcsEvent.gotoLcsSearch())
            }
        })
    }

    /**
     * Checks the US index first, while the init methods check the HK index first; with neither
     * set, the title bar is left unchanged.
     */
    private fun updateTitleBar() {
        if (usindex != null) {
            view!!.findViewById<QuoteTitleBar>(R.id.title_bar).setData(usindex!!)
        } else if (hkindex != null) {
            view!!.findViewById<QuoteTitleBar>(R.id.title_bar).setData(hkindex!!)
        }
    }

    /**
     * For each key, saved state takes priority over arguments; arguments must be set, as
     * buildFragment does. When no HK index is found, a US index is required, because usindex!!
     * throws on null.
     */
    private fun parseArgument(savedInstanceState: Bundle?) {
        hkindex = savedInstanceState?.getParcelable(KEY_HKINDEX) ?: arguments!!.getParcelable(KEY_HKINDEX)
        usindex = savedInstanceState?.getParcelable(KEY_USINDEX) ?: arguments!!.getParcelable(KEY_USINDEX)
        if (hkindex != null) {
            inintHKName = hkindex?.name
            inintUSName = usindex?.name
        } else {
            inintUSName = usindex!!.name
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
