/*
 * Fragment that shows a row of market balance header views above a two-page tab strip. Once its
 * view exists, it connects a MagicIndicator navigator to a ViewPager backed by HGTPagerAdapter and
 * then asks its HGTMainPresenter to load the header data. The presenter moves a ProgressContent
 * widget through the loading, error and content states through the HGTMainView callbacks. Tapping
 * the first header view posts a detail navigation event on EventBus instead of handling it
 * locally.
 */
package com.calrinor.gmgquote.quote.quotelist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.calrinor.gmgquote.HiddenAwareMvpFragment
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.item.HGTMainDataModel
import com.calrinor.gmgquote.quote.item.HGTMainHeaderItem
import com.calrinor.gmgquote.quote.widget.HGTHeaderView
import com.sina.lcs.quotationui.events.ToLcsEvent
import com.sina.lcs.webview.widget.ProgressContent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

class HGTMainFragment : LazyFragment(), HGTMainView {
    /**
     * The tab count comes from this array's size, so it must match the fixed page count of two in
     * HGTPagerAdapter.
     */
    private val tabTitles= arrayOf("","")
    private  lateinit var hgtMainPagerAdapter: HGTPagerAdapter

    /**
     * Creates a new presenter with a new data model on each call.
     */
    fun buildPresenter(): HGTMainPresenter? = HGTMainPresenter(HGTMainDataModel(), this)


    override fun showError2() {
        requireView().findViewById<ProgressContent>(R.id.progress_widget).showError()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_widget).showProgress()
    }

    /**
     * Fills the four header views from the item, attaches the click listener only to hgtView, and
     * then switches the progress widget to its content state.
     */
    override fun showHeader(item: HGTMainHeaderItem) {
        requireView().findViewById<HGTHeaderView>(R.id.hgtView).setData("","",item.hgt)
        requireView().findViewById<HGTHeaderView>(R.id.hgtView).setOnClickListener(HgtHeaderClickListener)
        requireView().findViewById<HGTHeaderView>(R.id.sgtView).setData("","",item.gst)
        requireView().findViewById<HGTHeaderView>(R.id.ggthView).setData("","",item.ggt)
        requireView().findViewById<HGTHeaderView>(R.id.ggtsView).setData("","",item.sgt)
        requireView().findViewById<ProgressContent>(R.id.progress_widget).showContent()
    }

    override fun createPresenter(): HiddenAwareMvpFragment? {
        return buildPresenter()
    }

    override fun getLayoutResource(): Int = R.layout.gmg_layout_quote_hgt

    /**
     * Tabs are set up before the header request, so the pager exists even if the load fails. The
     * cast assumes createPresenter produced an HGTMainPresenter.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        (presenter as HGTMainPresenter).loadHeader()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initTabs() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = TabTitleAdapter()
        // Adjust mode spreads the titles across the full width of the indicator.
        commonNavigator.isAdjustMode = true
        requireView().findViewById<MagicIndicator>(R.id.mIndicator).navigator = commonNavigator
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so the
        // line follows page swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.mIndicator),requireView().findViewById<ViewPager>(R.id.mViewPager))
        // childFragmentManager makes this fragment, not the activity, the owner of the page
        // fragments.
        hgtMainPagerAdapter = HGTPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.mViewPager).apply {
            // With a limit of two and only two pages, both pages stay created once the pager has
            // been laid out.
            offscreenPageLimit = 2
            adapter = hgtMainPagerAdapter
        }
    }

    private inner class TabTitleAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int = tabTitles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context!!)
            simplePagerTitleView.text = tabTitles[index]
            simplePagerTitleView.normalColor = Color.parseColor("")
            simplePagerTitleView.selectedColor = Color.parseColor("")
            // Tapping a title selects the matching page, and the indicator then moves through the
            // binding above.
            simplePagerTitleView.setOnClickListener {requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = index }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(Color.parseColor(""))
            indicator.lineHeight = UIUtil.dip2px(context!!, 2.0).toFloat()//指示器高度
            // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of the title
            // width.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.yOffset = UIUtil.dip2px(context, 5.0).toFloat()
            indicator.lineWidth = UIUtil.dip2px(context, 25.0).toFloat()//滑块宽
            indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
            // The start edge accelerates and the end edge decelerates, so the line stretches and
            // then catches up as it slides between tabs.
            indicator.startInterpolator = AccelerateInterpolator()
            indicator.endInterpolator = DecelerateInterpolator(2.0f)
            return indicator
        }
    }

    /**
     * A single stateless instance is shared, and the navigation itself is left to whichever
     * EventBus subscriber handles ToLcsEvent.
     */
    private object HgtHeaderClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(ToLcsEvent.toHgtDetail())
        }
    }
}
