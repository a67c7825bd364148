/*
 * Shows the stocks linked to a video in a dialog fragment and lets the user open one of them. The
 * caller passes a serializable NVideoPageModel as an argument. onViewCreated reads its symbol
 * list, gives it to the RelatedStockIntermediary adapter, and builds a map from symbol to row.
 * updateMyStock later uses that map to mark one row as followed and redraw only that row. The
 * lifecycle overrides place NBS tracing calls around the base calls.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NStockModel
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.sections.ui.adatper.RelatedStockIntermediary
import com.sina.licaishi_discover.sections.ui.decoration.RelatedStockDeco
import com.sina.licaishi_discover.sections.view.TouchConstrainLayout
import kotlinx.android.synthetic.main.lcs_dialog_video_related_stock.*
import java.util.HashMap

/**
 * 视频相关股票
 */
@NBSInstrumented
class LcsRelatedStockDialog : BaseDialogFragment() {
    companion object {

        /**
         * Argument key for the serializable NVideoPageModel that onViewCreated reads back.
         */
        const val RELATED_STOCK_LIST = "related_stock_list";

        /**
         * Returns the dialog already registered under the tag "LcsRelatedStockDialog" when there
         * is one, so a second instance is not created. Otherwise it returns a new dialog with no
         * arguments set.
         */
        fun newInstance(fragmentManager: FragmentManager): LcsRelatedStockDialog {
            val fragment = fragmentManager.findFragmentByTag("LcsRelatedStockDialog")
            return (fragment as? LcsRelatedStockDialog) ?: LcsRelatedStockDialog()
        }
    }

    private var intermediary: RelatedStockIntermediary? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var videoPageModel: NVideoPageModel? = null

    /**
     * Backs the adapter rows, so a click position or a stockMap value is an index into this list.
     * When it is replaced, refreshData and saveStocksData must be called with the new list.
     */
    private var symbolList: List<NStockModel> = arrayListOf()

    //股票代码 -> 列表位置，用于更新关注状态
    private var stockMap: HashMap<String, Int> = hashMapOf()

    override fun getLayoutId(): Int = R.layout.lcs_dialog_video_related_stock

    /**
     * The adapter and the RecyclerView share one LinearLayoutManager, and the intermediary keeps a
     * reference to the adapter. The context!! calls throw if the fragment is detached.
     */
    override fun initView() {
        val manager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        rvRelatedStock.layoutManager = manager

        intermediary = RelatedStockIntermediary(context!!)
        mAdapter = RecyclerViewHeaderFooterAdapter(manager, intermediary)
        intermediary?.mAdapter = mAdapter
        rvRelatedStock.adapter = mAdapter

        //添加分割线
        rvRelatedStock.addItemDecoration(RelatedStockDeco())

        // The row position indexes symbolList directly, so tapping the third row opens
        // symbolList[2] and reports its symbol and name.
        intermediary?.setOnItemClickListener { _, _, position ->
            StockDetailNavHelper.startStockDetailActivity(context, symbolList.get(position).symbol)

            AppClickEvent()
                    .setElementContent("视频_股票列表_股票")
                    .setSymbol(symbolList.get(position)?.symbol)
                    .setStockName(symbolList.get(position)?.name)
                    .send()

            // Closes the dialog after it starts the detail screen and sends the click event.
            dismiss()
        }
    }

    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or has another type, videoPageModel is null and the list
        // stays empty.
        videoPageModel = arguments?.getSerializable(RELATED_STOCK_LIST) as? NVideoPageModel
        // A null symbol list runs the elvis return, which leaves onViewCreated. In that case
        // neither the adapter nor stockMap is touched.
        videoPageModel?.let { model ->

            var data: List<NStockModel> = model?.video?.symbols ?: return

            symbolList = data

            // This only displays data if initView has already created the intermediary; otherwise
            // the call is skipped through ?.
            intermediary?.refreshData(symbolList)

            //缓存上面的股票列表，便于更新关注状态
            saveStocksData(symbolList)
        }
    }

    /**
     * The close button dismisses the dialog. A touch-down on topContainer also dismisses it, but
     * only while the dialog is visible. The lambda returns false in every case.
     */
    override fun setViewListener() {
        close.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        (topContainer as TouchConstrainLayout).interceptListener = {
            if (it.action == MotionEvent.ACTION_DOWN && isVisible) {
                dismiss()
            }
            false
        }
    }

    /**
     * The work runs on the UI thread, and nothing happens if the activity is null. An unknown
     * symbol is ignored. For a known symbol, for example one mapped to row 2, is_add on
     * symbolList[2] is set to "1" and only row 2 is refreshed.
     */
    fun updateMyStock(stockAddModel: StockAddModel) {
        activity?.runOnUiThread {
            val index = stockMap.get(stockAddModel.symbol)
            if (stockMap.containsKey(stockAddModel.symbol)) {
                val model = symbolList.get(index!!)
                model.is_add = "1"
                intermediary?.refreshItemData(model,index!!)
            }
        }
    }

    /**
     * Rebuilds the map from scratch and skips items with a null symbol. When a symbol repeats, the
     * later position wins, so [A, null, A] gives A→2. The size check stops the do-while from
     * reading index 0 of an empty list.
     */
    private fun saveStocksData(stockList: List<NStockModel>) {
        if (stockMap.isNotEmpty()) stockMap.clear()

        var i = 0
        val size = stockList.size
        if (size > 0 ) do {
            val item = stockList.get(i);
            var symbol = item.symbol
            val index = i
            val isTrue = symbol != null
            if (isTrue) {
                stockMap.put(symbol!!, index)
            }
        } while (++i < size)
    }

    /**
     * The trace starts before super.onCreate, and the create-end mark comes after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog", container)
        validateBottomAnim()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog")
        return view
    }

    override fun onPause() {
        // The pause and the current visibility are reported before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
                "com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
                "com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog")
    }

    /**
     * The new visibility hint is reported before it is passed on to the base class.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
