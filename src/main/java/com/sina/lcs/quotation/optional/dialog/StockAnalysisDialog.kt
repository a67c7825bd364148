/*
 * A bottom dialog that lists per-stock analysis entries from an NStockInformationModel passed in
 * the arguments, where each entry has a nested list of signals. onCreate reads the model and maps
 * each symbol to its list index. onViewCreated then builds the outer list, starts a live quote
 * subscription, fills the date and wires the close button. Each per-stock price callback finds its
 * row through that map, writes the new rate into the shared model and refreshes just that row.
 * Each outer row builds its own SignalIntermediary, whose rows show the stock's name and formatted
 * rate and open a destination chosen by the signal's type.
 */
package com.sina.lcs.quotation.optional.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.QuotationDetailActivity
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.SignalStockSubscribeHelper
import com.sina.lcs.quotation.optional.model.NSignalModel
import com.sina.lcs.quotation.optional.model.NStockAnalysisModel
import com.sina.lcs.quotation.optional.model.NStockInformationModel
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.stock_chart.util.DateUtil
import com.android.uilib.adapter.BaseIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelrezo.framework.util.ScreenUtil

/**
 * Bundle key under which newInstance stores the model and onCreate reads it back.
 */
private const val ARG_INFORMATION_DATA = "arg_information_data"

/**
 * 自选股情报分析弹框
 */
class StockAnalysisDialog : DialogFragment() {

    private val TAG = "StockAnalysisDialog"

    //自选数据
    private val mOptionalModels = arrayListOf<MOptionalModel>()
    // symbol 数据下标
    private val mapSymbols = HashMap<String, Int>()

    private var mIntermediary: AnalysisIntermediary? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    /**
     * Shared by the outer list, the nested lists and the quote callback; the callback mutates the
     * rate of its data entries in place.
     */
    private var mInformationModel: NStockInformationModel? = null

