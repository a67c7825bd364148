/*
 * Hosts the watchlist tab: a tab strip of market titles above a ViewPager whose pages come from
 * MarketPagerAdapter. The strip is a CommonNavigator whose titles and pill indicator are built by
 * TabNavigatorAdapter from tabTitles. ViewPagerHelper keeps the strip in step with swipes, and
 * tapping a title moves the pager to that index. The number of tabs comes from tabTitles alone,
 * not from the pager adapter.
 */
package com.calrinor.gmgquote.quote.quotelist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.LazyVisibleFragment
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.adapter.MarketPagerAdapter
import com.calrinor.gmgquote.quote.widget.OptionalStockPagerIndicator
import com.calrinor.gmgquote.quote.widget.OptionalStockPagerTitleIndicator
import kotlinx.android.synthetic.main.fragment_choice_list_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 自选tab主页面
 */
class ChoiceListMainFragment : LazyFragment<LazyVisibleFragment<*, *>>() {

    /**
     * Array position is the tab index: tapping the title at position i selects pager page i.
     */
    private val tabTitles = arrayOf("港股", "美股", "中概股")


    override fun getLayoutResource() = R.layout.fragment_choice_list_main


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        initIndicator()


        initViewPager()






    }


    private fun initIndicator() {

        indicator.navigator = CommonNavigator(context).apply {
            adapter = TabNavigatorAdapter()
            // Adjust mode spreads the titles across the strip's width instead of making it scroll.
            isAdjustMode = true

        }
        // Forwards the pager's scroll and page-selection events to the indicator so the pill
        // follows swipes.
        ViewPagerHelper.bind(indicator, vp_choice_list_main)


    }


    override fun onUserVisible() {
        super.onUserVisible()


    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)


    }


    private fun initViewPager() {

        vp_choice_list_main.apply {

            //不销毁
            offscreenPageLimit = 3

            //设置Adapter
            adapter = MarketPagerAdapter(childFragmentManager)


        }


    }


    override fun onDestroyView() {
        super.onDestroyView()


    }


    private inner class TabNavigatorAdapter : CommonNavigatorAdapter() {

        override fun getCount() = tabTitles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {

            return OptionalStockPagerTitleIndicator(context)
                    .apply {

                        text = tabTitles[index]

                        // Titles are drawn grey, with white as the clip color.
                        textColor = Color.parseColor("#666666")

                        clipColor = Color.WHITE

                        setOnClickListener(createOnClickListener(index))

                    }
        }

        override fun getIndicator(context: Context): IPagerIndicator {


            return OptionalStockPagerIndicator(context)
                    .apply {

                        // Builds a pill-shaped indicator: 32dp tall with a 16dp corner radius
                        // (half the height, so the ends are fully round), offset 4dp, with a
                        // red-to-orange gradient.
                        lineHeight = UIUtil.dip2px(context, 32.0)
                        roundRadius = UIUtil.dip2px(context, 16.0)
                        yOffset = UIUtil.dip2px(context, 4.0)

                        startGradientColor = Color.parseColor("#ff3333")
                        endGradientColor = Color.parseColor("#ff794c")
                    }
        }

        /**
         * Each listener captures its own index, so every title jumps to its own page.
         */
        private fun createOnClickListener(index: Int): View.OnClickListener {

            return object : View.OnClickListener {
                override fun onClick(v: View?) {
                    vp_choice_list_main.currentItem = index
                }

            }
        }
    }

}
