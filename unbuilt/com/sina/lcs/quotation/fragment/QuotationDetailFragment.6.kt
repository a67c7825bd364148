package com.sina.lcs.quotation.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotationDetailListFragmentAdapter
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.BottomSheetUtils
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.ViewPagerBottomSheetBehavior
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView
import com.pelrezo.framework.network.httpserver.UrlSigner
import kotlinx.android.synthetic.main.sl_fragment_quotation_detail.*

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*,*>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {
    private var titleState: Int = 0

    private var dkTrendWebView: FixedWebView? = null

    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<LinearLayout>? = null

    // Scrolls the trend page back to the top and hides the overlay frame
    private fun onClickDKTrend() {
        // The non-null assertion requires initTDTrendWebViewIfNeed to have run before this click.
        dkTrendWebView!!.scrollTo(0, 0)
        mViewModel.showVFrame.value = View.GONE
    }

    private fun initTDTrendWebViewIfNeed(): FixedWebView? {
        // The page is created and loaded once; later calls return the same instance without
        // reloading.
        if (dkTrendWebView == null) {
            dkTrendWebView = FixedWebView(context)
            QuotationHelper.getInstance().getNavigator().setWebProtocol(true, activity, dkTrendWebView, null)
            // The symbol is appended to the URL before signing, so the signature covers it.
            val weburl = "http://trend.example/FE_vue_wap/trend.html#/trend?symbol=" + mViewModel.stock.symbol
            if (dkTrendWebView != null) {
                SensorsDataAutoTrackHelper.loadUrl(dkTrendWebView, UrlSigner.sign(weburl))
            }
        }
        return dkTrendWebView
    }

    private fun initBottomSheet() {
        mBottomSheetBehavior = ViewPagerBottomSheetBehavior.from(ll_content_bottom_sheet)
        //修改折叠面bottemsheet状态
        if (mViewModel.behavior) {
            mBottomSheetBehavior?.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
        } else {
            mBottomSheetBehavior?.state = ViewPagerBottomSheetBehavior.STATE_COLLAPSED
        }
        mBottomSheetBehavior?.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The callback can fire when the synthetic views are no longer available, so it
                // stops early instead of touching them.
                if (ll_msgBg_quotDetailList_fragment ?: null == null) {
                    return
                }
                if (iv_arrow_quotDetailList_fragment ?: null == null) {
                    return
                }
                when (newState) {
                    ViewPagerBottomSheetBehavior.STATE_COLLAPSED -> {
                        mViewModel.isOpenBottomSheet.value=false
                        ll_msgBg_quotDetailList_fragment.visibility = View.VISIBLE
                        ll_msgBg_quotDetailList_fragment.alpha = 1f
                        tv_allRank_quotDetailList_fragment.visibility = View.GONE
                        iv_arrow_quotDetailList_fragment.setImageResource(R.drawable.icon_top_arrow_origin)

                        // The header title follows the sheet state only while titleState is 0.
                        if (titleState == 0) {
                            changeTitleToStockCode()
                        }
                    }
                    ViewPagerBottomSheetBehavior.STATE_EXPANDED -> {
                        mViewModel.isOpenBottomSheet.value=true
                        ll_msgBg_quotDetailList_fragment.visibility = View.GONE
                        tv_allRank_quotDetailList_fragment.visibility = View.VISIBLE
                        ll_msgBg_quotDetailList_fragment.alpha = 0f
                        iv_arrow_quotDetailList_fragment.setImageResource(R.drawable.icon_right_arrow_origin)
                        if (titleState == 0) {
                            changeTitleToPriceInfo()
                        }

                        AppClickEvent().setElementContent("个股详情-关联内容浮窗-热股榜区域点击").send()
                    }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Fades the summary bar over the first half of the slide: offset 0 gives alpha 1,
                // 0.25 gives 0.5, 0.5 gives 0. Above 0.5 the alpha is not touched.
                if (0f <= slideOffset && slideOffset <= 0.5) {
                    if (ll_msgBg_quotDetailList_fragment ?: null == null) {
                        return
                    }
                    ll_msgBg_quotDetailList_fragment.visibility = View.VISIBLE
                    ll_msgBg_quotDetailList_fragment.alpha = 1 - 2 * slideOffset
                }
            }
        })

        // The sheet container starts hidden whatever the initial expanded or collapsed state is.
        ll_content_bottom_sheet.visibility = View.GONE

        //打开关联内容列表浮窗
        ll_openBottomSheetBg_quotDetailList_fragment.setOnClickListener {
            // Only the two settled states react. A tap while dragging or settling does nothing,
            // and in the expanded state it opens the hot stock list instead of collapsing.
            if (mBottomSheetBehavior?.state ?: null == ViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
                AppClickEvent().setElementContent("个股详情-关联内容浮窗-展开按钮点击").send()
                mBottomSheetBehavior?.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED

            } else if (mBottomSheetBehavior?.state ?: null == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                AppClickEvent().setElementContent("个股详情-关联内容列表-热股榜入口点击").send()
                QuotationHelper.getInstance().navigator.turnToHotstockLsitActivity(context)
            }
        }
        var symbol: String
        // Hong Kong stocks are queried with an "hk" prefix on the symbol, e.g. "00700" becomes
        // "hk00700"; other symbols are passed unchanged.
        if (mViewModel.stock.isHkExchange)
            symbol = "hk" + mViewModel.stock.symbol
        else
            symbol = mViewModel.stock.symbol
        getStockInfoRelation(symbol)
    }

    private fun initBottomSheetViewPager(needHot: Boolean) {

        var symbol: String
        if (mViewModel.stock.isHkExchange)
            symbol = "hk" + mViewModel.stock.symbol
        else
            symbol = mViewModel.stock.symbol
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        if(needHot){
            tabLayout_quotationDetailList_fragment.visibility = View.VISIBLE
            titles.add("最热")
        }else{
            tabLayout_quotationDetailList_fragment.visibility = View.GONE
        }
        titles.add("最新")


        // Tabs and pages are built in the same pass, so tab i always pairs with page i. With
        // needHot, "最热" (type 0) sits at index 0 and "最新" (type 1) at index 1; without it, "最新"
        // alone is index 0.
        for (i in 0..titles.size-1) {
            tabLayout_quotationDetailList_fragment.addTab(tabLayout_quotationDetailList_fragment.newTab())
            tabLayout_quotationDetailList_fragment.getTabAt(i)?.customView = getTabLayoutView(titles.get(i),i)
            val fragment = QuotationDetailNewHotListFragment()
            val bundle = Bundle()
            if(TextUtils.equals("最新",titles.get(i))){
                bundle.putInt("type", 1)
            }else if(TextUtils.equals("最热",titles.get(i))){
                bundle.putInt("type", 0)
            }
            if (!TextUtils.isEmpty(symbol)) {
                bundle.putString("symbol", symbol)
            }
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        tabLayout_quotationDetailList_fragment.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab) {
                // onPageSelected below selects the tab again, so the page is set only when it
                // differs; this stops the two listeners from re-triggering each other.
                if (vp_quotationDetailList_fragment.getCurrentItem() !== tab.getPosition()) {
                    vp_quotationDetailList_fragment.setCurrentItem(tab.getPosition(),false)
                }
                tab.customView!!.isSelected = true
                if (tab.customView != null) {
                    val tabTextView = tab.customView!!.findViewById<TextView>(R.id.tv_quoteDetailList_item);
                    tab.customView!!.findViewById<View>(R.id.view_quoteDetailList_item).setVisibility(View.VISIBLE);
                    tabTextView.setTextColor(Color.parseColor("#FF2319"));
                }
                // The selected index is kept in the view model so the chosen list can be restored
                // later.
                mViewModel.viewPagerBottomSheetShowIndex = tab.position
                if(needHot){
                    // Position 0 means the hot tab only when needHot is true, which is why these
                    // events are sent only in that case.
                    if (tab.getPosition() === 0) {
                        AppClickEvent().setElementContent("个股详情-关联内容列表-最热tab点击").send()
                    } else {
                        AppClickEvent().setElementContent("个股详情-关联内容列表-最新tab点击").send()
                    }
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.isSelected = false
                if (tab.customView != null) {
                    val tabTextView = tab.customView!!.findViewById<TextView>(R.id.tv_quoteDetailList_item);
                    tab.customView!!.findViewById<View>(R.id.view_quoteDetailList_item).setVisibility(View.INVISIBLE);
                    tabTextView.setTextColor(Color.parseColor("#8D8F97"));
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Only the visible list page reaches the resumed state; the others stay at most started.
        vp_quotationDetailList_fragment.adapter = QuotationDetailListFragmentAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        vp_quotationDetailList_fragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step when the user swipes pages instead of tapping tabs.
            override fun onPageSelected(position: Int) {
                tabLayout_quotationDetailList_fragment.getTabAt(position)?.select()
            }

        })

        tv_allRank_quotDetailList_fragment.setOnClickListener {
            AppClickEvent().setElementContent("个股详情-关联内容列表-热股榜入口点击").send()
            QuotationHelper.getInstance().navigator.turnToHotstockLsitActivity(context)
        }

        BottomSheetUtils.setupViewPager(vp_quotationDetailList_fragment)

    }


}
