/*
 * Binds a four-tab stock ranking card: MACD cross, MACD divergence, KDJ cross and KDJ divergence.
 * Each onBind stores the model and draws the sub-model for the current rankType into
 * HSRankChildView. It also installs a listener: picking a tab switches rankType and itemType and
 * redraws, and show-more opens NewStockRankActivity. The mutable titleList is shared state; it
 * starts with defaults, is replaced by model titles on the first bind or a pull refresh, and fills
 * empty sub-model titles in getPageModel.
 */
package com.sina.lcs.aquote.viewholder

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.adapter.BaseViewHolder
import com.sina.lcs.aquote.quote.NewStockRankActivity
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.aquote.quote.enums.HSRankType.KDJAWAY
import com.sina.lcs.aquote.quote.enums.HSRankType.KDJCROSS
import com.sina.lcs.aquote.quote.enums.HSRankType.MACDAWAY
import com.sina.lcs.aquote.quote.enums.HSRankType.MACDCROSS
import com.sina.lcs.aquote.widgets.HSRankChildView
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NPageStockModel
import com.sina.lcs.quotation.model.NHSStockModel

class ShapeStockViewHolder : BaseViewHolder<NHSStockModel.GoodShapeStockBean> {

    private var stockModel: NHSStockModel.GoodShapeStockBean? = null
    private val title = "形态好股"
    /**
     * Index order matches tab positions 0 to 3 and the rank types MACDCROSS, MACDAWAY, KDJCROSS,
     * KDJAWAY, which onChecked, onShowMore and getPageModel all rely on.
     */
    private val titleList = arrayOf("MACD金叉", "MACD底背离", "KDJ金叉", "KDJ底背离")
    private var rankType = MACDCROSS
    /**
     * Selected tab position plus one, so the initial 1 matches the initial MACDCROSS tab.
     */
    private var itemType = 1
    /**
     * Kotlin runs property initializers and init blocks in textual order, so this must stay above
     * the init block that uses it.
     */
    val rankView = itemView.findViewById<HSRankChildView>(R.id.hs_rank_child_view)
    private var listener: BaseViewHolder.OnRankDataListener? = null

