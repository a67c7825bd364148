/*
 * Shows a list of strategy models that arrive as a Parcelable list in the launching intent, and
 * lets the user open a stock's detail page or add the stock to their watchlist. onCreate reads the
 * list, hands it to LcsHomeStrategyAdapter, and picks the empty or content state of the
 * ProgressLayout from its size. Taps on an item's add button go through the adapter callback into
 * addStock. addStock calls the watchlist controller and, on a non-null result, greys out the
 * tapped button via dealUi and then runs the caller's listener. The lifecycle overrides wrap the
 * superclass calls in NBS tracing hooks.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexStrategyModel
import com.sina.licaishi_discover.sections.ui.adatper.LcsHomeStrategyAdapter
import com.sina.licaishi_discover.sections.ui.home.LcsHomeStrategyFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil

import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class LcsHomeStrategyListActivity : BaseActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Holds null when the activity was started without an intent or without the "strategyList"
     * extra; the empty check below treats null the same as an empty list.
     */
    var strategyList: ArrayList<LcsHomeIndexStrategyModel>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.lcs_home_strategy_list)
        var intent = intent
        if (intent != null) {
            strategyList = intent.getParcelableArrayListExtra<LcsHomeIndexStrategyModel>("strategyList")
        }
        // The status bar is made translucent above, so this spacer's height is set to the status
        // bar height to keep the content from drawing under it.
        val tvSpace = findViewById<TextView>(R.id.tv_space)
        val params: ViewGroup.LayoutParams = tvSpace.getLayoutParams()
        params.height = StatusBarUtil.getStatusBarHeight(this)
        val rcList = findViewById<RecyclerView>(R.id.rc_list)
        rcList.layoutManager = LinearLayoutManager(rcList.context, RecyclerView.VERTICAL, false)
        // The boolean argument is passed to the adapter as given. Detail taps go straight to the
        // stock detail screen, and add taps are forwarded to addStock together with the adapter's
        // TextView and completion listener.
        val adapter = LcsHomeStrategyAdapter(true, object : LcsHomeStrategyFragment.OnSymbolClickListener {
            override fun onSymbolDeatail(symbol: String?) {
                StockDetailNavHelper.startStockDetailActivity(rcList.context, symbol)
            }

            override fun onSymbolAdd(symbol: String?, stockName: String?, view: TextView?, listener: () -> Unit) {
                addStock(symbol, stockName, view, listener)
            }

        })
        rcList.adapter = adapter
        adapter.updateDatas(strategyList)
        // Adds a 15dp top offset to every item, the first one included, so the list also starts
        // 15dp below the header.
        rcList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = ScreenUtil.dp2px(rcList.context, 15f).toInt()
            }
        })

        // A null list counts as size 0, so both a missing extra and an empty list show the empty
        // state.
        if ((strategyList?.size ?: 0) <= 0) {
            findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
        } else {
            findViewById<ProgressLayout>(R.id.progress_layout).showContent()
        }
        // The tap is reported to SensorsData only after finish() has been called.
        findViewById<ImageView>(R.id.iv_black).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Only calls the watchlist controller when isToLogin returns false and symbol is non-null. The
     * click analytics event at the end is sent in every case, even when login is required or
     * symbol is null.
     */
    fun addStock(symbol: String?, name: String?, textView: TextView?, listener: () -> Unit) {
        if (!ModuleProtocolUtils.isToLogin(this)) {
            val stockController = (IMOptStockImpl.getOptionStockController())
            if (symbol == null) {
                return
            }
            // Both callbacks run when the controller's observable delivers. The success path only
            // acts on a non-null model, so a null result leaves the button unchanged and skips the
            // listener.
            stockController.addStock("-1", symbol).subscribe(object : ConsumerResult<StockAddModel?> {
                @Throws(Exception::class)
                override fun accept(data: StockAddModel?) {
                    data?.let {
                        dealUi(textView)
                        // After updating the button, sets a shared-preference flag and posts a
                        // NetworkEvent carrying the symbol on the default EventBus. Other parts of
                        // the app can then see that the watchlist changed.
                        SPUtil.setParam(this@LcsHomeStrategyListActivity, "local_optional_change", true)
                        EventBus.getDefault().post(NetworkEvent(10086, symbol))
                        OptionDialogUtil.showSuccessDialog("成功添加到我的自选")
                        listener.invoke()
                    }

                }
            }, object : ConsumerError<Throwable>() {
                // On failure the message is shown in an error dialog. The button keeps its
                // clickable state and the listener does not run.
                override fun onError(errCode: Int, msg: String) {
                    OptionDialogUtil.showErrorDialog(msg)
                }
            })
        }
        AppClickEvent()
            .setElementContent("精选策略列表页_加自选")
            .setSymbol(symbol)
            .setStockName(name)
            .send()
    }


    /**
     * Shows the button as already added: grey text, a grey background, and a disabled click. This
     * stops the same stock from being added twice from this row. A null TextView is ignored.
     */
    private fun dealUi(textView: TextView?) {
        textView?.let {
            it.setText("已添加")
            it.setTextColor(Color.parseColor("#A5A5A5"))
            it.setBackgroundResource(R.drawable.shape_bg_home_optional_grey)
            it.isClickable = false
        }
    }

    /**
     * This override and the lifecycle overrides below only add NBS tracing calls around the
     * superclass behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
