/*
 * Shows the new and sub-new stock ranking card in a RecyclerView by driving an HSRankChildView
 * that has four tabs. onBind stores the IpoBean, picks the NPageStockModel list that matches
 * rankType and hands it to the view. A tab click changes rankType, the column names and itemType,
 * then redraws from the stored model without a new bind. These fields outlive a bind, so a
 * recycled holder keeps the last chosen tab, and the show-more action passes all three to
 * NewStockRankActivity.
 */
package com.sina.lcs.aquote.viewholder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.adapter.BaseViewHolder
import com.sina.lcs.aquote.quote.NewStockRankActivity
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.aquote.widgets.HSRankChildView
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.model.NPageStockModel

class SubNewStockViewHolder(itemView: View) : BaseViewHolder<NHSStockModel.IpoBean>(itemView) {

    companion object {

        fun getViewHolder(parent: ViewGroup): SubNewStockViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_hs_sub_new_stock, parent, false)
            return SubNewStockViewHolder(itemView)
        }
    }

    private var stockModel: NHSStockModel.IpoBean? = null

    private val title = "新股与次新股"
    private val titleList = arrayOf("今日涨幅", "累计涨幅", "涨跌停率", "破发股票")
    /**
     * Assigned before the init block below runs, because property initializers and init blocks
     * execute in declaration order.
     */
    val rankView: HSRankChildView = itemView.findViewById(R.id.hs_rank_child_view)
    private var rankType: HSRankType = HSRankType.BEHAVIOUR
    private var itemType: Int = 1 //上述列表的下标+1
    /**
     * Holds the column names last pushed to rankView, so onShowMore can pass the same columns to
     * NewStockRankActivity.
     */
    private var typeNames: Array<out String> = arrayOf()
    private var listener: BaseViewHolder.OnRankDataListener? = null

    constructor(itemView: View, listener: BaseViewHolder.OnRankDataListener?) : this(itemView) {
        this.listener = listener
    }

    init {
        rankView.setData(title, titleList, arrayOf())
    }

    override fun onBind(t: NHSStockModel.IpoBean?) {
        onBind(t, false)
    }

    fun onBind(model: NHSStockModel.IpoBean?, tradeDay: Boolean) {
        stockModel = model
        rankView.showDesc(false)

        // Only the first bind sets the default columns, which match the BEHAVIOUR tab that
        // rankType starts at. Later binds keep whatever the last tab click chose.
        if (typeNames.isEmpty()) {
            setTypeNames("最新价", "今日涨幅")
        }

        rankView.setViewData(getPageModel(rankType), rankType, tradeDay)
        // Each bind replaces the listener. Its callbacks use tradeDay from this call, and read the
        // rankType and itemType fields when the click happens.
        rankView.setOnSelectedListener(object : HSRankChildView.OnSelectedListener {
            override fun onShowMore() {
                AppClickEvent().setElementContent("行情首页_新股次新股_查看全部").send()
                val intent = Intent(itemView.context, NewStockRankActivity::class.java)
                intent.putExtra(NewStockRankActivity.RANK_TYPE, rankType.type)
                intent.putExtra(NewStockRankActivity.RANKING_TYPE, itemType)
                intent.putExtra(NewStockRankActivity.RANK_TYPES, typeNames)
                itemView.context.startActivity(intent)
            }

            override fun onChecked(position: Int) {
                when (position) {
                    0 -> {
                        rankType = HSRankType.BEHAVIOUR
                        setTypeNames("最新价", "今日涨幅")

                        AppClickEvent().setElementContent("行情首页_新股次新股_今日涨幅").send()
                    }
                    1 -> {
                        rankType = HSRankType.CONSTANT_RISE
                        setTypeNames("最新价", "今日涨幅", "累计涨幅")

                        AppClickEvent().setElementContent("行情首页_新股次新股_累计涨幅").send()
                    }
                    2 -> {
                        rankType = HSRankType.PRICE_LIMIT
                        setTypeNames("最新价", "今日涨幅", "涨跌停率")

                        AppClickEvent().setElementContent("行情首页_新股次新股_涨跌停率").send()
                    }
                    3 -> {
                        rankType = HSRankType.IPO_TUMBLE
                        setTypeNames("最新价", "破发跌幅", "上市天数")

                        AppClickEvent().setElementContent("行情首页_新股次新股_破发股票").send()
                    }
                }

                // Gives 1 to 4 for the four titleList tabs. For example, position 2 (PRICE_LIMIT)
                // gives itemType 3.
                itemType = position + 1
                rankView.setViewData(getPageModel(rankType), rankType, tradeDay)
            }

        })
    }

    private fun setTypeNames(vararg type: String) {
        this.typeNames = type
        rankView.setTypeNames(*type)
    }

    /**
     * Returns null while no model is bound and for any rank type outside the four tabs, so
     * rankView then gets no list.
     */
    private fun getPageModel(rankType: HSRankType): NPageStockModel? {
        if (stockModel == null)
            return null

        return when (rankType) {
            HSRankType.BEHAVIOUR -> stockModel?.now

            HSRankType.CONSTANT_RISE -> stockModel?.up_sum

            HSRankType.PRICE_LIMIT -> stockModel?.up_rate

            HSRankType.IPO_TUMBLE -> stockModel?.tumble_publish_price
            else -> {
                null
            }
        }
    }

}
