/*
 * Shows live quote data for one stock and lets the user toggle price-alert options on that screen.
 * The stock code comes from the launching intent. On each resume the screen registers a listener
 * with the shared stock cache and subscribes to the quote feed, and on pause it does the reverse.
 * Updates whose market and code match the stored symbol are drawn by updateInfo. The save button
 * reads the switches and check boxes and logs each option that is on.
 */
package com.sina.lcs.quotation.optional.ui.warn

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.enums.SocketMsgType
import com.sina.lcs.quotation.view.AutoSizeTextView
import com.sina.lcs.stock_chart.util.DataHelper
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils

/**
 * The activity's lifecycle overrides wrap their super calls with tracing hooks: begin hooks run
 * before super and end hooks after it.
 */
@NBSInstrumented
class WarnSettingActivity: BaseActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Combined code with market letters and digits, such as "sh600000"; it is null when the intent
     * carries no "symbol" extra, and then subscribe and unsubscribe do nothing.
     */
    var symbol:String? =null
    /**
     * A single instance is kept in a field so that removeOnUpdateCommonStockInfoListener gets the
     * same object that was added. It rebuilds the combined code from each update's market and
     * code, and ignores updates for any other stock.
     */
    var listener: GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener = object : GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener {
        override fun onUpdate(market: String, symbol_: String, mCommonStockInfo: MCommonStockInfo, socketMsgType: SocketMsgType) {
            if (symbol == market + symbol_) {
                updateInfo(mCommonStockInfo)
            }
        }
    }
    /**
     * setContentView must come before clickListener, because the findViewById calls need the
     * inflated layout; symbol is read here, before onResume first subscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quote_activity_warnsetting)
        if(supportActionBar != null ){
            supportActionBar!!.hide()
        }
        getIntentData()
        initView()
        clickListener()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    fun getIntentData() {
        symbol = intent.getStringExtra("symbol")
        Log.e("TAG","SYMBOL==="+symbol)
    }
    private fun subscribe() {
        if (symbol != null){
            // Splits the code: for "sh600000", removing digits gives market "sh" and removing
            // letters gives "600000".
            val market = symbol?.replace("[0-9]".toRegex(),"")
            val symbol_ = symbol?.replace("[a-zA-Z]".toRegex(),"")
            // The listener is added before the feed is requested, so updates that follow the
            // request find it registered.
            GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(listener)
            QuotationApi.getInstance().subscribeDyna(market, symbol_)
        }
    }
    fun unsubscribe() {
        if (symbol != null){
            val market = symbol?.replace("[0-9]".toRegex(),"")
            val symbol_ = symbol?.replace("[a-zA-Z]".toRegex(),"")
            // Uses the same split as subscribe, so the unsubscribe request names the same market
            // and code.
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(listener)
            QuotationApi.getInstance().unsubscribeDyna(market, symbol_)
        }
    }
    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()
        // Subscribed on each resume, as onPause unsubscribes.
        subscribe()
        // The tip is refreshed on every resume, so coming back from the system settings opened by
        // tv_open_notice hides or shows it to match the current permission.
        if (!SystemSettingUtils.openNotification(this)) {
            findViewById<RelativeLayout>(R.id.rl_notice_tip)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_notice_tip)?.let {
                it.visibility = View.GONE
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }
    public override fun onPause() {
        super.onPause()
        unsubscribe()
    }
    fun initView(){

    }
    /**
     * Cancel closes the screen, save logs the chosen options, and the eight switches and three
     * check boxes get their toggle handlers.
     */
    fun clickListener(){
        findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener {
                    finish()
                }
        findViewById<TextView>(R.id.tv_save)
                .setOnClickListener {
                    getCustomSetting()
                }
        findViewById<TextView>(R.id.tv_open_notice)
                .setOnClickListener {
                    SystemSettingUtils.goToSettingNotification(this)
                }
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_up_price))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_down_price))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_day_up_range))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_day_down_range))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_minute_up))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_minute_down))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_number_order))
        setCheckedChangeListener(findViewById<Switch>(R.id.switch_turnover))
        setCheckedListener(findViewById<CheckedTextView>(R.id.check_only))
        setCheckedListener(findViewById<CheckedTextView>(R.id.check_day))
        setCheckedListener(findViewById<CheckedTextView>(R.id.check_minute))
    }
    /**
     * CheckedTextView does not flip its state on click by itself, so each click inverts isChecked
     * here.
     */
    fun setCheckedListener(checkedTextView: CheckedTextView){
        checkedTextView.setOnClickListener {
            checkedTextView.isChecked = !checkedTextView.isChecked
        }
    }
    /**
     * Writes the reported state back to the same switch; setting an unchanged checked value raises
     * no new callback, so this does not loop.
     */
    fun setCheckedChangeListener(controls: Switch){
        controls?.let {
            it.setOnCheckedChangeListener { _, isChecked ->
                controls.isChecked = isChecked
            }
        }

    }
    /**
     * Called from the quote listener; an update with no dyna block changes nothing, not even the
     * name or code.
     */
    fun updateInfo(mCommonStockInfo: MCommonStockInfo){
        if (mCommonStockInfo.dyna == null){
            return
        }
        findViewById<TextView>(R.id.tv_symbol_code)?.let {
            it.text = symbol
        }
        findViewById<TextView>(R.id.tv_symbol_name)?.let {
            it.text = mCommonStockInfo.instrumentName
        }
        var cp = mCommonStockInfo.dyna.lastPrice
        var lastClose = mCommonStockInfo.preClosePrice
        // DataHelper.setNum gets both the latest price and the previous close to render the
        // current price.
        DataHelper.setNum(findViewById(R.id.tv_new_price),cp,lastClose,true)
        // The range text's colour is chosen from the signed percent string that getPrePrice
        // builds.
        QuoteUtil.setStockColor(findViewById(R.id.tv_range), getPrePrice(cp, lastClose))
        findViewById<AutoSizeTextView>(R.id.tv_deal_number)?.let {
            // Volume is divided by 100 and shown in "手" units: a volume of 12345 becomes 123.45
            // before formatting to two decimals.
            it.text =   com.sina.lcs.stock_chart.util.QuoteUtil.formatCommitNumber(mCommonStockInfo.dyna.volume / 100.0, 2, "手")
        }
        findViewById<AutoSizeTextView>(R.id.tv_turnover_number)?.let {
            // The turnover rate is scaled to percent: 0.0123 becomes 1.23, then "%" is appended.
            it.text = DataHelper.setFormatNum(null, mCommonStockInfo.dyna.turnoverRate * 100) + "%"
        }

    }
    /**
     * Returns the change from the previous close as a percent string with a sign.
     */
    fun getPrePrice(newData: Double, lastClose: Double): String {
        var pre = "0.00%"
        // A zero previous close skips the division and leaves "0.00%".
        if (lastClose != 0.0) {
            var preStr = DataHelper.calculatePercent(newData - lastClose, lastClose)
            pre = "$preStr%"
            // A plus sign is added only to positive results: a percent of "5.00" gives "+5.00%",
            // "-3.10" stays "-3.10%", and "0.00" stays unsigned.
            if (!pre.startsWith("-") && !pre.startsWith("0.00")) {
                pre = "+$pre"
            }
        }
        return pre
    }

    /**
     * 输出当前打开的预警项目
     */
    private fun getCustomSetting() {
        // Each control is read at save time in a fixed order: the eight switches are logged as
        // items 1–8 and the three check boxes as 9–11; controls that are off produce no log line.
        if(findViewById<Switch>(R.id.switch_up_price).isChecked){
            Log.e("TAG","打开预警的项目1"+findViewById<Switch>(R.id.switch_up_price).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_down_price).isChecked){
            Log.e("TAG","打开预警的项目2"+findViewById<Switch>(R.id.switch_down_price).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_day_up_range).isChecked){
            Log.e("TAG","打开预警的项目3"+findViewById<Switch>(R.id.switch_day_up_range).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_day_down_range).isChecked){
            Log.e("TAG","打开预警的项目4"+findViewById<Switch>(R.id.switch_day_down_range).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_minute_up).isChecked){
            Log.e("TAG","打开预警的项目5"+findViewById<Switch>(R.id.switch_minute_up).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_minute_down).isChecked){
            Log.e("TAG","打开预警的项目6"+findViewById<Switch>(R.id.switch_minute_down).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_number_order).isChecked){
            Log.e("TAG","打开预警的项目7"+findViewById<Switch>(R.id.switch_number_order).isChecked)
        }
        if(findViewById<Switch>(R.id.switch_turnover).isChecked){
            Log.e("TAG","打开预警的项目8"+findViewById<Switch>(R.id.switch_turnover).isChecked)
        }
        if(findViewById<CheckedTextView>(R.id.check_only).isChecked){
            Log.e("TAG","打开预警的项目9"+findViewById<CheckedTextView>(R.id.check_only).isChecked)
        }
        if(findViewById<CheckedTextView>(R.id.check_day).isChecked){
            Log.e("TAG","打开预警的项目10"+findViewById<CheckedTextView>(R.id.check_day).isChecked)
        }
        if(findViewById<CheckedTextView>(R.id.check_minute).isChecked){
            Log.e("TAG","打开预警的项目11"+findViewById<CheckedTextView>(R.id.check_minute).isChecked)
        }
    }

    /**
     * Records the key press with the tracing agent, then keeps the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart timing is bracketed around the super call.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * The app-state monitor is told about the start before super runs; the start-end hook runs
     * after it.
     */
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The stop is reported to the app-state monitor before the default onStop runs.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
