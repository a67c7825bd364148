/*
 * Base view holder for recommendation feed rows that fills the shared parts of a row: the planner
 * header with avatar and follow button, a footer label, up to two stock quotes fetched
 * asynchronously, and a formatted time. Subclasses call the protected setters while binding. The
 * listener, adapter factory and options are handed in beforehand through the chained setters, and
 * options decides which header parts are hidden. The stockCodes field ties each quote request to
 * the bind that issued it, so a late reply cannot write into a row that was rebound.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sina.licaishi.mock_trade.model.MAccountData
import com.sina.lcs.aquote.utils.QueryApi
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.IAdapterFactory
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.SymbolsModel
import com.sina.licaishi_library.utils.StockUtils
import com.sina.licaishi_library.utils.setVisiableText
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

abstract class LcsInformViewHolder(itemView: View) : LcsBaseViewHolder<PromotionAllModel>(itemView) {

    protected var eventListener: OnEventListener? = null
    protected var adapterFactory: IAdapterFactory<PromotionAllModel>? = null
    /**
     * Null options hides nothing, because every check compares a flag against true.
     */
    protected var options: LcsRecommendOptions? = null
    /**
     * Holds the code list built by the latest setStocks call; the quote callback compares against
     * it by identity, not by content.
     */
    private var stockCodes: List<String>? = null

    /**
     * The host supplies these callbacks; within this class only onTrackEvent is called, when a
     * stock is tapped.
     */
    interface OnEventListener {
        val playLogic: ReCommendListPlayLogic
        fun onMusicPlaying(url: String)
        fun attentionPlanner(planner: PlannerInfoModel, pos: Int?)
        fun onTrackEvent(eventType: String, any: Any?, vararg params: String)
        fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel)
        fun onDynamicVideoClicked(data: RecommendModel): Boolean = false
        fun refreshItem(pos: Int)
    }

    fun payAttentation(planner: PlannerInfoModel, pos: Int?) {
    }

    protected fun setPlannerInfo(plannerInfo: PlannerInfoModel?,
                                 ivPlanner: ImageView,
                                 tvPlannerName: TextView,
                                 tvPlannerLabel: TextView,
                                 userLayout: RelativeLayout,
                                 tvAttention: TextView) {
        // A missing planner or hidePlanner collapses the whole header and skips the avatar load.
        if (plannerInfo == null || options?.hidePlanner == true) {
            userLayout.visibility = View.GONE
            return
        }
        userLayout.visibility = View.VISIBLE
        // tvAttention is only ever hidden here, never made visible, so when hideAttention is not
        // true its visibility is left to the layout or the caller.
        if (options?.hideAttention == true) {
            tvAttention.visibility = View.GONE
        }
        // planner_name wins whenever it is non-null, even if it is empty; name is used only when
        // planner_name is null.
        tvPlannerName.text = plannerInfo.planner_name ?: plannerInfo.name
        tvPlannerLabel.setVisiableText(plannerInfo.label)
        GlideApp.with(itemView.context).load(plannerInfo.image).transform(CircleTransformation()).error(R.drawable.lcs_user_default).into(ivPlanner)
    }

    protected fun setAttentationBtn(planner: PlannerInfoModel?, tvAttention: TextView) {
        if (planner == null || options?.hideAttention == true) return
        // An is_attention of 0 gives the red follow text; any other value, 1 included, gives the
        // grey followed text.
        if (planner.is_attention == 0) {
            tvAttention.text = "+关注"
            tvAttention.setTextColor(itemView.resources.getColor(R.color.red_f74143))
        } else {
            tvAttention.text = "已关注"
            tvAttention.setTextColor(itemView.resources.getColor(R.color.gray_a5a5a5))
        }
        // The tag is read once at bind time and passed on as the position; a null tag passes null,
        // and a non-Int tag throws ClassCastException.
        val tag = tvAttention.tag as Int?
        tvAttention.setSingleClickListener {
            // The flag is checked again at click time, so a planner followed after binding opens
            // the planner home page instead.
            if (planner.is_attention == 0) {
                payAttentation(planner, tag)
            } else {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLcsHomePageActivity(itemView.context, planner.p_uid)
            }
        }
    }

    protected fun setLabel(bean: ReCommendModel.FootBean?, tvLabel: TextView) {
        tvLabel.setVisiableText(bean?.name)
        // An is_red of 1 gives red; a null bean, 0 or any other value gives grey.
        val colorRes = if (bean?.is_red == 1) R.color.red_f74143 else R.color.grey_bbbbbb
        tvLabel.setTextColor(itemView.resources.getColor(colorRes))
    }

    protected fun setStocks(symbols: List<SymbolsModel>?,
                            tvStockLeft: TextView, tvStockRight: TextView) {
        // Clearing stockCodes also makes any reply still pending from an earlier bind fail the
        // identity check.
        if (symbols == null || symbols.isEmpty()) {
            stockCodes = null
            tvStockLeft.visibility = View.GONE
            tvStockRight.visibility = View.GONE
            return
        }
        // Null entries become empty codes, so indexes stay aligned with symbols.
        val codeList = symbols.map { it?.code ?: "" }
        stockCodes = codeList
        QueryApi.queryQuotes(itemView.context, codeList, object : QueryApi.DataListener<List<MAccountData.HoldInfoBean>> {
            override fun onSuccess(infoList: List<MAccountData.HoldInfoBean>?) {
                if (infoList == null || infoList.isEmpty()) return
                // A reply for an earlier bind is dropped.
                if (stockCodes !== codeList) return
                // Quotes are matched by index, so the first goes left and the second right. With
                // one symbol, setSymbol gets null for the right view and hides it.
                setSymbol(tvStockLeft, symbols.getOrNull(0), infoList.getOrNull(0)?.riseRate)
                setSymbol(tvStockRight, symbols.getOrNull(1), infoList.getOrNull(1)?.riseRate)
            }

            override fun onFailure(i: Int, s: String) {

            }
        })

    }

    private fun setSymbol(tv: TextView, stockSymbol: SymbolsModel?, rate: Double?) {
        // A missing symbol or rate hides the view.
        if (stockSymbol == null || rate == null) {
            tv.visibility = View.GONE
            return
        }
        tv.visibility = View.VISIBLE
        StockUtils.setStockTextView(tv, stockSymbol.name, rate)
        tv.setSingleClickListener { _ ->
            eventListener?.onTrackEvent("event_stock", stockSymbol)
            StockDetailNavHelper.startStockDetailActivity(itemView.context, stockSymbol.code)
        }
    }

    protected fun setTime(tvTime: TextView, timeStr: String?) {
        // A null or empty time leaves tvTime untouched, so any text from an earlier bind stays.
        if (TextUtils.isEmpty(timeStr)) return
        tvTime.setVisiableText(DateUtils2.formatTime(timeStr))
    }

    /**
     * This setter and the two below return the holder so they can be chained before binding.
     */
    fun setOnMusicAdapterFactory(adapterFactory: IAdapterFactory<PromotionAllModel>): LcsInformViewHolder {
        this.adapterFactory = adapterFactory
        return this
    }

    fun setOnEventListener(listener: OnEventListener?): LcsInformViewHolder {
        this.eventListener = listener
        return this
    }

    fun setRecommendOptions(options: LcsRecommendOptions): LcsInformViewHolder {
        this.options = options
        return this
    }
}
