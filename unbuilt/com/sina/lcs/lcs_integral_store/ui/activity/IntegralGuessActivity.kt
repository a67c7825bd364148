/*
 * A points-staking screen where a user bets a number of points on an up or down outcome, and also
 * sees their balance, their progress toward a gift and a scrolling ticker. onCreate lays out the
 * views, wires the listeners and then calls loadData. The success callback of loadData stores the
 * response in mMallModel, which isVisitor reads, and hands its parts to setUserInfo, setGuessData,
 * setSZQuoteAndStock and the result dialog. The stake lives in currentIntegral and is held between
 * minIntegral and getMaxScore() by the plus and minus buttons, the text watcher and canGuess.
 * startGuess sends the stake and reloads the page, which also reloads on pull-to-refresh, the
 * retry button, bus events and the end of the next-round countdown.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog
import com.sina.lcs.lcs_integral_store.model.GiftModel
import com.sina.lcs.lcs_integral_store.model.GuessModel
import com.sina.lcs.lcs_integral_store.model.IntegralInfoModel
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.model.NDataWrapper
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil
import com.sina.lcs.lcs_integral_store.tools.TimeUtils
import com.sina.lcs.lcs_integral_store.tools.formatTenThousand
import com.sina.lcs.lcs_integral_store.ui.adapter.GiftAdapter
import com.sina.lcs.lcs_integral_store.view.VerticalScrollTextView
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.LcsClassicHeader
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil

import kotlinx.android.synthetic.main.lcs_integral_activity_integral_guess.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers the screen under this route path. The instrumentation annotation pairs with the
 * tracing calls made in the lifecycle overrides.
 */
@Route(path = "/integral/guess/page")
@NBSInstrumented
class IntegralGuessActivity : AppCompatActivity(){
    /**
     * Public trace-unit slot for the instrumentation. Nothing in this class assigns it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var giftAdapter: GiftAdapter? = null
    /**
     * Mirrors the status of the last guess_info: 0 means the round is still open for guessing.
     * startGuess sets it to -1 while its request runs. The text watcher only clamps typed values
     * while this is 0.
     */
    private var guessStatus = 0
    /**
     * Latest successful page response, or null before the first one. isVisitor decides login state
     * from it, and onResume restarts the ticker only if it holds ticker items.
     */
    private var mMallModel: NDataWrapper<MallModel>? = null

    /**
     * Countdown to the next round's start. It is cancelled before being replaced and again in
     * onDestroy, so at most one runs.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Read from the "scroll" intent extra. When true, every successful load scrolls the page to
     * the gift header.
     */
    private var mScroll = false//我的页面的礼品滚动

    /**
     * Step in points that each plus or minus tap moves the stake by.
     */
    private var integralUnit = 10//可猜积分单位

    /**
     * maxIntegral and minIntegral are only defaults. setGuessData overwrites both from the
     * server's guess_info and resets currentIntegral to the new minimum.
     */
    private var maxIntegral = 150
    private var minIntegral = 50
    private var currentIntegral = minIntegral
    /**
     * Balance parsed from the fortune info's coin string. It stays 0 until a logged-in load
     * succeeds, so getMaxScore() is 0 before then.
     */
    private var currentUserIntegral = 0

    /**
     * Page number sent with each mall request. A load-more request increments it, and any other
     * load resets it to 1.
     */
    private var currentPage = 1
    private val TAG = "IntegralStoreLog"
    
    private var gid: String = ""

    /**
     * Preferences key that stores the title plus user name of the last result dialog shown, so the
     * same result is not shown twice.
     */
    private val DAILY_GUESS_RESULT_DIALOG: String = "lcs_integral_guess_result_dialog"

    /**
     * Raw coin string from the last fortune info, or empty until one arrives.
     */
    private var mUserScore: String = ""

