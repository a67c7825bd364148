/*
 * Shows a vertical list of strategy items and lets each row open a stock's detail page or add its
 * symbol to the watchlist. Data reaches the adapter either through refreshdata or through an
 * EventBus StrategyEvent handled on the main thread. Rows call back through OnSymbolClickListener
 * into addStock. On a successful add, addStock greys out the row's button, sets a local preference
 * flag, posts a NetworkEvent, shows a success dialog and then runs the row's callback. The "more"
 * link opens the full list activity with whatever data the adapter holds at that moment.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.controller.OptionStockController
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.event.StrategyEvent
import com.sina.licaishi_discover.model.LcsHomeIndexStrategyModel
import com.sina.licaishi_discover.sections.ui.activity.LcsHomeStrategyListActivity
import com.sina.licaishi_discover.sections.ui.adatper.LcsHomeStrategyAdapter
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LcsHomeStrategyFragment : BaseFragment() {
    private var mAdapter: LcsHomeStrategyAdapter? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_strategy
    }

    override fun initData() {
        this.initView()
    }

    override fun reloadData() {

    }

    /**
     * Bridge from adapter rows to the fragment: onSymbolAdd receives the row's button TextView and
     * a callback that runs only after a successful add.
     */
    interface OnSymbolClickListener {
        fun onSymbolAdd(symbol: String?, stockName: String?, textView: TextView?, dealUi: () -> Unit)
        fun onSymbolDeatail(symbol: String?)
    }

    fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)

        // The !! throws if the fragment's view does not exist yet, so initView must only run after
        // the layout is inflated.
        val rcStrategyList = view?.findViewById<RecyclerView>(R.id.rc_strategy_list)!!
        rcStrategyList.layoutManager = LinearLayoutManager(rcStrategyList.context,
                LinearLayoutManager.VERTICAL, false)
        mAdapter = LcsHomeStrategyAdapter(false, object : OnSymbolClickListener {
            override fun onSymbolAdd(symbol: String?, stockName: String?, textView: TextView?, dealUi: () -> Unit) {
                addStock(symbol, stockName, textView, dealUi)
            }

            override fun onSymbolDeatail(symbol: String?) {
                StockDetailNavHelper.startStockDetailActivity(rcStrategyList.context, symbol)
            }
        })
        rcStrategyList.adapter = mAdapter
        rcStrategyList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Applied to every item, including the first, so each row gets a 10dp gap above it
                // (30px at density 3).
                outRect.top = ScreenUtil.dp2px(rcStrategyList.context, 10f).toInt()
            }
        })

        val llStrategyMore = view?.findViewById<LinearLayout>(R.id.ll_strategy_more)!!
        llStrategyMore.setOnClickListener {

            val intent = Intent(activity, LcsHomeStrategyListActivity::class.java)
            // Passes the adapter's current list, so the new activity shows exactly what is on
            // screen; if the adapter is null, the extra is null.
            intent.putParcelableArrayListExtra("strategyList", mAdapter?.mDatas)
            startActivity(intent)
            AppClickEvent().setElementContent("首页_精选策略_更多").send()
        }
    }

    fun refreshdata(index_strategy: ArrayList<LcsHomeIndexStrategyModel>?) {
        mAdapter?.updateDatas(index_strategy)
    }

    fun addStock(symbol: String?, stockName: String?, textView: TextView?, dealUi: () -> Unit) {
        // Adding happens only when isToLogin returns false; otherwise nothing is added, but the
        // click is still logged below.
        if (!ModuleProtocolUtils.isToLogin(context)) {
            val optionStockController: OptionStockController = IMOptStockImpl.getOptionStockController()
            symbol ?: return
            optionStockController.addStock("-1", symbol).subscribe(
                    object : ConsumerResult<StockAddModel> {
                        override fun accept(data: StockAddModel?) {
                            // A null result does nothing: no UI change, no preference write, no
                            // dialog.
                            data?.let {
                                // The qualifier is required because the dealUi lambda parameter
                                // shadows the private method of the same name.
                                this@LcsHomeStrategyFragment.dealUi(textView)
                                SPUtil.setParam(context, "local_optional_change", true)
                                // 发送自选修改通知
                                EventBus.getDefault().post(NetworkEvent(10086, symbol))
                                OptionDialogUtil.showSuccessDialog("成功添加到我的自选")
                                // The caller's callback runs last, after the button has already
                                // been marked as added.
                                dealUi.invoke()

                            }
                        }
                    },
                    object : ConsumerError<Throwable>() {
                        // On failure, only the error dialog appears; the button keeps its
                        // clickable state, so the user can retry.
                        override fun onError(errorCode: Int, message: String) {
                            OptionDialogUtil.showErrorDialog(message)
                        }
                    }
            )
        }
        AppClickEvent().setElementContent("首页_精选策略_加自选").setSymbol(symbol).setStockName(stockName).send()

    }


    /**
     * Turns the add button into a grey, non-clickable "added" label, which prevents a second add
     * from the same row.
     */
    private fun dealUi(textView: TextView?) {
        textView?.let {
            it.text = "已添加"
            it.setTextColor(Color.parseColor("#A5A5A5"))
            it.setBackgroundResource(R.drawable.shape_bg_home_optional_grey)
            it.isClickable = false
        }


    }

    /**
     * MAIN thread mode keeps adapter updates on the UI thread; a null event or null mDatas leaves
     * the list unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StrategyEvent?) {
        event?.let {
            it.mDatas?.let { data ->
                refreshdata(data)
            }

        }
    }
}
