/*
 * Runs the points store screen: it shows the user's balance and the progress toward a featured
 * gift, two market banners, a daily rise-or-fall guess with a wager stepper, and a paged
 * two-column gift grid with pull-to-refresh and load-more. Start-up runs initView, then
 * setViewListener, then initData, which calls loadData; every later reload also goes through
 * loadData, whose response is handed to LoadDataCallback together with this activity. The public
 * setters setUserInfo(IntegralInfoModel), setGuessData and setSZQuoteAndStock fill the page
 * sections. The stepper, the text watcher and canGuess share currentIntegral and keep it between
 * minIntegral and getMaxScore(). guessStatus and gid carry the guess state from setGuessData to
 * the text watcher and the rise/fall buttons.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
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

import com.stat.ActionEventBuilder
import com.stat.PageVisitBuilder
import com.stat.StatReporter
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog
import com.sina.lcs.lcs_integral_store.model.GiftModel
import com.sina.lcs.lcs_integral_store.model.GuessModel
import com.sina.lcs.lcs_integral_store.model.IntegralInfoModel
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.tools.EventTrack
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil
import com.sina.lcs.lcs_integral_store.tools.TimeUtils
import com.sina.lcs.lcs_integral_store.tools.formatTenThousand
import com.sina.lcs.lcs_integral_store.ui.adapter.GiftAdapter
import sina.com.cn.courseplugin.channnel.model.NDataWrapper
import com.sina.lcs.lcs_integral_store.view.KeyboardLayout
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.LcsClassicHeader
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.json.JsonUtil
import com.pelrezo.framework.util.ToastUtil

import kotlinx.android.synthetic.main.lcs_integral_activity_integral_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/integral/main/page")
@NBSInstrumented
class IntegralStoreActivity() : AppCompatActivity() {

    /**
     * Trace handle field used by the tracing instrumentation annotated on this class.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Created in initView; setViewListener attaches its itemClick, so initView must run first.
     */
    internal var giftAdapter: GiftAdapter? = null


    /**
     * Points balance set by setUserInfo(IntegralInfoModel), with 0 when the value is null;
     * getMaxScore caps each wager by it.
     */
    private var currentUserIntegral = 0
    /**单次竞猜积分
     *
     */
    private var integralUnit = 10
    /**每日竞猜上限
     *
     */
    private var maxIntegral = 150
    /**每日最小竞猜值
     *
     */
    private var minIntegral = 50
    /**当前竞猜积分
     *
     */
    private var currentIntegral = minIntegral

    /**
     * 竞猜状态
     */
    private var guessStatus = 0

    /**
     * Page number for the gift request: loadData resets it to 1 on refresh, adds 1 on load-more
     * and takes the 1 back if the load-more request fails.
     */
    private var currentPage = 1

    /**
     * Read from the "scroll" intent extra; only scrollMyGift checks it.
     */
    private var mScroll = false

    private val TAG = "IntegralStoreLog"

    /**
     * Timer from startCountdown; it is cancelled before a new one is made and again in onDestroy.
     */
    internal var mCountDownTimer: CountDownTimer? = null

    /**
     * Guess id, set only when setGuessData finds an open guess; the rise/fall buttons send it with
     * the wager.
     */
    private var gid: String = ""


    /**
     * Wraps the lifecycle in tracing begin/end calls; the EventBus registration here is undone in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_integral_activity_integral_home)
        mScroll = intent.getBooleanExtra("scroll", false)
        EventBus.getDefault().register(this)
        // Order matters: initView creates giftAdapter and the refresh layout configuration before
        // setViewListener wires listeners onto them, and initData starts the first request with a
        // loading dialog.
        initView()
        setViewListener()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        // Pull-down header and load-more footer for the refresh layout; load-more stays enabled so
        // scrolling past the last gift calls loadData with loadMore set.
        val classicHeader = LcsClassicHeader(applicationContext)
        classicHeader.setArrowResource(R.drawable.lcs_classic_header_arrow)
        classicHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.lcs_integral_tool_bar))
        lcs_integral_smartrefreshlayout.setRefreshHeader(classicHeader)

        val classicFooter = ClassicsFooter(this)
        lcs_integral_smartrefreshlayout.setRefreshFooter(classicFooter)

        lcs_integral_smartrefreshlayout.setEnableLoadMore(true)

        integral_scrolltextview.setAnimTime(300)
        integral_scrolltextview.setMaxLines(1)
        integral_scrolltextview.setTextStillTime(3000)
        integral_scrolltextview.setTextStyle(14f, 0, R.color.white)

        // Two-column vertical grid; nested scrolling is turned off so the surrounding
        // NestedScrollView handles all scrolling of the list.
        rv_integral_exchange.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        giftAdapter = GiftAdapter()
        rv_integral_exchange.isNestedScrollingEnabled = false
        rv_integral_exchange.adapter = giftAdapter
        // Item spacing of 10dp converted to pixels; GridSpaceDecoration splits it between the two
        // columns.
        rv_integral_exchange.addItemDecoration(GridSpaceDecoration(ScreenUtil.dp2px(this, 10F).toInt()))

        // With a translucent status bar the content starts under it, so richStatusLayout is
        // resized to the status bar height and tinted with the toolbar color to fill that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatus(this)
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            val params = richStatusLayout.layoutParams
            params.height = statusBarHeight
            richStatusLayout.layoutParams = params
            richStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lcs_integral_tool_bar))
        }


    }

    private fun setViewListener() {
        // Pull-to-refresh reloads page 1 without the loading dialog; load-more asks for the next
        // page.
        lcs_integral_smartrefreshlayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        lcs_integral_smartrefreshlayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false, true)
            }
        })

        setCalculateIntegralListener()

        // Passes the whole gift as a Serializable under "rich_mall_gift", the same key
        // registerTurn2GiftDetailActivity uses for the detail page.
        giftAdapter?.itemClick = { it ->
            val gift_params = hashMapOf<String, Any>()
            gift_params.put("order_id", (it.id))
            gift_params.put("gift_name", it.gift_title)
            EventTrack.action("mine_integral_gift", gift_params)

            val intent = Intent(this@IntegralStoreActivity, GiftDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("rich_mall_gift", it)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        tv_integral_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTrack.action("mine_integral_rule")
                StatReporter.reportAction(ActionEventBuilder().setName("积分商城_规则"))
                val helper = LcsIntegralStoreInitHelper.getInstance()
                // Opens the rules page through the store service rather than starting an activity
                // here.
                helper.getLcsIntegralStoreService().turnToLinkDetailActivity(this@IntegralStoreActivity, "http://score.example/wap/index.html#/scoreRule", false,false)
            }
        })
        civ_genius.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                turn2IntegralListActivity()
            }
        })

        tv_look_gift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTrack.action("mine_integral_check")
                StatReporter.reportAction(ActionEventBuilder().setName("积分商城_查看商品"))
                // Scrolls the outer scroll view so the gift grid comes near the top.
                smoothMoveToPosition(rv_integral_exchange)
            }
        })

        ll_shz_banner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTrack.action("mine_integral_index")
                StatReporter.reportAction(ActionEventBuilder().setName("积分商城_上证指数"))
                LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turn2QuotePage(getContext())
            }
        })
        iv_rich_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        btn_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData(false)
            }
        })
        // Both guess buttons check login first, then canGuess, which may correct the wager and
        // show a tip instead of guessing; "1" sends a rise guess and "2" a fall guess for the
        // current gid.
        btn_guess_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isToLogin()) {
                    return
                }
                if (!canGuess()) {
                    return
                }
                EventTrack.action("mine_integral_rise")
                StatReporter.reportAction(ActionEventBuilder().setName("积分商城_看涨"))
                startGuess(gid, "1")
            }
        })
        btn_guess_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isToLogin()) {
                    return
                }
                if (!canGuess()) {
                    return
                }
                EventTrack.action("mine_integral_fall")
                StatReporter.reportAction(ActionEventBuilder().setName("积分商城_看跌"))
                startGuess(gid, "2")
            }
        })
        // Tapping the wager field opens the keyboard only for logged-in users, since isToLogin
        // returns true otherwise.
        tv_integral_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isToLogin()) {
                    return
                }
                showSoftInput()
            }
        })
        // The text watcher checks typed wagers, and the keyboard listener validates again once the
        // keyboard closes.
        addScoreTextListener()
        addkeyBoardListener()
        rl_to_login.setOnClickListener(View.OnClickListener {
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isToLogin(it.context)
        })
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        StatReporter.reportPageVisit(PageVisitBuilder().setName("积分商城访问"))
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * 显示软键盘
     */
    private fun showSoftInput() {
        // The field is made focusable and focused first because the input method shows the
        // keyboard for the view that has focus.
        tv_integral_num.isFocusable = true
        tv_integral_num.isFocusableInTouchMode = true
        tv_integral_num.requestFocus()
        tv_integral_num.requestFocusFromTouch()
        getContext().getSystemService(
                AppCompatActivity.INPUT_METHOD_SERVICE).let {
            (it as InputMethodManager)
            it.showSoftInput(tv_integral_num, InputMethodManager.RESULT_UNCHANGED_SHOWN)
        }
    }

    private fun addkeyBoardListener() {
        keyboardLayout.setKeyboardListener(object : KeyboardLayout.KeyboardLayoutListener {
            override fun onKeyboardStateChanged(isActive: Boolean, keyboardHeight: Int) {
                Log.d("keyboardLayout", "isActive=" + isActive)
                // When the keyboard hides, canGuess runs only for its side effects: it corrects an
                // empty, too-low or too-high wager and shows the matching tip.
                if (!isActive) {
                    canGuess()
                }
            }
        })
    }

    private fun addScoreTextListener() {
        tv_integral_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field is left alone here; canGuess and the stepper handle it later.
                if (s.isNullOrEmpty())
                    return
                // A leading zero clears the field, so values such as "05" never become a wager.
                if (s.toString().startsWith("0")) {
                    s?.clear()
                } else {
                    // The plus and minus images follow the typed value, e.g. with max 150 and unit
                    // 10, typing 145 disables plus because 155 would pass the cap.
                    val toInt = s.toString().toInt()
                    if (toInt + integralUnit <= getMaxScore()) {
                        setPlusEnabled(true)
                    } else {
                        setPlusEnabled(false)
                    }
                    if (toInt <= minIntegral) {
                        setSubEnabled(false)
                    }
                    if (toInt > minIntegral && toInt - integralUnit >= minIntegral) {
                        setSubEnabled(true)
                    }
                    // Only a logged-in user with a positive cap, no guess yet (guessStatus 0) and
                    // focus in the field is clamped; setText then calls this watcher again with
                    // the cap, which takes the else branch and stores it. Example: typing 200 with
                    // a cap of 150 gives a tip and the value 150.
                    if (!isVisitor() && toInt > getMaxScore() && getMaxScore() > 0 && guessStatus == 0 && tv_integral_num.hasFocus()) {
                        val format = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                        val toastStr = String.format(format, getMaxScore())
                        ToastUtil.showToast(toastStr)
                        currentIntegral = getMaxScore()
                        tv_integral_num.setText(currentIntegral.toString())
                    } else {
                        currentIntegral = toInt
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    /**
     * 初始化数据  上证指数
     */
    private fun initData() {
        // Shows the cached avatar and name at once, lets the service fill the index views, then
        // loads the page with a loading dialog.
        setUserInfo()
        val helper = LcsIntegralStoreInitHelper.getInstance()
        helper.getLcsIntegralStoreService().showSZStock(getContext(), tv_sz_index, tv_sz_range)
        loadData(true)
    }


    /**
     * 是否是游客
     */
    internal fun isVisitor(): Boolean {
        // Delegates to the store service; visitors skip the over-cap checks in the watcher and in
        // canGuess.
        val helper = LcsIntegralStoreInitHelper.getInstance()
        return helper.getLcsIntegralStoreService().isVisitor()
    }

    /**
     * Both event codes cause a quiet reload of page 1; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        if (event.getCode() == 9001) {
            loadData(false)
        } else if (event.getCode() == 666) {
            //请求数据
            loadData(false)
        }
    }

    /**
     * 可以竞猜
     */
    private fun canGuess(): Boolean {
        // Checks run in order: empty field, below the minimum, then above the cap (only for
        // logged-in users whose cap reaches the minimum). Each failure shows a tip, writes the
        // corrected value back to the field and returns false.
        if (TextUtils.isEmpty(tv_integral_num.text.toString().trim())) {
            val format = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
            val toastStr = String.format(format, minIntegral)
            ToastUtil.showToast(toastStr)
            currentIntegral = minIntegral
            tv_integral_num.setText(currentIntegral.toString())
            return false
        } else if (currentIntegral < minIntegral) {
            val format = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
            val toastStr = String.format(format, minIntegral)
            ToastUtil.showToast(toastStr)
            currentIntegral = minIntegral
            tv_integral_num.setText(currentIntegral.toString())
            return false
        } else if (currentIntegral > getMaxScore() && !isVisitor() && getMaxScore() >= minIntegral) {
            val format = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
            val toastStr = String.format(format, getMaxScore())
            ToastUtil.showToast(toastStr)
            currentIntegral = getMaxScore()
            tv_integral_num.setText(currentIntegral.toString())
            return false
        }
        return true

    }

    /**
     * 加减号动作
     */
    private fun setCalculateIntegralListener() {
        // The plus and minus handlers move currentIntegral by integralUnit inside [minIntegral,
        // getMaxScore()] and update the button images; both require login.
        iv_integral_plus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isToLogin()) {
                    return
                }
                val scoreNum = tv_integral_num.text.toString()
                // An empty field counts as one unit below the minimum, so one press gives
                // minIntegral.
                if (TextUtils.isEmpty(scoreNum.trim())) {
                    currentIntegral = minIntegral - integralUnit
                    setPlusEnabled(true)
                }
                // When the cap is below the minimum (e.g. balance 30, minimum 50), no allowed step
                // exists, so the minimum is shown with a tip.
                if (getMaxScore() < minIntegral) {
                    val format = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                    val toastStr = String.format(format, minIntegral)
                    ToastUtil.showToast(toastStr)
                    currentIntegral = minIntegral
                    setSubEnabled(false)
                } else if (currentIntegral > getMaxScore()) {
                    val format = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                    val toastStr = String.format(format, getMaxScore())
                    ToastUtil.showToast(toastStr)
                    currentIntegral = getMaxScore()
                    setPlusEnabled(false)
                } else if (currentIntegral + integralUnit > getMaxScore()) {
                    val format = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                    val toastStr = String.format(format, getMaxScore())
                    ToastUtil.showToast(toastStr)
                    currentIntegral = getMaxScore()
                    setPlusEnabled(false)
                } else if (currentIntegral + integralUnit <= getMaxScore()) {
                    currentIntegral += integralUnit
                    setSubEnabled(true)
                }
                tv_integral_num.setText(currentIntegral.toString())
            }
        })
        iv_integral_sub.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isToLogin()) {
                    return
                }
                val scoreNum = tv_integral_num.text.toString()
                // An empty field is treated as 0, so the checks below bring it up to the minimum.
                if (TextUtils.isEmpty(scoreNum.trim())) {
                    currentIntegral = 0
                    setSubEnabled(false)
                    setPlusEnabled(true)
                }
                if (getMaxScore() < minIntegral) {
                    val format = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                    val toastStr = String.format(format, minIntegral)
                    ToastUtil.showToast(toastStr)
                    currentIntegral = minIntegral
                    setSubEnabled(false)
                } else if (currentIntegral - integralUnit >= minIntegral) {
                    currentIntegral -= integralUnit
                    setPlusEnabled(true)
                } else if (currentIntegral - integralUnit < minIntegral) {
                    currentIntegral = minIntegral
                    setSubEnabled(false)
                } else if (currentIntegral == minIntegral) {
                    val str = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                    val toastStr = String.format(str, minIntegral)
                    ToastUtil.showToast(toastStr)
                    setSubEnabled(false)
                    setPlusEnabled(true)
                }
                tv_integral_num.setText(currentIntegral.toString())
            }
        })
        // Starting state matches the first wager, which equals the minimum: minus off, plus on.
        setSubEnabled(false)
        setPlusEnabled(true)
    }

    /**
     * The smaller of the balance and the daily cap, e.g. balance 120 with cap 150 gives 120;
     * balance 0 gives 0.
     */
    private fun getMaxScore(): Int {
        if (currentUserIntegral < maxIntegral) {
            return currentUserIntegral
        }
        return maxIntegral
    }

    /**
     * Changes only the image; the click handlers still run and do their own bound checks.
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
     * 用户是否需要登录
     */
    internal fun isToLogin(): Boolean {
        val helper = LcsIntegralStoreInitHelper.getInstance()
        return helper.getLcsIntegralStoreService().isToLogin(getContext())
    }


    /**
     * Waits 500 ms before scrolling, then moves the NestedScrollView to the view's top offset less
     * 10dp; a missing scroll view means no scroll.
     */
    private fun smoothMoveToPosition(view: View?) {
        view?.postDelayed(Runnable {
            val scrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
            scrollView?.smoothScrollTo(0, view.top - ScreenUtil.dp2px(getContext(), 10f).toInt())
        }, 500)
    }


    /**
     * 分页请求
     */
    fun loadData(isShowLoading: Boolean, loadMore: Boolean = false) {
        // The dialog is shown and dismissed only when isShowLoading is true, so pull-to-refresh
        // and event-driven reloads run without it.
        if (isShowLoading) {
            showProgressBar()
        }
        if (loadMore) {
            currentPage++
        } else {
            currentPage = 1
        }
        // Requests the current page with a page size of 10.
        IntegralStoreApi.getMallDataWithLogin(this, currentPage.toString(), "10", 254.toString(), object : HttpCallback<NDataWrapper<MallModel>> {
            override fun onSuccess(data: NDataWrapper<MallModel>?) {
                if (isShowLoading) {
                    dismissProgressBar()
                }
                // The matching finish call ends whichever refresh or load-more animation started
                // this request.
                if (loadMore) {
                    lcs_integral_smartrefreshlayout.finishLoadMore()
                } else {
                    lcs_integral_smartrefreshlayout.finishRefresh()
                }
                // Parsing and filling the page are left to LoadDataCallback, given this activity
                // and both flags; a null wrapper passes null.
                LoadDataCallback(this@IntegralStoreActivity, isShowLoading, loadMore).onSuccess(data?.data)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                if (isShowLoading) {
                    dismissProgressBar()
                }
                if (loadMore) {
                    // Rolls the page counter back so the next load-more asks for the same page
                    // again.
                    currentPage--
                    lcs_integral_smartrefreshlayout.finishLoadMore()
                } else {
                    lcs_integral_smartrefreshlayout.finishRefresh()
                }
                ToastUtil.showToast(reason)
            }
        })
    }

    /**
     * Scrolls to the gift header only when the screen was opened with the "scroll" extra set.
     */
    public fun scrollMyGift() {
        if (mScroll) {
            val cl_header_gift = findViewById<ConstraintLayout>(R.id.cl_header_gift)
            smoothMoveToPosition(cl_header_gift)
        }
    }

    /**
     * Preferences key that holds the last guess result shown in the dialog.
     */
    private val DAILY_GUESS_RESULT_DIALOG = "lcs_integral_guess_result_dialog"

    /**
     * 展示竞猜结果弹窗
     */
    internal fun showGuessResultDialog(data: MallModel.GuessResult) {
        // Skipped for visitors; otherwise the dialog appears at most once for each stored title
        // plus user name.
        val helper = LcsIntegralStoreInitHelper.getInstance()
        val lcsIntegralStoreService = helper.getLcsIntegralStoreService()
        if (lcsIntegralStoreService.isVisitor()) return
        val lastSaveResult = LcsIntegralSPUtil.getString(this, DAILY_GUESS_RESULT_DIALOG, "")
        // Title joined with the user name, so a different account on the same device still sees
        // its own result.
        val currentResult = data.getTitle() + LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getUserName(this)
        // A guess status of "0" never opens the dialog; the value is saved right after showing so
        // a reload does not show it again.
        if (lastSaveResult != currentResult && data.getGuess_status() != "0") {
            val dialog = GuessResultDialog()
            val bundle = Bundle()
            bundle.putSerializable("guess_result", data)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "GuessResultDialog")
            //持久化存储显示记录
            LcsIntegralSPUtil.saveString(this, DAILY_GUESS_RESULT_DIALOG, currentResult)
        }

    }


    /**
     * 设置用户信息
     */
    internal fun setUserInfo() {
        // Fills the avatar and name from the store service before any server data arrives.
        LcsImageLoader.loadUserCircleImage(civ_genius, LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getUserImage(this))
        tv_genius_name.text = LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().getUserName(this)
    }

    /**
     * 设置顶部福利商城数据
     * @function 用户信息
     */
    fun setUserInfo(myFortuneInfo: IntegralInfoModel) {
        // The uf_id is stored in preferences for turn2IntegralListActivity and also bound directly
        // to the detail link.
        Log.d(TAG, "uf_id=" + myFortuneInfo.uf_id)
        LcsIntegralSPUtil.setUFId(getContext(), myFortuneInfo.uf_id)
        registerTurn2IntegralListActivity(myFortuneInfo.uf_id)
        registerTurn2GiftDetailActivity(myFortuneInfo.giftInfo)
        //获取礼品兑换中动态生成当前的积分和礼品状态
        setGiftLoading(myFortuneInfo)
        // A null balance becomes 0, which gives a cap of 0 in getMaxScore until data arrives.
        currentUserIntegral = myFortuneInfo.integral?.toInt() ?: 0
        tv_cur_integral.text = myFortuneInfo.integral?.formatTenThousand()
        tv_success_percent.text = myFortuneInfo.guess_odds

    }

    /**
     * 设置大盘数据
     */
    fun setSZQuoteAndStock(recommend: List<MallModel.RecommendBean>) {
        // Needs at least two entries: index 0 labels the index banner and index 1 the configurable
        // banner, with resource text used for null fields.
        tv_sh_title.text = recommend[0].getName() ?: resources.getString(R.string.lcs_integral_sz_index)
        tv_config_title.text = recommend[1].getName()
                ?: resources.getString(R.string.lcs_integral_my_stocks)
        tv_config_sub_title.text = recommend[1].getSub_title()
                ?: resources.getString(R.string.lcs_integral_goto_look)
        // The second entry is sent as JSON to the service, which sets the banner's click
        // behaviour.
        val s = JsonUtil.toJson(recommend[1])
        // Returning false leaves touches unconsumed, so the click handling set by the service
        // still runs.
        ll_config_banner.setOnTouchListener(View.OnTouchListener { _, _ -> false })
        // 顶部点击事件
        val helper = LcsIntegralStoreInitHelper.getInstance()
        helper.getLcsIntegralStoreService().setBannerClickListener(getContext(), ll_config_banner, s)
    }

    /**
     * 设置竞猜的数据
     * @param guessInfo 竞猜数据
     */
    fun setGuessData(guessInfo: GuessModel, nextStartTime: String) {
        // Server bounds replace the defaults, and the wager resets to the new minimum.
        maxIntegral = guessInfo.getMax_score().toInt()
        minIntegral = guessInfo.getMin_score().toInt()
        currentIntegral = minIntegral
        tv_integral_num.setText(currentIntegral.toString())
        tv_prediction_title.text = guessInfo.getTitle() ?: ""
        val stop_time = guessInfo.getStop_time()
        // A stop time longer than 16 characters shows only characters 5 through 15; shorter or
        // null values are shown as they are.
        val endIndex = if ((stop_time?.length ?: 0) > 16) 16 else 0
        tv_stop_date.text = resources.getString(R.string.lcs_integral_guess_stop) + if (endIndex > 0) stop_time?.substring(5, endIndex) else stop_time
        // The displayed cap is rounded down to a multiple of 10, e.g. 155 shows as 150.
        tv_max_integral.text = String.format(resources.getString(R.string.lcs_integral_guess_most_tip), maxIntegral / 10 * 10)
        onUpdatePercent(guessInfo.getUp_num(), guessInfo.getDown_num())
        // Kept so the text watcher clamps only while no guess has been placed.
        guessStatus = guessInfo.getStatus()
        //status=0 未竞猜
        when (guessInfo.getStatus()) {
            0 -> {
                //已登录且积分不足
                if (!isVisitor() && this.currentUserIntegral < this.minIntegral) {
                    ll_not_guess.visibility = View.GONE
                    ll_already_guess.visibility = View.VISIBLE

                    var string = resources.getString(R.string.lcs_integral_daily_sign)
                    var spannableString = SpannableString(string)
                    val sizeSpan = AbsoluteSizeSpan(ScreenUtil.sp2px(getContext(), 18F))
                    spannableString.setSpan(sizeSpan, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    tv_integral_desc.text = spannableString

                    tv_integral_range?.let {
                        it.text = resources.getString(R.string.lcs_integral_lack_tip)
                    }
                    tv_bottom?.let {
                        it.visibility = View.GONE
                    }
                    return
                }
                // Visitors, and anyone before the stop time, get the open guess panel, and gid is
                // set so the buttons can submit.
                if (isVisitor() || System.currentTimeMillis() < TimeUtils.getTimestamp(guessInfo.getStop_time())) {
                    ll_not_guess.visibility = View.VISIBLE
                    ll_already_guess.visibility = View.GONE
                    //每次打开页面，都用服务器返回的每日下限，重置当前竞猜积分
                    tv_integral_num.setText(currentIntegral.toString())
                    tv_max_integral.visibility = View.VISIBLE
                    tv_bottom.text = resources.getString(R.string.lcs_integral_guess_twice_tip)
                    gid = guessInfo.getId()
                } else if (System.currentTimeMillis() > TimeUtils.getTimestamp(guessInfo.getStop_time())) {
                    ll_not_guess.visibility = View.GONE
                    ll_already_guess.visibility = View.VISIBLE
                    startCountdown(nextStartTime)
                    tv_integral_range.text = resources.getString(R.string.lcs_integral_stopped)
                }
            }
        //已竞猜
        //status=1 看涨
        //status=2 看跌
            else -> showUpDownResult(guessInfo)
        }

    }

    private fun showUpDownResult(guessInfo: GuessModel) {
        ll_not_guess.visibility = View.GONE
        ll_already_guess.visibility = View.VISIBLE
        tv_max_integral.visibility = View.GONE

        // Shows the chosen direction and the points the user staked.
        tv_integral_desc.text = String.format(resources.getString(R.string.lcs_integral_guessed_num), if (guessInfo.getStatus() == 1) "涨" else "跌", guessInfo.getUser_score())
        tv_bottom.text = "*" + resources.getString(R.string.lcs_integral_guess_twice_tip)
        if (guessInfo.getStatus() == 1) {
            //猜涨
            var str = resources.getString(R.string.lcs_integral_stock_toast_up)
            val spannableString = SpannableString(str)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.lcs_integral_stock_word_up))
            // Colors only the character at index 2 of the tip text.
            spannableString.setSpan(colorSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_integral_range?.let {
                it.text = spannableString
            }
        } else if (guessInfo.getStatus() == 2) {
            //猜跌
            var str = resources.getString(R.string.lcs_integral_stock_toast_down)
            val spannableString = SpannableString(str)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.lcs_integral_stock_word_down))
            spannableString.setSpan(colorSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_integral_range?.let {
                it.text = spannableString
            }
        }
    }

    private fun onUpdatePercent(up_num: Int, down_num: Int) {
        // Runs after layout, then splits the bar by weight. Example: 30 up and 70 down give
        // percent 0.3, labels 30% and 70%; with no votes both sides get 50%.
        ll_guess_percent?.post {
            val ll = findViewById<ConstraintLayout>(R.id.ll_guess_percent)
            ll?.let {
                val sum = up_num + down_num.toFloat()
                val percent = if (sum == 0f) 0.5f else up_num / sum
                val downParams = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1 - percent)
                lv_down_progress?.layoutParams = downParams
                val upParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, percent)
                lv_up_progress?.layoutParams = upParams
                val upPercent = (percent * 100 + 0.5).toInt()
                tv_up_num?.text = upPercent.toString() + "%"
                tv_down_num?.text = (100 - upPercent).toString() + "%"
            }
        }

    }

    /**
     * guessStatus is set to -1 so the watcher's clamp is off until setGuessData brings in the
     * server status.
     */
    private fun startGuess(gid: String, guessType: String) {
        guessStatus = -1
        IntegralStoreApi.userHitGuess(this,
                gid,
                currentIntegral.toString(),
                guessType, object : HttpCallback<String> {
            override fun onSuccess(userGuessModel: String?) {
                // On success a rise or fall tip is shown and the page reloads with the dialog to
                // show the new state; on failure only the reason is shown.
                val string = resources.getString(R.string.lcs_integral_stock_toast_up)
                ToastUtil.showToast(if (guessType == "2") resources.getString(R.string.lcs_integral_stock_toast_down) else string)
                loadData(true)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                ToastUtil.showToast(reason)
            }
        })
    }

    private fun turn2IntegralListActivity() {
        // Uses the uf_id saved in preferences, which may still be empty before
        // setUserInfo(IntegralInfoModel) runs.
        var intent = Intent(this, IntegralListActivity::class.java)
        intent.putExtra("uf_id", LcsIntegralSPUtil.getUFId(this))
        startActivity(intent)
    }


    /**
     * 设置兑换礼品兑换中loading状态以及当前积分
     */
    private fun setGiftLoading(data: IntegralInfoModel) {
        // Shows "balance/cost" and animates the bar toward balance*100/cost. Example: 300 of 1000
        // gives p = 30 and a 480 ms timer ticking every 80 ms, adding 5 per tick and stopping at
        // 30.
        rich_progress.progress = 0
        var integral = 0
        var fortune = 0
        var p = 0
        var step = 1
        var runnable: CountDownTimer? = null
        var countTime = 0
        integral = data.integral?.toInt() ?: 0
        // A missing or zero cost becomes 1, so the division is safe and the text shows "--" as the
        // cost.
        fortune = data.giftInfo?.fortune?.toInt()?.takeIf { it != 0 } ?: 1
        //避免分母积分为0的时候
        val ss = if (fortune == 1) "$integral/--" else "$integral/$fortune"
        tv_progress_percentage.text = ss
        p = 0
        step = 0
        p = integral * 100 / fortune
        // Only values above 1 are animated; 1 is set directly, and 0 or less resets the bar.
        if (p > 1) {
            countTime = p * 80 / 5
            // 每次间隔推进进度，直到达到当前百分比
            runnable = object : CountDownTimer(countTime.toLong(), 80L) {
                override fun onTick(millisUntilFinished: Long) {
                    step += 5
                    rich_progress.progress = if (step < p) step else p
                }

                override fun onFinish() {
                    rich_progress.progress = p
                    // onFinish sets the final value in case the ticks stopped short of p.
                    runnable?.cancel()
                }
            }
            runnable?.start()
        } else if (p == 1) {
            rich_progress.progress = 1
        } else {
            rich_progress.progress = 0
        }
    }

    /**
     * 进入礼品详情页
     */
    private fun registerTurn2GiftDetailActivity(giftInfo: GiftModel?) {
        // The gift title label may become null; the tap is tracked even when no gift is set and
        // then opens nothing.
        tv_latest_gift.text = giftInfo?.gift_title
        iv_gift_box.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (giftInfo != null) {
                    val intent = Intent(this@IntegralStoreActivity, GiftDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("rich_mall_gift", giftInfo)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                EventTrack.action("mine_integral_bar")
            }
        })

    }

    /**
     * 进入积分明细页监听
     */
    private fun registerTurn2IntegralListActivity(uf_id: String) {
        // A listener is attached only for a non-empty uf_id; otherwise any earlier listener stays
        // in place.
        if (!uf_id.isNullOrEmpty()) {
            tv_integral_detail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventTrack.action("mine_integral_detail")
                    val intent = Intent(this@IntegralStoreActivity, IntegralListActivity::class.java)
                    intent.putExtra("uf_id", uf_id)
                    startActivity(intent)
                }
            })
        }
    }

    /**
     * “开始”倒计时
     */
    private fun startCountdown(end_time: String?) {

        // Any earlier timer is cancelled first, so only one countdown is active; a null or empty
        // end time leaves the old timer running.
        if (!end_time.isNullOrEmpty()) {
            if (mCountDownTimer != null) {
                mCountDownTimer?.cancel()
                mCountDownTimer = null
            }
            val countTime = TimeUtils.getTimestamp(end_time) - System.currentTimeMillis()
            // An end time already in the past starts no timer; only onFinish does work, reloading
            // page 1 quietly.
            if (countTime >= 0) {
                mCountDownTimer = object : CountDownTimer(countTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    // 下一轮开始后刷新数据
                    override fun onFinish() {
                        loadData(false)
                    }
                }
                mCountDownTimer?.start()
            }
        }
    }


    /**
     * Returns the activity itself, used as the Context for services, dialogs and toasts.
     */
    fun getContext(): AppCompatActivity = this
    /**
     * 显示loading
     */
    private fun showProgressBar() {
        // The loading dialog is tied to this activity through getContext.
        ProgressDialogUtil.showLoading(getContext())
    }

    /**
     * 消失loading
     */
    public fun dismissProgressBar() {
        ProgressDialogUtil.dismiss(getContext())
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "pause")
        // Pauses the scrolling text while the screen is hidden.
        integral_scrolltextview?.let {
            it.stopAutoScroll()
        }
    }

    /**
     * Undoes the work from onCreate: stops the scrolling text, unregisters from EventBus and
     * cancels the countdown so it cannot reload after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        integral_scrolltextview?.let {
            it.stopAutoScroll()
        }
        EventBus.getDefault().unregister(this)
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }

    /**
     * The key handler and the restart, start and stop hooks only add tracing calls around the
     * default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }


    /**
     * Adds horizontal spacing to gift items only; other view types keep zero offsets.
     */
    inner class GridSpaceDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (parent.adapter?.getItemViewType(position) == GiftAdapter.TYPE_INTEGRAL_LIST) {
                // Odd positions get the full spacing on the left and half on the right, and even
                // positions the reverse. Example: spacing 30 px gives position 1 a left of 30 and
                // a right of 15.
                if (position % 2 != 0) {
                    outRect.left = spacing
                    outRect.right = spacing / 2
                } else {
                    outRect.left = spacing / 2
                    outRect.right = spacing
                }
            }
        }
    }
}