    companion object {
        @JvmStatic
        fun newInstance(informationModel: NStockInformationModel): StockAnalysisDialog {
            val dialog = StockAnalysisDialog()
            val args = Bundle()
            args.putSerializable(ARG_INFORMATION_DATA, informationModel)
            dialog.arguments = args
            return dialog
        }

        /**
         * Values compared with NSignalModel.type in SignalIntermediary's click handler; a signal
         * with any other type sends the click event but opens nothing.
         */
        const val TYPE_PUPIL_TREND = "1"
        const val TYPE_WINNER = "2"
        const val TYPE_TECH_SIGNAL = "3"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val inforModel = it.getSerializable(ARG_INFORMATION_DATA)
            // A missing argument or one of another type leaves the model null, which gives an
            // empty list and an empty symbol map.
            mInformationModel = if (inforModel is NStockInformationModel) {
                inforModel
            } else {
                null
            }
        }
        // The map is rebuilt from scratch. Entries without a symbol are not mapped, and a repeated
        // symbol keeps the last index, so data [A, B, A] maps A to 2.
        mapSymbols.clear()
        mInformationModel?.let { model ->
            model.data?.forEachIndexed { index, nStockAnalysisModel ->
                nStockAnalysisModel.symbol?.let {
                    mapSymbols[it] = index
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the view is inflated; if the fragment has no dialog, validateBottomAnim
        // returns without changing anything.
        validateBottomAnim()
        return inflater.inflate(R.layout.fragment_stock_analysis_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first: it creates the adapter, subscribes to quotes and fills the
        // list.
        initView()
        initData()
        setViewListener()
    }

    fun initView() {
        val manager = LinearLayoutManager(context!!)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = manager
        mIntermediary = AnalysisIntermediary(context!!)
        mAdapter = RecyclerViewHeaderFooterAdapter(manager, mIntermediary)
        // The intermediary gets a back reference to the adapter that wraps it, so it can notify
        // that adapter when its data changes.
        mIntermediary?.mAdapter = mAdapter
        recyclerView.adapter = mAdapter

        // The check keeps a repeated initView from stacking a second 12dp gap under every row.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(ListDeco())
        }
        // The subscription starts before the first fill, but callbacks only touch rows through
        // mapSymbols, which onCreate has already built.
        prepareJson()
        mIntermediary?.refreshData(mInformationModel?.data)
    }

    private fun initData() {
        view!!.findViewById<TextView>(R.id.mTvDate).text = DateUtil.getDatePlusDayOfWeek()
    }

    private fun setViewListener() {
        view!!.findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            EventSender.sendAppClick(
                AppClickEvent().setElementContent("自选_自选情报")
                    .setCustomParams("关闭")
            )
            dismiss()
        }
    }

    /**
     * Builds one MOptionalModel with stock type 1 per entry that has a symbol. If the model is
     * null, the list is not cleared, and scribeStockQuote is still called with it.
     */
    private fun prepareJson() {
        mInformationModel?.let { model ->
            mOptionalModels.clear()
            model.data?.forEach {
                val item = MOptionalModel()
                // Items without a symbol are skipped; the rest are still subscribed.
                item.symbol = it.symbol ?: return@forEach
                item.setStockType(1)
                mOptionalModels.add(item)
            }
        }
        scribeStockQuote(mOptionalModels)
    }

    private fun scribeStockQuote(stocks: List<MOptionalModel>) {
        // The helper is obtained through getInstance and configured by chained setters; the cast
        // holds because mOptionalModels is created by arrayListOf.
        SignalStockSubscribeHelper.getInstance()
            .setStockType(1)
            .setStocks(stocks as java.util.ArrayList<MOptionalModel>)
            .setIsSun(false)
            .setOnUpdatePriceListener(object : SignalStockSubscribeHelper.OnUpdatePriceListener {
                // The whole-list update is only logged; rows change through onItemUpdatePrice.
                override fun onUpdatePrice(list: List<MOptionalModel>) {
                    Log.d(TAG, "onUpdatePrice")
                }

                override fun onItemUpdatePrice(mOptionalModel: MOptionalModel) {
                    // Only symbols present in the map are handled. The row is rewritten and
                    // refreshed only when drift_rate differs from the stored rate: stored "1.20"
                    // and incoming "1.35" updates row position, while an equal value does nothing.
                    if (mapSymbols.containsKey(mOptionalModel.symbol)) {
                        Log.d(TAG, "onItemUpdatePrice symbol=${mOptionalModel.symbol}")
                        val position = mapSymbols[mOptionalModel.symbol]!!
                        val rate = mInformationModel?.data?.get(position)?.rate
                        if (!rate.equals(mOptionalModel.drift_rate)) {
                            mInformationModel?.data?.get(position)?.rate =
                                mOptionalModel.drift_rate
                            mIntermediary?.refreshItemData(
                                mInformationModel?.data?.get(position),
                                position
                            )
                        }
                    }
                }
            })
            .subscribeQuote()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This runs after onCreateView, so this MATCH_PARENT size replaces the height set in
            // validateBottomAnim, while the bottom gravity stays.
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Clears the decor view's padding so content reaches the window edges, then anchors the window
     * at the bottom with a height of 53% of the screen; for a 2000 px screen, 2000 * 0.53 gives
     * 1060 px.
     */
    private fun validateBottomAnim() {
        val window = dialog?.window ?: return
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.height = (ScreenUtil.getScreenHeight(context as Activity?) * 0.53f).toInt()
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    /**
     * Outer list adapter logic, with one row per NStockAnalysisModel; each row holds its own
     * nested RecyclerView of signals.
     */
    inner class AnalysisIntermediary(context: Context) :
        BaseIntermediary<NStockAnalysisModel>(context) {
        override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup?.context)
                .inflate(R.layout.item_mystock_analysis, viewGroup, false)
            return ListViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            val holder = viewHolder as ListViewHolder
            // Rows with no item or no symbol return before anything is bound.
            val item = getItem(position) ?: return
            val symbol = item.symbol ?: return

            // Each bind creates a new layout manager, intermediary and adapter for the nested
            // list, so a recycled holder does not reuse the previous row's signals.
            val manager = LinearLayoutManager(context!!)
            holder.mRecyclerView.layoutManager = manager
            val intermediary = SignalIntermediary(context!!)

            //设置股票symbol
            intermediary.setSymbol(symbol)
            intermediary.setAnalySymbol(item)
            val adapter = RecyclerViewHeaderFooterAdapter(manager, intermediary)
            intermediary.setAdapter(adapter)
            holder.mRecyclerView.adapter = adapter
            // The click is cleared first so a recycled row whose entry has no signals does not
            // keep the old navigation; the ?: return below exits before a new click is set.
            holder.itemView.setOnClickListener(null)
            // Signals are read from mInformationModel.data at the same position, not from item.
            mInformationModel?.data?.get(position)?.signal?.let {
                refreshSignData(holder, intermediary, it)
            } ?: return

            holder.itemView.setOnClickListener {
                val intent = QuotationDetailActivity.buildIntent(mContext, item.symbol)
                mContext.startActivity(intent)
            }
        }

        /**
         * 递归刷新二级列表
         */
        private fun refreshSignData(
            holder: ListViewHolder,
            intermediary: SignalIntermediary,
            it: List<NSignalModel>
        ) {
            // Retries every 100 ms while the nested list is computing layout, because RecyclerView
            // rejects adapter updates made during layout; the data is applied on the first pass
            // where layout is idle.
            if (holder.mRecyclerView.isComputingLayout) {
                holder.mRecyclerView.postDelayed(
                    { refreshSignData(holder, intermediary, it) },
                    100
                )
            } else {
                intermediary.refreshData(it)
            }
        }
    }

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mRecyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
    }

