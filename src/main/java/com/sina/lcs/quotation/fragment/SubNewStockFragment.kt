/*
 * Shows up to six market-opportunity stocks in a fixed grid and links to a full ranking screen.
 * The host inflates the fragment, then calls onBind with a list and a mode flag. onBind records
 * the mode, sets the footer label and rank type, stores the list and runs initData, which walks
 * cell slots 0 to 5 and hands each slot's four views and list item to rendering. The isSignal flag
 * is shared state read by rendering, go2Rank and the click handlers, so each cell's text source,
 * color rule and tracked event follow the last onBind. The lifecycle overrides wrap the superclass
 * calls in performance-tracing session calls.
 */
package com.sina.lcs.quotation.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.quote.HSNewSignalStockRankActivity
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NMarketChanceModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.stock_chart.constant.ColorValue

@NBSInstrumented
class SubNewStockFragment : BaseFragment<BaseFragmentPresenter<*, *>>() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Root inflated in onCreateView; it is the same view the fragment later exposes as view, which
     * initData searches for the cells.
     */
    private var rView: View? = null
    private var tvMore: TextView? = null
    /**
     * Last list passed to onBind; while it is null, initData fills no cells.
     */
    private var marketChanceModel: List<NMarketChanceModel>? = null
    private var hsRankType: HSRankType = HSRankType.BEHAVIOUR
    /**
     * Mode flag: true selects the chg and tag fields with sign-based coloring, false selects the
     * rate and desc fields with the color code. It is true until the first onBind.
     */
    private var isSignal = true


    /**
     * Inflates without attaching to container, since the framework attaches the returned view.
     * initView runs before returning so tvMore is found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "com.sina.lcs.quotation.fragment.SubNewStockFragment", container)
        rView = inflater.inflate(R.layout.lcs_quotation_shape_new_fragment_grid, container, false)
        initView()
        val rootView = rView
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "com.sina.lcs.quotation.fragment.SubNewStockFragment")
        return rootView
    }

    private fun initView() {
        tvMore = rView?.findViewById(R.id.tv_more)
    }

    /**
     * Call only after onCreateView, because the cell lookups in initData cast to non-null views
     * and fail if the fragment has no view yet. The mode is stored before initData because
     * rendering and the click handlers read isSignal.
     */
    fun onBind(chanceModel: List<NMarketChanceModel>, isSignal: Boolean = true) {
        this.isSignal = isSignal
        if (isSignal) {
            tvMore?.text = "查看更多形态好股 >"
            hsRankType = HSRankType.BEHAVIOUR
        } else {
            tvMore?.text = "查看更多 >"
            hsRankType = HSRankType.MACDCROSS
        }
        this.marketChanceModel = chanceModel
        initData()
    }


    /**
     * Each call replaces the footer click listener rather than adding a second one, so it can be
     * rerun with the stored list.
     */
    fun initData() {
        tvMore?.setOnClickListener {
            go2Rank()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        var i = 0
        // Fills the six grid cells in list order; further items are ignored
        marketChanceModel?.let { array ->
            while (i < 6) {
                // getOrNull yields null past the end of the list. For example, a list of 4 items
                // leaves slots 4 and 5 with null, and rendering shows those cells as placeholders.
                val item = array.getOrNull(i)
                when (i) {
                    0 -> {
                        val tv_name = view?.findViewById<View>(R.id.tv_name1) as TextView
                        val tv_up = view?.findViewById<View>(R.id.tv_up1) as TextView
                        val tv_source = view?.findViewById<View>(R.id.tv_source1) as TextView
                        val sp_click = view?.findViewById<View>(R.id.sp_click1) as View
                        rendering(tv_name, tv_up, tv_source, sp_click, item)
                    }
                    1 -> {
                        val tv_name2 = view?.findViewById<View>(R.id.tv_name2) as TextView
                        val tv_up2 = view?.findViewById<View>(R.id.tv_up2) as TextView
                        val tv_source2 = view?.findViewById<View>(R.id.tv_source2) as TextView
                        val sp_click2 = view?.findViewById<View>(R.id.sp_click2) as View
                        rendering(tv_name2, tv_up2, tv_source2, sp_click2, item)
                    }
                    2 -> {
                        val tv_name3 = view?.findViewById<View>(R.id.tv_name3) as TextView
                        val tv_up3 = view?.findViewById<View>(R.id.tv_up3) as TextView
                        val tv_source3 = view?.findViewById<View>(R.id.tv_source3) as TextView
                        val sp_click3 = view?.findViewById<View>(R.id.sp_click3) as View
                        rendering(tv_name3, tv_up3, tv_source3, sp_click3, item)
                    }
                    3 -> {
                        val tv_name4 = view?.findViewById<View>(R.id.tv_name4) as TextView
                        val tv_up4 = view?.findViewById<View>(R.id.tv_up4) as TextView
                        val tv_source4 = view?.findViewById<View>(R.id.tv_source4) as TextView
                        val sp_click4 = view?.findViewById<View>(R.id.sp_click4) as View
                        rendering(tv_name4, tv_up4, tv_source4, sp_click4, item)
                    }
                    4 -> {
                        val tv_name5 = view?.findViewById<View>(R.id.tv_name5) as TextView
                        val tv_up5 = view?.findViewById<View>(R.id.tv_up5) as TextView
                        val tv_source5 = view?.findViewById<View>(R.id.tv_source5) as TextView
                        val sp_click5 = view?.findViewById<View>(R.id.sp_click5) as View
                        rendering(tv_name5, tv_up5, tv_source5, sp_click5, item)
                    }
                    5 -> {
                        val tv_name6 = view?.findViewById<View>(R.id.tv_name6) as TextView
                        val tv_up6 = view?.findViewById<View>(R.id.tv_up6) as TextView
                        val tv_source6 = view?.findViewById<View>(R.id.tv_source6) as TextView
                        val sp_click6 = view?.findViewById<View>(R.id.sp_click6) as View
                        rendering(tv_name6, tv_up6, tv_source6, sp_click6, item)
                    }
                }
                i++
            }
        }
    }


    /**
     * Sends the click event with a label chosen by mode, then opens the ranking screen with the
     * mode passed as the IsSignal extra.
     */
    private fun go2Rank() {
        AppClickEvent()
                .setElementContent(if (isSignal) "行情_沪深_市场机会_查看更多_买卖信号" else "行情_沪深_市场机会_查看更多_新股次新股")
                .send()
        val intent = Intent(context, HSNewSignalStockRankActivity::class.java)
        intent.putExtra("IsSignal", isSignal)
        context?.startActivity(intent)
    }

    /**
     * Fills one cell, where a null data means the slot has no item. The name and source views
     * compare their shown text to the "--" placeholder to choose between a normal and a neutral
     * color.
     */
    fun rendering(tv_name: TextView, tv_up: TextView, tv_source: TextView, spClick: View, data: NMarketChanceModel?) {
        tv_name.text = data?.name ?: "--"
        if ("--" != tv_name.text) {
            tv_name.setTextColor(Color.parseColor("#333333"))
        } else {
            tv_name.setTextColor(ColorValue.COLOR_EQUAL)
        }
        val uptext = if (isSignal) data?.chg else data?.rate
        // A null or empty value leaves whatever text the cell already shows; a missing item shows "--".
        if (!TextUtils.isEmpty(uptext)) {
            tv_up.text = uptext
        } else if (data == null) {
            tv_up.text = "--"
        }

        // Signal mode colors by a minus sign in chg: "-1.20%" falls, "3.5%" rises, and a null item
        // also gets the rise color. Otherwise the color field decides: "-1" falls, "1" rises, and
        // anything else, null included, is neutral.
        val color = if (isSignal) {
            if (data?.chg?.contains("-") == true) ColorValue.COLOR_FALL else ColorValue.COLOR_RISE
        } else {
            when (data?.color) {
                "-1" -> ColorValue.COLOR_FALL
                "1" -> ColorValue.COLOR_RISE
                else -> ColorValue.COLOR_EQUAL
            }
        }
        tv_up.setTextColor(color)
        // The elvis operators bind inside each arm of the if, so both modes fall back to the same
        // placeholder independently.
        tv_source.text = if (isSignal) data?.tag ?: "--" else data?.desc ?: "--"

        if ("--" != tv_source.text) {
            tv_source.setTextColor(Color.parseColor("#A5A5A5"))
        } else {
            tv_source.setTextColor(ColorValue.COLOR_EQUAL)
        }

        // The listener captures this cell's data, so the next rendering of the cell replaces it.
        // For an empty slot it still fires, sending a null name and symbol.
        spClick.setOnClickListener {
            if (isSignal) {
                AppClickEvent()
                        .setElementContent("行情_沪深_市场机会个股_买卖信号")
                        .setStockName(data?.name)
                        .setSymbol(data?.symbol)
                        .send()
            } else {
                AppClickEvent()
                        .setElementContent("行情_沪深_市场机会个股_新股次新股")
                        .setStockName(data?.name)
                        .setSymbol(data?.symbol)
                        .send()
            }
            StockDetailNavHelper.startStockDetailActivity(it.context, data?.symbol)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Tracing starts before super.onCreate so the superclass work falls inside the measured span,
     * which is closed after it.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * The pause is reported before super, together with the fragment's current visibility.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    /**
     * The begin and end calls bracket super.onResume so its work is timed.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "com.sina.lcs.quotation.fragment.SubNewStockFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "com.sina.lcs.quotation.fragment.SubNewStockFragment")
    }

    /**
     * The start is reported before super.onStart and closed after it, the same bracketing used for
     * resume.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.fragment.SubNewStockFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.fragment.SubNewStockFragment")
    }

    /**
     * The visibility change is reported before the superclass records it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