    /**
     * setContentView must come before the synthetic view accessors used in initView. The bus is
     * registered and the listeners are set before initData, so bus events during the first load
     * are received and the plus/minus buttons already have their starting icons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_integral_activity_integral_guess)
        mScroll = intent.getBooleanExtra("scroll", false)
        EventBus.getDefault().register(this)
        initView()
        setViewListener()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Sets up the refresh header and footer, the ticker timing and the status-bar spacer.
     * Load-more is switched off here and is not re-enabled in this class.
     */
    private fun initView(){
        val header = LcsClassicHeader(applicationContext)
        header.setArrowResource(R.drawable.lcs_classic_header_arrow)
        header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lcs_integral_tool_bar))
        lcs_integral_smartrefreshlayout.setRefreshHeader(header)
        val footer = ClassicsFooter(getContext())
        lcs_integral_smartrefreshlayout.setRefreshFooter(footer)
        lcs_integral_smartrefreshlayout.setEnableLoadMore(false)
        //跑马灯
        integral_scrolltextview.setAnimTime(300)
        // The ticker shows one line at a time: each line slides in over 300 ms and stays for 3000
        // ms.
        integral_scrolltextview.setMaxLines(1)
        integral_scrolltextview.setTextStillTime(3000)
        integral_scrolltextview.setTextStyle(14F, 0, R.color.white)
        // From API 19 the status bar is made translucent and richStatusLayout is sized to the
        // status-bar height and tinted. This keeps the content below the bar while the toolbar
        // colour extends under it.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setTranslucentStatus(this)
            val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this)
            val statusLayoutParams: ViewGroup.LayoutParams = richStatusLayout.getLayoutParams()
            statusLayoutParams.height = statusBarHeight
            richStatusLayout.setLayoutParams(statusLayoutParams)
            richStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lcs_integral_tool_bar))
        }
    }

    /**
     * Every click handler here reports the click to the tracking helper, including on early
     * returns, so each tap is recorded once.
     */
    private fun setViewListener(){
        // Pull-to-refresh reloads page 1 without the blocking progress dialog. The layout's own
        // spinner is closed in loadData's callbacks.
        lcs_integral_smartrefreshlayout.setOnRefreshListener {
            loadData(false)
        }
        lcs_integral_smartrefreshlayout.setOnLoadMoreListener { loadData(false, true) }
        setCalculateIntegralListener()
        tv_integral_rule.setOnClickListener {
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turnToLinkDetailActivity(this, "http://h5.integral.example/lcs/wap/index.html#/scoreRule", false, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        civ_genius.setOnClickListener {
            turn2IntegralListActivity()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tv_look_gift.setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_查看奖品"))
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turnToLinkDetailActivity(this, "http://h5.integral.example/FE_vue_wap/lcsCoins.html#/", true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ll_shz_banner.setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_上证指数"))
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turn2QuotePage(getContext())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        iv_rich_back.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        btn_refresh.setOnClickListener {
            loadData(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The checks run in order. First the login gate: the click stops when isToLogin returns
        // true. Then canGuess, which may rewrite the field to a valid value and stop so the user
        // can confirm it. Only after both does the "1" guess go out with the current gid and
        // stake.
        btn_guess_up.setOnClickListener {
            if (isToLogin()){
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (canGuess() == false){
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_看涨"))
            startGuess(this.gid, "1")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Same gate order as the up button, but this one sends guess type "2".
        btn_guess_down.setOnClickListener {
            if (isToLogin()){
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (canGuess() == false){
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_看跌"))
            startGuess(this.gid, "2")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The stake field only takes focus when tapped, and the soft keyboard is then shown
        // explicitly. Visitors who hit the login gate never get an editable field.
        tv_integral_num.setOnClickListener {
            if (isToLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            tv_integral_num.isFocusable = true
            tv_integral_num.isFocusableInTouchMode = true
            tv_integral_num.requestFocus()
            tv_integral_num.requestFocusFromTouch()
            //手动弹出键盘
            val imm: InputMethodManager = this@IntegralGuessActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(tv_integral_num, 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        addScoreTextListener()
        addkeyBoardListener()
        // This handler only records the click. The actual login action is bound to tv_login inside
        // loadData's success callback when the user is a visitor.
        rl_to_login.setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_登录"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The ticker is stopped in onPause. It is restarted here only when a loaded response has
     * ticker items, because before that the ticker has no text list.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        EventSender.sendEvent(AppVisitEvent().setElementContent("猜涨跌页面访问"))
        if (mMallModel?.data?.lunbo != null) {
            findViewById<View>(R.id.integral_scrolltextview)?.let{
                (it as VerticalScrollTextView)?.startAutoScroll()
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * When the keyboard hides, canGuess runs only for its side effect: it snaps a typed value that
     * is empty, below the minimum or above the allowed maximum back into range. Its boolean result
     * is discarded.
     */
    private fun addkeyBoardListener(){
        keyboardLayout.setKeyboardListener { isActive, cursorBottomEdge ->
            Log.d("keyboardLayout", "isActive=$isActive")
            if (isActive == false){
                canGuess()
            }
        }
    }

    /**
     * The watcher keeps currentIntegral and the plus/minus icons in step with typed text. Calls to
     * setText from this class re-enter it, so each branch must leave text that passes on the
     * second pass.
     */
    private fun addScoreTextListener() {
        tv_integral_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // An empty field returns early and leaves currentIntegral at its previous value.
                // canGuess later treats empty text as invalid.
                if (editable == null || editable.length == 0){
                    return
                }
                // Any leading zero clears the whole field. For example, typing "05" empties it,
                // and the clear re-enters the watcher and returns at the empty check above.
                if (editable?.toString()?.startsWith("0") == true){
                    editable?.clear()
                    return
                }
                val inputIntegral: Int = Integer.parseInt(editable.toString())
                // Example with min 50, getMaxScore() 150 and unit 10: an input of 140 keeps plus
                // enabled (140+10=150), while 145 disables it (155>150).
                if (inputIntegral + integralUnit <= getMaxScore()) {//增加unit后小于最大可猜积分，继续可加
                    setPlusEnabled(true)
                } else {
                    setPlusEnabled(false)
                }
                // The minus icon is only switched on when a full step still stays at or above the
                // minimum. An input of 55 with min 50 matches neither branch, so the icon keeps
                // whatever state it had.
                if (inputIntegral <= minIntegral){
                    setSubEnabled(false)
                }
                if (inputIntegral > minIntegral) {
                    if (inputIntegral - integralUnit >= minIntegral) {
                        setSubEnabled(true)
                    }
                }
                // Example with balance 80 and maxIntegral 150, so getMaxScore() is 80: typing 90
                // while logged in shows the most-points toast and rewrites the field to 80. That
                // setText re-enters the watcher with 80, which passes. Requiring focus keeps text
                // set by code from triggering the toast.
                if (isVisitor() == false && inputIntegral > getMaxScore() && getMaxScore() > 0 && guessStatus == 0
                        && tv_integral_num.hasFocus()) {//有猜最多，防止猜完居中自动调用
                    ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_most_tip), getMaxScore()))
                    currentIntegral = getMaxScore()
                    tv_integral_num.setText(currentIntegral.toString())
                    return
                }
                // A value that passes every check becomes the stake that startGuess will send.
                currentIntegral = inputIntegral
            }
        })
    }

    /**
     * Shows the locally known avatar and name and the index quote before the network responds. The
     * first load shows the blocking progress dialog.
     */
    private fun initData(){
        setUserInfo()
        LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().showSZStock(getContext(), tv_sz_index, tv_sz_range)
        loadData(true)
    }

    /**
     * Before any response arrives, the store service decides visitor status. After that, only the
     * response's is_login field counts, where 0 means visitor, so the two sources can disagree.
     */
    private fun isVisitor(): Boolean{
        if (mMallModel == null){
            return LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isVisitor()
        } else if (mMallModel?.is_login == 0) {
            return true
        }
        return false
    }

    /**
     * Runs on the main thread. Either of the two handled event codes reloads page 1 without the
     * dialog. The code that startGuess posts is not one of them, so a guess does not trigger a
     * second reload through this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        if (event.getCode() == 9001){
            loadData(false)
        } else if (event.code == 666) {
            loadData(false)
        }
    }

    /**
     * The checks run in order against currentIntegral; only emptiness is read from the text. Empty
     * text or a value below the minimum resets the stake to the minimum and returns false. A value
     * above getMaxScore() is rejected and lowered only for a logged-in user whose maximum reaches
     * the minimum. Every other case returns true.
     */
    private fun canGuess(): Boolean{
        var num: String = tv_integral_num.getText().toString()
        if (TextUtils.isEmpty(num.trim())) {
            ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
            currentIntegral = minIntegral
            tv_integral_num.setText(currentIntegral.toString())
            return false
        } else if (currentIntegral < minIntegral) {
            ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
            currentIntegral = minIntegral
            tv_integral_num.setText(currentIntegral.toString())
            return false
        } else if (currentIntegral > getMaxScore()) {
            if (isVisitor() == false&& getMaxScore() >= minIntegral) {
                ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_most_tip), getMaxScore()))
                currentIntegral = getMaxScore()
                tv_integral_num.setText(currentIntegral.toString())
                return false
            }
        }
        return true
    }

    /**
     * Plus and minus recompute the stake from currentIntegral, not from the text. Each handler
     * ends by writing the result back to the field, which runs the text watcher as well.
     */
    private fun setCalculateIntegralListener() {
        iv_integral_plus.setOnClickListener {
            if (isToLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            var num: String = tv_integral_num.getText().toString()
            // An empty field counts as one unit below the minimum before stepping, so the first
            // tap goes through the same range checks and lands on the minimum.
            if (TextUtils.isEmpty(num.trim())) {
                currentIntegral = minIntegral - integralUnit
                setPlusEnabled(true)
            }

            // The branches are tried in order. Example with min 50, max 150 and a large balance: a
            // stake of 140 steps to 150. Another tap lands on the third branch, so it stays at 150
            // with a toast and plus is disabled. With a balance of 40, the first branch applies:
            // the stake is forced to 50 with the least-points toast.
            if (getMaxScore() < minIntegral) {//总分不足
                ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
                currentIntegral = minIntegral
                setSubEnabled(false)
            } else if (currentIntegral > getMaxScore()) {//积分超过可猜最大限制
                ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_most_tip), getMaxScore()))
                currentIntegral = getMaxScore()
                setPlusEnabled(false)
            } else if (currentIntegral + integralUnit > getMaxScore()) {//增加unit后大于最大可猜积分，不可加
                ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_most_tip), getMaxScore()))
                currentIntegral = getMaxScore()
                setPlusEnabled(false)
            } else if (currentIntegral + integralUnit <= getMaxScore()) {//增加unit后小于最大可猜积分，继续可加
                currentIntegral += integralUnit
                setSubEnabled(true)
            }
            tv_integral_num.setText(currentIntegral.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        iv_integral_sub.setOnClickListener {
            if (isToLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            var num: String = tv_integral_num.getText().toString()
            // An empty field is treated as 0, which the range check below then raises to the
            // minimum. So an empty field always becomes the minimum on a minus tap.
            if (TextUtils.isEmpty(num.trim())) {
                currentIntegral = 0
                setSubEnabled(false)
                setPlusEnabled(true)
            }
            if (getMaxScore() < minIntegral) {//总分不足，天天参与，不可减
                ToastUtil.showToast(String.format(getResources().getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
                currentIntegral = minIntegral
                setSubEnabled(false)
            } else {
                // Example with min 50 and unit 10: 60 becomes 50 and plus is re-enabled. 55 would
                // fall below 50, so it is set to exactly 50 and minus is disabled.
                if (currentIntegral - integralUnit >= minIntegral) {
                    currentIntegral -= integralUnit
                    setPlusEnabled(true)
                } else if (currentIntegral - integralUnit < minIntegral) {
                    currentIntegral = minIntegral
                    setSubEnabled(false)
                } else if (currentIntegral == minIntegral) {
                    ToastUtil.showToast(String.format(getResources().getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
                    setSubEnabled(false)
                    setPlusEnabled(true)
                }
            }
            tv_integral_num.setText(currentIntegral.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Starting icons match a stake sitting at the minimum: it cannot go down, but it can go
        // up.
        setSubEnabled(false)
        setPlusEnabled(true)
    }

    /**
     * The allowed stake is the smaller of the balance and the round's maximum. Examples: a balance
     * of 80 with a max of 150 gives 80, a balance of 500 gives 150, and before any load it gives
     * 0.
     */
    private fun getMaxScore(): Int{
        return if(currentUserIntegral < maxIntegral){
            currentUserIntegral
        } else {
            maxIntegral
        }
    }

    /**
     * This only swaps the icon. The click listener stays active, so the plus handler re-checks the
     * bounds itself on every tap. The same holds for setSubEnabled.
     */
    private fun setPlusEnabled(enable: Boolean) {
        if (enable) {
            iv_integral_plus.setImageResource(R.drawable.lcs_integral_btn_plus_enable)
        } else {
            iv_integral_plus.setImageResource(R.drawable.lcs_integral_btn_plus)
        }
    }

    private fun setSubEnabled(enable: Boolean) {
        if (enable) {
            iv_integral_sub.setImageResource(R.drawable.lcs_integral_btn_sub_enable)
        } else {
            iv_integral_sub.setImageResource(R.drawable.lcs_integral_btn_sub)
        }
    }

    /**
     * Delegates to the store service. A true result makes every caller abandon the current action.
     */
    private fun isToLogin(): Boolean{
        return LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isToLogin(getContext())
    }
    
    /**
     * The 500 ms delay lets the freshly bound content lay out before the scroll, so the target's
     * top is final. The scroll stops 10 dp above the view.
     */
    private fun smoothMoveToPosition(targetView: View?) {
        targetView?.let {
            targetView.postDelayed(Runnable() {
                nestedScrollView?.smoothScrollTo(0, targetView.top - ScreenUtil.dp2px(getContext(), 10f).toInt())
            }, 500)
        }
    }

    /**
     * Every call fetches from the page counter's position: a load-more request moves to the next
     * page and anything else starts again at page 1. Both callbacks close whichever refresh state
     * was opened and the dialog if one was shown.
     */
    fun loadData(isShowLoading: Boolean, loadMore: Boolean = false) {
        if (isShowLoading) {
            showProgressBar()
        }
        if (loadMore == true) {
            currentPage++
        } else {
            currentPage = 1
        }
        IntegralStoreApi.getMallDataWithLogin(this, currentPage.toString(), "10", "190", object : HttpCallback<NDataWrapper<MallModel>> {
            override fun onSuccess(mallModel: NDataWrapper<MallModel>?) {
                // The response is stored before isVisitor is called below, so visitor status
                // follows this response's is_login value rather than the service.
                mMallModel = mallModel
                linea_empty?.setVisibility(View.GONE)
                if (isShowLoading) {
                    dismissProgressBar()
                }
                if (loadMore) {
                    lcs_integral_smartrefreshlayout?.finishLoadMore()
                } else {
                    lcs_integral_smartrefreshlayout?.finishRefresh()
                }
                // Visitors see the login strip instead of the gift header. The login text view
                // gets its handler here, and that handler simply calls isToLogin.
                if (isVisitor()) {
                    rl_to_login.setVisibility(View.VISIBLE)
                    cl_header_gift.setVisibility(View.GONE)
                    val tv_login = findViewById<View>(R.id.tv_login) as TextView
                    tv_login.setOnClickListener {
                        isToLogin()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else {
                    rl_to_login.setVisibility(View.GONE)
                    cl_header_gift.setVisibility(View.VISIBLE)
                    setUserInfo()
                }
                // Fortune info and the guess result are applied only for logged-in users. The
                // ticker, recommendation banners and guess panel are applied for everyone.
                mallModel?.data?.let { data ->
                    if (!isVisitor()){
                        data.myFortuneInfo?.let {
                            setUserInfo(it)
                        }
                        data.guess_result?.let {
                            showGuessResultDialog(it)
                        }
                    }
                    data.lunbo?.let { lunbo ->
                        findViewById<View>(R.id.integral_scrolltextview)?.let{
                            (it as VerticalScrollTextView)?.setTextList(lunbo)
                        }
                        findViewById<View>(R.id.integral_scrolltextview)?.let{
                            (it as VerticalScrollTextView)?.startAutoScroll()
                        }
                    }
                    // setSZQuoteAndStock reads entries 0 and 1, so the recommend list must hold at
                    // least two items.
                    mallModel?.data?.recommend?.let {
                        setSZQuoteAndStock(mallModel?.data?.recommend!!)
                    }
                    mallModel?.data?.guess_info?.let {
                        // A missing next_guess_info passes an empty start time, which makes
                        // startCountdown return without starting a timer.
                        setGuessData(mallModel?.data?.guess_info!!, mallModel?.data?.next_guess_info?.start_time ?: "")
                    }

                    val giftList = mallModel?.data?.giftList
                    if (!loadMore) {
                        lcs_integral_smartrefreshlayout?.finishRefresh()
                    } else {
                        lcs_integral_smartrefreshlayout?.finishLoadMore()
                    }
                    // Runs after the data is bound so that the delayed scroll measures the filled
                    // layout.
                    scrollMyGift()
                }
            }

            // Shows the empty/retry view and closes the loading states. mMallModel is left
            // unchanged, so the earlier data and visitor state stay in effect.
            override fun onFailure(errCode: Int, errMsg: String) {
                linea_empty?.setVisibility(View.VISIBLE)
                if (isShowLoading) {
                    dismissProgressBar()
                }
                if (loadMore) {
                    lcs_integral_smartrefreshlayout?.finishLoadMore()
                } else {
                    lcs_integral_smartrefreshlayout?.finishRefresh()
                }
            }
        })
    }

    /**
     * Only scrolls when the screen was opened with the scroll flag. It repeats on every successful
     * load.
     */
    fun scrollMyGift(){
        if (mScroll == true){
            smoothMoveToPosition(cl_header_gift)
        }
    }

    /**
     * Shows each result at most once per title and user name. For example, title "T" and user name
     * "U" store "TU", and a later response with the same pair is skipped. A status of "0" returns
     * before anything is saved, so the same title can still show a dialog once the status changes.
     */
    private fun showGuessResultDialog(data: MallModel.GuessResult){
        if (LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isVisitor() == false){
            val savedTitle = LcsIntegralSPUtil.getString(this, DAILY_GUESS_RESULT_DIALOG, "")
            val userNameTitle = data.title + LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getUserName(this)
            if (savedTitle != userNameTitle){
                if (data.guess_status == "0"){
                    return
                }
                val dialog: GuessResultDialog = GuessResultDialog()
                val bundle: Bundle = Bundle()
                bundle.putSerializable("guess_result", data);
                dialog.setArguments(bundle)
                dialog.show(supportFragmentManager, "GuessResultDialog")
                LcsIntegralSPUtil.saveString(this, DAILY_GUESS_RESULT_DIALOG, userNameTitle)
            }
        }
    }
    
    /**
     * Fills the avatar and name from the store service rather than from the response. It is used
     * on start and after each logged-in load.
     */
    private fun setUserInfo() {
        LcsImageLoader.loadUserCircleImage(civ_genius, LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getUserImage(this))
        tv_genius_name.text = LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getUserName(this)
    }

    /**
     * The uf_id is saved to preferences for turn2IntegralListActivity, and the detail link is
     * bound only when the id is non-empty. The gift link and the progress bar are always
     * refreshed. A missing coin value counts as a balance of 0, which caps getMaxScore() at 0.
     */
    fun setUserInfo(myFortuneInfo: IntegralInfoModel) {
        var uf_id = myFortuneInfo?.uf_id
        if (!uf_id.isNullOrEmpty()) {
            Log.d(TAG, "uf_id=" + myFortuneInfo.uf_id)
            LcsIntegralSPUtil.setUFId(getContext(), myFortuneInfo.uf_id)
            registerTurn2IntegralListActivity(myFortuneInfo.uf_id ?: "")
        }

        registerTurn2GiftDetailActivity(myFortuneInfo.giftInfo ?: null)

        setGiftLoading(myFortuneInfo)
        currentUserIntegral = myFortuneInfo?.coin?.let { Integer.parseInt(it) } ?: 0
        mUserScore = myFortuneInfo?.coin ?: ""
        tv_cur_integral.text = myFortuneInfo?.coin?.let { formatTenThousand(it) }
        tv_success_percent.text = myFortuneInfo?.guess_odds
    }

    /**
     * Only the first entry's name is shown, with a string resource as fallback. The second entry
     * supplies the banner title, subtitle and click payload, which is passed to the service as
     * JSON. A list shorter than two throws IndexOutOfBoundsException.
     */
    fun setSZQuoteAndStock(recommend: List<MallModel.RecommendBean>) {
        val mSHMarket = recommend.get(0)
        tv_sh_title.text = mSHMarket.name ?: getResources().getString(R.string.lcs_integral_sz_index)
        tv_config_title.text = recommend.get(1).name ?: getResources().getString(R.string.lcs_integral_my_stocks)
        tv_config_sub_title.text = recommend.get(1).sub_title ?: getResources().getString(R.string.lcs_integral_goto_look)
        ll_config_banner.setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_自选"))
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().setBannerClickListener(getContext(), ll_config_banner, Gson().toJson(recommend.get(1)))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Replaces the stake limits with the server's values and resets the stake to the new minimum.
     * Then one of three panels is chosen: the open guess form, the stopped-or-short-of-points
     * view, or the finished result.
     */
    fun setGuessData(guessInfo: GuessModel, nextStartTime: String){
        maxIntegral = Integer.parseInt(guessInfo.max_score)
        minIntegral = Integer.parseInt(guessInfo.min_score)
        currentIntegral = minIntegral
        tv_integral_num.setText(currentIntegral.toString())

        tv_prediction_title.text = guessInfo?.title ?: ""//对应guess_info
        // Characters from index 5 up to 16 are shown. For a "yyyy-MM-dd HH:mm:ss" value this drops
        // the year and the seconds, leaving "MM-dd HH:mm".
        val dateLen = guessInfo.stop_time?.length ?: 0 > 16
        val dateEnd = if (dateLen) 16 else (guessInfo.stop_time?.length ?: 0)
        tv_stop_date.text = resources.getString(R.string.lcs_integral_guess_stop) + guessInfo.stop_time?.substring(5, dateEnd)
        // Integer division rounds the displayed maximum down to a multiple of 10. For example, 155
        // is shown as 150, while maxIntegral itself stays 155.
        tv_max_integral.text = String.format(resources.getString(R.string.lcs_integral_guess_most_tip), maxIntegral/10 * 10)
        onUpdatePercent(guessInfo.up_num, guessInfo.down_num)

        guessStatus = guessInfo.status
        // While the round is open, a visitor or a user with at least the minimum balance gets the
        // form until stop_time passes. Only then is gid updated for startGuess. After stop_time, a
        // countdown to the next round replaces the form.
        if (guessInfo.status == 0){
            if (isVisitor() || currentUserIntegral >= minIntegral) {
                if (isVisitor() == true || System.currentTimeMillis() < TimeUtils.getTimestamp(guessInfo.stop_time)) {
                    ll_not_guess.setVisibility(View.VISIBLE)
                    ll_already_guess.setVisibility(View.GONE)
                    tv_integral_num.setText(currentIntegral.toString())
                    tv_max_integral.setVisibility(View.VISIBLE)
                    tv_bottom.setText(resources.getString(R.string.lcs_integral_guess_twice_tip))
                    gid = guessInfo.id
                } else if (System.currentTimeMillis() > TimeUtils.getTimestamp(guessInfo.stop_time)) {//已截止
                    ll_not_guess.setVisibility(View.GONE)
                    ll_already_guess.setVisibility(View.VISIBLE)
                    startCountdown(nextStartTime)
                    tv_integral_range.text = resources.getString(R.string.lcs_integral_stopped)
                }
            }else {//积分不足
                ll_not_guess.setVisibility(View.GONE)
                ll_already_guess.setVisibility(View.VISIBLE)
                val sign: String = resources.getString(R.string.lcs_integral_daily_sign)
                val ssb = SpannableString(sign)
                val absIcon: AbsoluteSizeSpan = AbsoluteSizeSpan(ScreenUtil.sp2px(getContext(), 18f))

                ssb.setSpan(absIcon, 0, sign.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_integral_desc.text = ssb
                tv_integral_range?.let {
                    it.text = resources.getString(R.string.lcs_integral_lack_tip)
                }
                tv_bottom?.let {
                    it.visibility = View.GONE
                }
            }
        }else {//猜完填充结果
            showUpDownResult(guessInfo)
        }
    }

    /**
     * Status 1 shows the up text and status 2 the down text, each with the character at index 2
     * coloured. Any other status leaves tv_integral_range as it was.
     */
    private fun showUpDownResult(guessInfo: GuessModel){
        ll_not_guess.setVisibility(View.GONE)
        ll_already_guess.setVisibility(View.VISIBLE)
        tv_max_integral.setVisibility(View.GONE)
        tv_integral_desc.text = String.format(resources.getString(R.string.lcs_integral_guessed_num), guessInfo?.user_score ?: "0")
        tv_bottom.text = "*" + resources.getString(R.string.lcs_integral_guess_twice_tip)
        if (guessInfo.status == 1){
            val toast: String = resources.getString(R.string.lcs_integral_stock_toast_up)
            val ssb = SpannableString(toast)
            val orderColorUp = ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.lcs_integral_stock_word_up))
            ssb.setSpan(orderColorUp, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_integral_range?.let {
                it.text = ssb
            }
        }else if (guessInfo.status == 2){
            val toast: String = resources.getString(R.string.lcs_integral_stock_toast_down)
            val ssb = SpannableString(toast)
            val orderColorUp = ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.lcs_integral_stock_word_down))
            ssb.setSpan(orderColorUp, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_integral_range?.let {
                it.text = ssb
            }
        }
    }

    /**
     * Posted to the layout's queue so the weights are applied after the current layout pass. For
     * example, 3 up and 1 down give 0.75: weights of 0.75 and 0.25 and labels of 75% and 25%. With
     * no votes at all the split is 50/50.
     */
    private fun onUpdatePercent(up_num: Int, down_num: Int) {
        ll_guess_percent?.let {
            ll_guess_percent?.post(Runnable {
                ll_guess_percent?.let {
                    val percent = if (up_num + down_num == 0) 0.5f else up_num.toFloat() / (up_num + down_num)
                    val downLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - percent)
                    lv_down_progress.setLayoutParams(downLayoutParams)
                    val upLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percent)
                    lv_up_progress.setLayoutParams(upLayoutParams)
                    // Adding 0.5 before truncating rounds to the nearest percent. For example, 2
                    // up and 1 down give 66.67, shown as 67% and 33%, so the two labels always add
                    // up to 100.
                    val upNumInt = (percent*100 + 0.5).toInt()
                    tv_up_num.text = "$upNumInt%"
                    tv_down_num.text = "${100 - upNumInt}%"
                }
            })
        }
    }

    /**
     * guessStatus is set to -1 before the request so the text watcher stops clamping once the
     * round is taken. It stays -1, even on failure, until the next load resets it from the server.
     */
    private fun startGuess(gid: String, guess_type: String){
        guessStatus = -1
        IntegralStoreApi.userHitGuess(this, gid, currentIntegral.toString(), guess_type, object : HttpCallback<String> {
            override fun onSuccess(userGuessModel: String?) {
                val toast: String = if (guess_type == "1"){
                    resources.getString(R.string.lcs_integral_stock_toast_up)
                }else {
                    resources.getString(R.string.lcs_integral_stock_toast_down)
                }
                // Announces the guess on the bus, then reloads with the dialog so the staked
                // amount, result panel and vote split come from the server.
                EventBus.getDefault().post(NetworkEvent(10016, ""))
                ToastUtil.showToast(toast)
                loadData(true)//刷新猜积分，占比
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ToastUtil.showToast(errMsg)
            }
        })
    }

    /**
     * Opens the points detail with the uf_id last saved by setUserInfo. The avatar click reaches
     * this even when no id has been saved yet.
     */
    private fun turn2IntegralListActivity(){
        EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_盈币明细"))
        val integralList: Intent = Intent(this, IntegralListActivity::class.java)
        integralList.putExtra("uf_id", LcsIntegralSPUtil.getUFId(getContext()))
        startActivity(integralList)
    }

    /**
     * Progress is coin*100/fortune in integer percent. A missing fortune counts as 1, and a
     * fortune of 0 gives 0 with "--" as the target label. Example: coin 300 and fortune 1000 give
     * 30. The timer then runs 480 ms with 80 ms ticks, adding 5 per tick, and onFinish settles the
     * bar on exactly 30.
     */
    private fun setGiftLoading(data: IntegralInfoModel) {
        findViewById<ProgressBar>(R.id.rich_progress).progress = 0
        var p: Int = 0
        val currentNum: Int = data?.coin?.let { Integer.parseInt(it) } ?: 0
        val finaNum: Int = data?.giftInfo?.fortune?.let { Integer.parseInt(it) } ?: 1
        tv_progress_percentage.text = if (finaNum == 0) "${currentNum}/--" else "${currentNum}/${finaNum}"
        val progressNum = if (finaNum == 0) 0 else (currentNum * 100) / finaNum
        var timer: CountDownTimer? = null
        if (progressNum > 1) {
            timer = object : CountDownTimer(((progressNum * 80) / 5).toLong(), 80) {
                override fun onTick(millisUntilFinished: Long) {
                    p += 5
                    if (p >= 0) {
                        rich_progress.setProgress(p)
                    }
                    // The yellow oval marks reaching the target, either when the bar passes 100 or
                    // when the coin already equals or exceeds the fortune.
                    if (p >= 100 || currentNum >= finaNum) {
                        iv_rich_oval_bg.setImageResource(R.drawable.lcs_integral_oval_yellow_bg)
                    }
                    // Past 100% the animation is cut off at 120 instead of running the full
                    // duration. For example, 1500/1000 gives 150 and stops at the tick where p
                    // reaches 120.
                    if (p >= 100 * 1.2) {
                        onFinish()
                    }
                }

                override fun onFinish() {
                    if (timer != null) {
                        timer?.cancel()
                    }
                    if (p >= 100 || currentNum >= finaNum) {
                        iv_rich_oval_bg.setImageResource(R.drawable.lcs_integral_oval_yellow_bg)
                    }
                    rich_progress?.setProgress(progressNum)
                }
            }

            timer?.start()
        } else if (progressNum == 1) {
            rich_progress.setProgress(1)
        } else {
            rich_progress.setProgress(0)
        }
    }

    /**
     * The gift title is always set, even to null. The click opens the detail screen with the gift
     * passed as a serializable extra only when a gift exists, but the click is tracked either way.
     */
    private fun registerTurn2GiftDetailActivity(giftInfo: GiftModel?){
        tv_latest_gift.text = giftInfo?.gift_title
        iv_gift_box.setOnClickListener {
            if (giftInfo != null) {
                val i = Intent(this@IntegralGuessActivity, GiftDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("rich_mall_gift", giftInfo)
                i.putExtras(bundle)
                startActivity(i)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * An empty id returns before binding, so any listener from an earlier call stays on
     * tv_integral_detail.
     */
    private fun registerTurn2IntegralListActivity(uf_id: String){
        if (uf_id.isEmpty() == true) {
            return
        }
        tv_integral_detail.setOnClickListener {
            turn2IntegralListActivity()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Returns the activity itself. All dialog, resource and service calls in this class use it as
     * their context.
     */
    private fun getContext(): AppCompatActivity {
        return this
    }

    private fun showProgressBar(){
        ProgressDialogUtil.showLoading(getContext())
    }

    fun dismissProgressBar(){
        ProgressDialogUtil.dismiss(getContext())
    }

    /**
     * Stops the ticker while the screen is hidden. onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "pause")
        findViewById<View>(R.id.integral_scrolltextview)?.let{
            (it as VerticalScrollTextView)?.stopAutoScroll()
        }
    }

    /**
     * Does nothing for an empty or already-passed start time, and cancels any running countdown
     * first. Each second it rewrites the description with the remaining time. On finish it clears
     * the gift progress bar and reloads with the dialog, which may start a new countdown through
     * setGuessData.
     */
    private fun startCountdown(end_time: String?) {
        if (TextUtils.isEmpty(end_time)){
            return
        }
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
        val diff = TimeUtils.getTimestamp(end_time) - System.currentTimeMillis()
        if (diff < 0){
            return
        }
        mCountDownTimer = object : CountDownTimer(diff, 1000) {
            override fun onFinish() {
                Log.i("startCountdown", "done!")
                if (mCountDownTimer != null){
                    mCountDownTimer?.cancel()
                }
                mCountDownTimer = null
                findViewById<ProgressBar>(R.id.rich_progress).progress = 0
                loadData(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                Log.i("startCountdown", "seconds remaining: " + millisUntilFinished / 1000)
                tv_integral_desc?.let {
                    it.text = String.format(resources.getString(R.string.lcs_integral_next_countdown), TimeUtils.formatTime(millisUntilFinished))
                }
            }
        }

        mCountDownTimer?.start()
    }

    /**
     * Stops the ticker, leaves the bus so no reload reaches a destroyed screen, and cancels the
     * next-round countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<View>(R.id.integral_scrolltextview)?.let{
            (it as VerticalScrollTextView).stopAutoScroll()
        }
        EventBus.getDefault().unregister(this)
        if (mCountDownTimer != null){
            mCountDownTimer?.cancel()
        }
        mCountDownTimer = null
    }

    /**
     * This override and the three lifecycle overrides below only report to the tracing
     * instrumentation around the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.getName())
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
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