    inner class ListDeco : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every outer row gets a 12dp gap below it.
            outRect.bottom = ScreenUtil.dp2px(parent.context, 12f).toInt()
        }
    }

    /**
     * 情报内容
     */
    inner class SignalIntermediary(context: Context) :
        BaseIntermediary<NSignalModel>(context) {
        /**
         * Set once per outer row; used for the click event and as the target of every navigation.
         */
        private var symbol: String? = null
        private var analysisModel: NStockAnalysisModel? = null //股票

        override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup?.context)
                .inflate(R.layout.item_option_signal, viewGroup, false)
            return SignalViewHolder(view)
        }

        fun setSymbol(symbol: String) {
            this.symbol = symbol
        }

        fun setAnalySymbol(analysisModel: NStockAnalysisModel) {
            this.analysisModel = analysisModel
        }

        /**
         * Signal text comes from the signal, while the name and rate come from the parent entry,
         * so all signal rows of one stock show the same name and rate. A null rate leaves the rate
         * view as it was.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            val holder = viewHolder as SignalViewHolder
            val item = getItem(position) ?: return
            holder.descView.text = item.optional_guidance
            holder.titleView.text = item.tag
            holder.mStockName.text = analysisModel?.symbol_name
            analysisModel?.rate?.let {
                QuoteUtil.setStockColor(
                    holder.mStockRate,
                    updateStockRate(it)
                )
            }
            holder.itemView.setOnClickListener {
                EventSender.sendAppClick(
                    AppClickEvent().setElementContent("自选_自选情报_内容详情")
                        .setSymbol(symbol)
                        .setStockName(item.name)
                        .setCustomParams(item.tag)
                )
                // Chooses the destination by type; the three branches are distinct, so at most one
                // runs.
                when {
                    item.type.equals(TYPE_PUPIL_TREND) -> {
                        //小学生节奏
                        StockDetailNavHelper.startStockDetailActivityWithLineType(
                            mContext,
                            symbol,
                            "",
                            true,
                            false
                        )
                    }
                    item.type.equals(TYPE_WINNER) -> {
                        //赢家思维 -- 龙虎榜
                        QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(
                            mContext,
                            "http://quotes.example/lcs/wap/dragonAndTiger.html#/stockDetail?symbol=$symbol"
                        )
                    }
                    item.type.equals(TYPE_TECH_SIGNAL) -> {
                        //技术信号
                        StockDetailNavHelper.startStockDetailActivityWithLineType(
                            mContext,
                            symbol,
                            "日K",
                            false,
                            true
                        )
                    }
                }
            }
        }

        /**
         * Formats a rate for display: an empty value gives "--", and a positive value gets a "+"
         * prefix and a "%" suffix. For example, "1.5" becomes "+1.5%", "-0.8" becomes "-0.8%" and
         * "0" becomes "0%". A non-numeric string makes toFloat throw.
         */
        private fun updateStockRate(cur_rate: String): String {
            var rateStr = "--"
            if (!TextUtils.isEmpty(cur_rate)) {
                rateStr = if (cur_rate.toFloat() > 0) {
                    "+$cur_rate"
                } else {
                    cur_rate
                }
                rateStr += "%"
            }
            return rateStr
        }

    }


    /**
     * Looks up the four text views once when the holder is created, so binds only set their
     * values.
     */
    inner class SignalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_sign_title)
        val mStockName: TextView = itemView.findViewById<TextView>(R.id.tv_stock_name)
        val mStockRate: TextView = itemView.findViewById<TextView>(R.id.tv_stock_rate)
        val descView = itemView.findViewById<TextView>(R.id.tv_sign_desc)
    }


}
