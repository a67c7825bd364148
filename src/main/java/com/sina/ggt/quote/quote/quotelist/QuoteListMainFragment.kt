/*
 * Hosts a four-page quote pager under a tab strip. initViews builds the indicator before the
 * ViewPager, and ViewPagerHelper.bind links the two so that swipes move the indicator while tab
 * clicks set the current page. The tab count and labels come from page_titles, and the pages come
 * from QuoteListMainPageAdapter, so the two must keep the same length and order.
 */
package com.sina.ggt.quote.quote.quotelist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.LazyVisibleFragment
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.widget.OptionalStockPagerIndicator
import com.calrinor.gmgquote.quote.widget.OptionalStockPagerTitleIndicator
import kotlinx.android.synthetic.main.fragment_quote_list_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class QuoteListMainFragment : LazyFragment<LazyVisibleFragment<*, *>>() {

    private lateinit var quoteListMainPageAdapter: QuoteListMainPageAdapter

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote_list_main
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }


    private fun initViews() {
        initIndicator()

        initViewPager()
    }

    private fun initViewPager() {
        // childFragmentManager makes the pages nested fragments owned by this fragment, not by the
        // activity.
        quoteListMainPageAdapter = QuoteListMainPageAdapter(childFragmentManager)

        // With four pages in total, a limit of 4 keeps every page alive once it has been created,
        // so swiping never destroys one.
        vp_quote_list_main.offscreenPageLimit = 4

        vp_quote_list_main.adapter = quoteListMainPageAdapter

    }

    private fun initIndicator() {

        val indicatorNavigator = CommonNavigator(context)

        indicatorNavigator.adapter = object : CommonNavigatorAdapter() {


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                return OptionalStockPagerTitleIndicator(context).apply {

                    // index follows adapter positions, so title i must describe the page that
                    // getItem(i) returns.
                    text = page_titles[index]
                    textColor = Color.parseColor("#666666")
                    clipColor = Color.WHITE

                    setOnClickListener {
                        vp_quote_list_main.currentItem = index
                    }
                }
            }

            override fun getCount(): Int {
                return page_titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return OptionalStockPagerIndicator(context).apply {
                    // A 32dp height with a 16dp radius, which is half the height, gives a
                    // pill-shaped highlight behind the selected title.
                    lineHeight = UIUtil.dip2px(context, 32.0)

                    roundRadius = UIUtil.dip2px(context, 16.0)

                    yOffset = UIUtil.dip2px(context, 4.0)

                    startGradientColor = Color.parseColor("#ff3333")
                    endGradientColor = Color.parseColor("#ff794c")
                }
            }
        }

        // Adjust mode spreads the titles across the strip's width instead of laying them out in a
        // scrolling row.
        indicatorNavigator.isAdjustMode = true

        indicator.navigator = indicatorNavigator

        ViewPagerHelper.bind(indicator, vp_quote_list_main)

    }


    /**
     * The order must match QuoteListMainPageAdapter: positions 0 to 2 are the HK, US and CN market
     * fragments, and position 3 is QuoteFragment.
     */
    val page_titles = arrayOf("港股", "美股", "沪深港通", "A股")

}