    companion object {
        fun getViewHolder(parent: ViewGroup): ShapeStockViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_hs_sub_new_stock, parent, false)
            return ShapeStockViewHolder(view)
        }
    }

    init {
        // The view starts with the default titles and an empty third array, before any model is
        // bound.
        rankView.setData(title, titleList, emptyArray())
    }

    constructor(itemView: View) : super(itemView)

    constructor(itemView: View, listener: BaseViewHolder.OnRankDataListener?) : super(itemView) {
        this.listener = listener
    }

    /**
     * A plain bind counts as a non-trading day and not a pull refresh, so tab titles change only
     * if no model was held before.
     */
    override fun onBind(t: NHSStockModel.GoodShapeStockBean?) {
        onBind(t, false, false)
    }

    fun onBind(model: NHSStockModel.GoodShapeStockBean?, tradeDay: Boolean, fromPullRefresh: Boolean) {
        // Captured before stockModel is overwritten, so the title refresh below can tell a first
        // bind from a rebind.
        val hadModel = stockModel != null
        stockModel = model
        rankView.setRateVisible(false)
        rankView.setViewData(getPageModel(rankType), rankType, tradeDay)
        rankView.setDesc(getPageModel(rankType)?.item ?: "")
        // The listener is replaced on every bind and captures this call's tradeDay for later
        // redraws.
        rankView.setOnSelectedListener(object : HSRankChildView.OnSelectedListener {
            override fun onChecked(position: Int) {
                rankType = when (position) {
                    0 -> {
                        AppClickEvent().setElementContent("行情首页沪深tab_形态好股_MACD金叉").send()
                        MACDCROSS
                    }
                    1 -> {
                        AppClickEvent().setElementContent("行情首页沪深tab_形态好股_MACD底背离").send()
                        MACDAWAY
                    }
                    2 -> {
                        AppClickEvent().setElementContent("行情首页沪深tab_形态好股_KDJ金叉").send()
                        KDJCROSS
                    }
                    3 -> {
                        AppClickEvent().setElementContent("行情首页沪深tab_形态好股_KDJ底背离").send()
                        KDJAWAY
                    }
                    else -> {
                        // An unknown position keeps the current rank type.
                        rankType
                    }
                }
                // For example, tapping tab 2 (KDJ cross) gives itemType 3, which onShowMore sends
                // as RANKING_TYPE.
                itemType = position + 1
                // Without a sub-model the description falls back to an empty string.
                rankView.setDesc(getPageModel(rankType)?.item ?: "")
                rankView.setViewData(getPageModel(rankType), rankType, tradeDay)
            }

            override fun onShowMore() {
                // The title comes from titleList, so after a refresh it is the model's title
                // rather than the default; an unmatched rank type yields null.
                val title = when (rankType) {
                    MACDCROSS -> {
                        AppClickEvent().setElementContent("行情首页沪深tab_形态好股_MACD金叉_查看全部").send()
                        titleList[0]
                    }
                    MACDAWAY -> {
                        titleList[1].also {
                            AppClickEvent().setElementContent("行情首页沪深tab_形态好股_MACD底背离_查看全部").send()
                        }
                    }
                    KDJCROSS -> {
                        titleList[2].also {
                            AppClickEvent().setElementContent("行情首页沪深tab_形态好股_KDJ金叉_查看全部").send()
                        }
                    }
                    KDJAWAY -> {
                        titleList[3].also {
                            AppClickEvent().setElementContent("行情首页沪深tab_形态好股_KDJ底背离_查看全部").send()
                        }

                    }
                    else -> {
                        null
                    }
                }
                // Uses the row's context, so the activity starts from wherever this card is
                // hosted.
                itemView.context.startActivity(Intent(itemView.context, NewStockRankActivity::class.java).apply {
                    putExtra(NewStockRankActivity.RANK_TYPE, rankType.type)
                    putExtra(NewStockRankActivity.RANKING_TYPE, itemType)
                    putExtra(NewStockRankActivity.RANK_TITLE, title)
                })
            }
        })

        //刷新后重新赋值
        if (model != null && (!hadModel || fromPullRefresh)) {
            // Runs only for a non-null model on the first bind or a pull refresh; other rebinds
            // keep the current tab titles.
            titleList[0] = model.macd_jc.title
            titleList[1] = model.macd_bdl.title
            titleList[2] = model.kdj_jc.title
            titleList[3] = model.kdj_bdl.title
            rankView.setTabTitles(titleList)
        }
    }

    /**
     * Returns null until a model is bound. Otherwise it picks the sub-model for the rank type and
     * mutates it in place: an empty title gets the current titleList entry.
     */
    private fun getPageModel(position: HSRankType): NPageStockModel? {
        if (stockModel == null) {
            return null
        }
        var pageStockModel = when (position) {
            MACDCROSS -> {
                val pageModel = stockModel?.macd_jc
                // A non-empty title from the server is left as is; only a null or empty one is
                // filled.
                if (TextUtils.isEmpty(pageModel?.title) && pageModel != null) {
                    pageModel.title = titleList[0]
                }
                pageModel
            }
            MACDAWAY -> {
                val pageModel = stockModel?.macd_bdl
                if (TextUtils.isEmpty(pageModel?.title) && pageModel != null) {
                    pageModel.title = titleList[1]
                }
                pageModel
            }
            KDJCROSS -> {
                val pageModel = stockModel?.kdj_jc
                if (TextUtils.isEmpty(pageModel?.title) && pageModel != null) {
                    pageModel.title = titleList[2]
                }
                pageModel
            }
            KDJAWAY -> {
                val pageModel = stockModel?.kdj_bdl
                if (TextUtils.isEmpty(pageModel?.title) && pageModel != null) {
                    pageModel.title = titleList[3]
                }
                pageModel
            }
            else -> {
                null
            }
        }

        // Copies the card-level update_time onto the chosen sub-model on every call, overwriting
        // its own value, even with null.
        pageStockModel?.update_time = stockModel?.update_time

        return pageStockModel
    }

}
