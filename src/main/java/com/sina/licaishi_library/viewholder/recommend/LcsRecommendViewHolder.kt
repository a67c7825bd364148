/*
 * Base view holder for recommend-list rows that fills the shared parts of a card: the planner
 * header and follow button, a footer label, up to two stock quote chips and a time stamp.
 * Subclasses call these protected helpers from their own bind, passing in their own views. The
 * event listener and options are set through chained setters and are read while binding, so both
 * should be set before bind runs. The stock helper stores the latest requested code list in
 * stockCodes, and the async quote callback checks it to drop replies meant for an earlier bind of
 * a recycled holder.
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
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.SymbolsModel
import com.sina.licaishi_library.utils.setVisiableText
import com.sina.licaishi_library.utils.StockUtils
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

abstract class LcsRecommendViewHolder(itemView: View) : LcsBaseViewHolder<ReCommendModel>(itemView) {

    protected var eventListener: OnEventListener? = null

    /**
     * 配置信息，比如是否隐藏规划师信息等
     */
    protected var options: LcsRecommendOptions? = null
    /**
     * Holds the exact list instance passed to the latest quote query, or null after a bind with no
     * symbols. The callback compares by identity, so any rebind makes older replies stale even if
     * the codes are equal.
     */
    private var stockCodes: List<String>? = null

    interface OnEventListener {

        fun getPlayLogic(): ReCommendListPlayLogic

        fun refreshItem(pos: Int)

        fun attentionPlanner(planner: PlannerInfoModel, pos: Int?)

        fun onTrackEvent(eventType: String, any: Any?, vararg extras: String)

        fun playVideo(coverImg: ViewGroup, videoUrl: String, model: DynamicDetailModel)

        /**
         * The default returns false, so implementers need not override it.
         */
        fun onDynamicVideoClicked(data: RecommendModel): Boolean {
            return false
        }
    }


    protected fun setPlannerInfo(plannerInfo: PlannerInfoModel?, ivPlanner: ImageView, tvPlannerName: TextView, tvPlannerLabel: TextView, userLayout: RelativeLayout, tvAttention: TextView) {
        // A null options object counts as "not hidden". Setting hidePlanner hides the whole header
        // even when planner data is present.
        if (plannerInfo == null || options?.hidePlanner == true) {
            userLayout.visibility = View.GONE
        } else {
            userLayout.visibility = View.VISIBLE
            if (options?.hideAttention == true) {
                tvAttention.visibility = View.GONE
            }
            // Uses planner_name and falls back to name only when planner_name is null.
            tvPlannerName.text = plannerInfo.planner_name?.let {
                it
            } ?: plannerInfo.name
            tvPlannerLabel.setVisiableText(plannerInfo.label)
            val imageUrl = plannerInfo.image
            // Loads the avatar cropped to a circle and shows the default user drawable if loading
            // fails.
            GlideApp.with(itemView.context)
                .load(imageUrl)
                .transform(CircleTransformation())
                .error(R.drawable.lcs_user_default)
                .into(ivPlanner)
        }
    }

    protected fun setAttentationBtn(planner: PlannerInfoModel?, tvAttention: TextView) {
        // Does nothing for a null planner or when hideAttention is set. Text, colour and click
        // handler are then left as they were.
        planner ?: return
        if (options?.hideAttention == true) {
            return
        }
        // is_attention == 0 shows the red "+关注" (follow) state. Any other value shows the grey
        // "已关注" (followed) state.
        if (planner.is_attention == 0) {
            tvAttention.text = "+关注"
            tvAttention.setTextColor(itemView.resources.getColor(R.color.red_f74143))
        } else {
            tvAttention.text = "已关注"
            tvAttention.setTextColor(itemView.resources.getColor(R.color.gray_a5a5a5))
        }
        // The tag is read once, at bind time, and passed to attentionPlanner as pos. A null tag
        // gives null, and a non-Int tag throws ClassCastException here.
        val tag = tvAttention.tag as Int?
        tvAttention.setSingleClickListener {
            // is_attention is checked again at click time. A planner object updated after
            // following therefore opens the home page without a rebind.
            if (planner.is_attention == 0) {
                this.payAttentation(planner, tag)
            } else {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context)
                    .turnToLcsHomePageActivity(itemView.context, planner.p_uid)
            }
        }
    }

    private fun payAttentation(planner: PlannerInfoModel, pos: Int?) {
        eventListener?.attentionPlanner(planner, pos)
    }

    protected fun setLabel(bean: ReCommendModel.FootBean?, tvLabel: TextView) {
        tvLabel.setVisiableText(bean?.name)
        // The label is red only when is_red == 1. A null bean or any other value gives grey.
        tvLabel.setTextColor(itemView.resources.getColor(if (bean?.is_red == 1) R.color.red_f74143 else R.color.grey_bbbbbb))
    }

    protected fun setStocks(symbols: List<SymbolsModel?>?, tvStockLeft: TextView, tvStockRight: TextView) {
        // Clearing stockCodes also makes any still-pending quote reply from an earlier bind be
        // ignored.
        if (symbols == null || symbols.size == 0) {
            stockCodes = null
            tvStockLeft.visibility = View.GONE
            tvStockRight.visibility = View.GONE
            return
        } else {
            val symbolCodes: MutableList<String> = ArrayList()
            for (symbol in symbols) {
                // A null symbol or code becomes "" rather than being skipped, so request positions
                // stay aligned with symbols, which the callback indexes into.
                symbolCodes.add(symbol?.code ?: "")
            }
            stockCodes = symbolCodes
            QueryApi.queryQuotes(itemView.context, symbolCodes, object : QueryApi.DataListener<List<MAccountData.HoldInfoBean>> {
                override fun onSuccess(o: List<MAccountData.HoldInfoBean>?) {
                    // Only the first two symbols are shown. A null or empty result leaves both
                    // views as they were. A reply for an earlier bind is dropped.
                    if (stockCodes !== symbolCodes) return
                    if (o != null && o.isNotEmpty()) {
                        // Results pair with symbols by index. For example, one symbol with one
                        // result shows the left chip, while getOrNull(1) is null on the right, so
                        // setSymbol hides it.
                        setSymbol(tvStockLeft, symbols.getOrNull(0), o.getOrNull(0)?.riseRate)
                        setSymbol(tvStockRight, symbols.getOrNull(1), o.getOrNull(1)?.riseRate)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    // On failure both chips are hidden.
                    tvStockLeft.visibility = View.GONE
                    tvStockRight.visibility = View.GONE
                }
            })
        }
    }


    private fun setSymbol(tv: TextView, stockSymbol: SymbolsModel?, rate: Double?) {
        // A chip is shown only when both the symbol and its rise rate are known.
        if (stockSymbol == null || rate == null) {
            tv.visibility = View.GONE
            return
        }
        tv.visibility = View.VISIBLE
        StockUtils.setStockTextView(tv, stockSymbol.name, rate)
        tv.setSingleClickListener {
            // A click first sends the "event_stock" track event with the symbol, then opens stock
            // detail by code.
            eventListener?.onTrackEvent("event_stock", stockSymbol)

            StockDetailNavHelper.startStockDetailActivity(itemView.context, stockSymbol.code)
        }
    }

    protected fun setTime(tvTime: TextView, timeStr: String?) {
        // Null or empty input leaves tvTime as it was.
        if (TextUtils.isEmpty(timeStr)) {
            return
        }
        val time = DateUtils2.formatTime(timeStr)
        tvTime.setVisiableText(time)
    }


    fun setOnEventListener(listener: OnEventListener?): LcsRecommendViewHolder {
        eventListener = listener
        return this
    }

    fun setRecommendOptions(options: LcsRecommendOptions): LcsRecommendViewHolder {
        this.options = options
        return this
    }
}
