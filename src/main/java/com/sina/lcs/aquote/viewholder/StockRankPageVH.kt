/*
 * Shows a stock ranking block of ten tabs, each tied to one page of a pager that holds a prebuilt
 * StockRankFragment. The same index links titles, types, subtypes and the column headers from
 * getTypeNames. Each fragment gets its type, subtype and headers as arguments. Picking a tab
 * stores selectedPosition, switches the page without animation and sends a click event. Companion
 * helpers map a type and subtype code to one list field of NHSStockModel.RankingBean, either to
 * read it or to copy it from another model.
 */
package com.sina.lcs.aquote.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.adapter.BaseViewHolder
import com.jalroto.gbs.widgets.NoScrollViewPager
import com.sina.lcs.aquote.widgets.RecyclerRadioGroup
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.fragment.StockRankFragment
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.model.NPageStockModel

/**
 * 行情首页股票排行：标签栏切换各排行榜页面
 */
class StockRankPageVH private constructor(
    itemView: View,
    val childFragmentManager: FragmentManager
) : BaseViewHolder<NHSStockModel>(itemView) {

    /**
     * Filled once in init before the adapter is set; getItem and getCount use !! on it, so that
     * order must stay.
     */
    private var fragments: ArrayList<Fragment>? = null
    private val vp2RankStock: NoScrollViewPager = itemView.findViewById(R.id.vp_rank_stock)
    private val sustainRadioGroup = itemView.findViewById<RecyclerRadioGroup>(R.id.radio_group_sustain)
    /**
     * Tab labels; their order must match types, subtypes and the branches of getTypeNames for the
     * same index.
     */
    private val titles: Array<String> = arrayOf( "涨幅榜", "跌幅榜", "连涨", "连跌", "涨停表现", "涨速", "换手", "量比","振幅", "年创新高")

    /**
     * 各标签对应的排行类型，取值与 getSelectedList 中的类型一致
     */
    private val types: Array<Int> = arrayOf(
        4,
        256,
        1,
        1,
        2,
        1024,
        16,
        32,
        8,
        64)

    /**
     * Paired by index with types. Index 3 gives type 1 and subtype 2, which getSelectedList
     * resolves to up_down.down_three. Index 9 gives type 64 and subtype 8, which falls to the else
     * branch and selects new_high.year.
     */
    private val subtypes = arrayOf(
        1,
        1,
        1,
        2,
        1,
        1,
        1,
        1,
        1,
        8)
    /**
     * Index of the current tab; it starts at 0, matching the pager's first page.
     */
    private var selectedPosition: Int = 0
    /**
     * Lets getTypeNames send a click event. It is true only inside onTabClicked, so building
     * fragment arguments in initFragments sends no events.
     */
    private var sendTabEvent: Boolean = false

    init {
        setupSubTitles(titles)
        // Tab changes are the path that moves the pager, through onTabClicked.
        sustainRadioGroup.setOnSelectedItemChangedListener { position ->
            selectedPosition = position
            onTabClicked()
        }
        fragments = initFragments()
        vp2RankStock.setCanSroll(false)
        // The standard ViewPager rule keeps up to two pages on each side of the current page
        // alive.
        vp2RankStock.setOffscreenPageLimit(2)
        // getItem hands back the prebuilt instance for each position rather than making a new
        // fragment.
        vp2RankStock.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments!!.get(position)
            }

            override fun getCount(): Int {
                return fragments!!.size
            }
        }
    }

    /**
     * The loop bound 0..9 assumes types and subtypes each have ten entries; a longer range would
     * throw an index error. rank_types is called while sendTabEvent is false, so it only builds
     * headers.
     */
    private fun initFragments(): ArrayList<Fragment> {
        return ArrayList<Fragment>().also {
            for (i in 0 .. 9) {
                it.add(StockRankFragment().apply {
                    arguments = Bundle().apply {
                        putInt("rank_type", types[i])
                        putInt("rank_subtype", subtypes[i])
                        putStringArray("rank_types", getTypeNames(i))
                    }
                })
            }
        }
    }

    /**
     * 设置排行榜标签，无标签时隐藏标签栏
     */
    private fun setupSubTitles(subTitles: Array<String>?) {
        // A null or empty array hides the tab bar; otherwise the bar is shown and given the
        // labels.
        if (subTitles.isNullOrEmpty()) {
            sustainRadioGroup.visibility = View.GONE
        } else {
            sustainRadioGroup.visibility = View.VISIBLE
            sustainRadioGroup.setup(subTitles);
        }
    }

    /**
     * Returns the type code of the current tab; for example, after tab 1 is picked it returns 256.
     */
    fun getStockType(): Int {
        return types[selectedPosition]
    }

    /**
     * The flag is set only around the getTypeNames call, which is made here just to send its
     * event; the returned headers are thrown away.
     */
    private fun onTabClicked() {
        vp2RankStock.setCurrentItem(selectedPosition, false)
        sendTabEvent = true
        getTypeNames(selectedPosition)
        sendTabEvent = false
    }

    /**
     * Returns three column headers for a tab and, when sendTabEvent is set, sends that tab's click
     * event. Tabs 0 and 1 have null as the middle header. Tabs 2 and 3 send the same event
     * content. Any position outside 0..9 returns an empty array and sends nothing.
     */
    private fun getTypeNames(pos: Int): Array<String?> {
        return when(pos) {
            0 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_涨幅榜").send()
                arrayOf("最新价", null,"今日涨幅")
            }
            1 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_跌幅榜").send()
                arrayOf("最新价", null,"今日跌幅")
            }
            2 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_连涨连跌").send()
                arrayOf("最新价", "连续涨幅","连涨天数")
            }
            3 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_连涨连跌").send()
                arrayOf("最新价", "连续跌幅","连跌天数")
            }
            4 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_涨停表现").send()
                arrayOf("最新价", "今日涨幅","涨停历史")
            }
            5 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_涨速").send()
                arrayOf("最新价", "今日涨幅","涨速")
            }
            6 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_换手率").send()
                arrayOf("最新价", "今日涨幅","换手率")
            }
            7 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_量比榜").send()
                arrayOf("最新价", "今日涨幅","量比")
            }
            8 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_振幅榜").send()
                arrayOf("最新价", "今日涨幅","今日振幅")
            }
            9 -> {
                if (sendTabEvent) AppClickEvent().setElementContent("行情首页_股票排行_创新高_年新高").send()
                arrayOf("最新价", "今日涨幅","最大涨幅")
            }
            else -> arrayOf()
        }
    }
    /**
     * Binding does nothing here; the fragments set up in init supply the content.
     */
    override fun onBind(t: NHSStockModel?) {

    }

    fun onBind() {
    }

    companion object {

        /**
         * The layout is inflated with the parent for layout params but not attached, as a view
         * holder's item view should be.
         */
        fun getViewHolder(parent: ViewGroup, childFragmentManager: FragmentManager): StockRankPageVH {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_layout_stock_rank_page, parent, false)
                .run {
                    StockRankPageVH(this, childFragmentManager)
                }
        }

        /**
         * 获取选择后得列表
         */
        fun getSelectedList(hsStockModel: NHSStockModel.RankingBean?, type: Int?, subType: Int?) :  NPageStockModel? {
            // Type codes are powers of two, each naming one ranking group. Within a group, subtype
            // 1 picks the first list, such as rise_today or up_three, and other subtypes pick the
            // second. For types 64 and 128, subtypes 1, 2 and 4 give week, month and season, and
            // anything else gives year. No tab here uses 128 or 512. A null model, a missing
            // nested group or an unknown type all return null.
            return when(type) {
                1 -> {
                    when(subType) {
                        1 -> hsStockModel?.up_down?.up_three
                        else -> hsStockModel?.up_down?.down_three
                    }
                }
                2 -> hsStockModel?.limit_up
                4 ->{
                    when(subType) {
                        1 -> hsStockModel?.rise?.rise_today
                        else -> hsStockModel?.rise?.rise_five
                    }
                }
                256 ->{
                    when(subType) {
                        1 -> hsStockModel?.fall?.fall_today
                        else -> hsStockModel?.fall?.fall_five
                    }
                }
                64 ->{
                    when(subType) {
                        1 -> {
                            hsStockModel?.new_high?.week
                        }
                        2 -> {
                            hsStockModel?.new_high?.month
                        }
                        4 -> {
                            hsStockModel?.new_high?.season
                        }
                        else -> {
                            hsStockModel?.new_high?.year
                        }
                    }
                }

                128 ->{
                    when(subType) {
                        1 -> {
                            hsStockModel?.new_low?.week
                        }
                        2 -> {
                            hsStockModel?.new_low?.month
                        }
                        4 -> {
                            hsStockModel?.new_low?.season
                        }
                        else -> {
                            hsStockModel?.new_low?.year
                        }
                    }
                }
                8 ->{
                    when(subType) {
                        1 -> hsStockModel?.swing?.swing_today
                        else -> hsStockModel?.swing?.swing_five
                    }
                }
                16 -> hsStockModel?.turnover_rate
                32 -> hsStockModel?.quantity

                512 ->{
                    when(subType) {
                        1 -> hsStockModel?.star_market?.rise
                        2 -> hsStockModel?.star_market?.fall
                        4 -> hsStockModel?.star_market?.turnover_rate
                        8 -> hsStockModel?.star_market?.swing
                        else -> hsStockModel?.star_market?.rise
                    }
                }
                else -> null
            }
        }

        /**
         * 用目标数据中对应类型的列表替换源数据中的列表
         */
        fun setSelectedList(sourceModel: NHSStockModel.RankingBean?, targetModel: NHSStockModel.RankingBean?, type: Int?, subType: Int?) {
            // Overwrites one list in sourceModel with the matching list from targetModel, using
            // the same type and subtype rules as getSelectedList. Types with no branch here, such
            // as 256, 512 and 1024, leave sourceModel unchanged. If sourceModel or the nested
            // group is null, nothing is assigned. A null target list is copied over as null.
            when(type) {
                1 -> {
                    when(subType) {
                        1 -> { sourceModel?.up_down?.up_three = targetModel?.up_down?.up_three }
                        else -> { sourceModel?.up_down?.down_three = targetModel?.up_down?.down_three }
                    }
                }
                2 -> { sourceModel?.limit_up = targetModel?.limit_up }
                4 ->{
                    when(subType) {
                        1 -> { sourceModel?.rise?.rise_today = targetModel?.rise?.rise_today }
                        else -> { sourceModel?.rise?.rise_five = targetModel?.rise?.rise_five }
                    }
                }
                64 ->{
                    when(subType) {
                        1 -> {
                            sourceModel?.new_high?.week = targetModel?.new_high?.week
                        }
                        2 -> {
                            sourceModel?.new_high?.month = targetModel?.new_high?.month
                        }
                        4 -> {
                            sourceModel?.new_high?.season = targetModel?.new_high?.season
                        }
                        else -> {
                            sourceModel?.new_high?.year = targetModel?.new_high?.year
                        }
                    }
                }
                128 ->{
                    when(subType) {
                        1 -> {
                            sourceModel?.new_low?.week = targetModel?.new_low?.week
                        }
                        2 -> {
                            sourceModel?.new_low?.month = targetModel?.new_low?.month
                        }
                        4 -> {
                            sourceModel?.new_low?.season = targetModel?.new_low?.season
                        }
                        else -> {
                            sourceModel?.new_low?.year = targetModel?.new_low?.year
                        }
                    }
                }
                8 ->{
                    when(subType) {
                        1 -> { sourceModel?.swing?.swing_today = targetModel?.swing?.swing_today}
                        else -> { sourceModel?.swing?.swing_five = targetModel?.swing?.swing_five}
                    }
                }
                16 -> { sourceModel?.turnover_rate = targetModel?.turnover_rate }
                32 -> { sourceModel?.quantity = targetModel?.quantity }
            }
        }
    }
}
