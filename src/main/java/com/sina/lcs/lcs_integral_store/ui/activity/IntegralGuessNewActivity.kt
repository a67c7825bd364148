/*
 * Shows a guess-the-index-direction game screen. It loads the user's coin balance, a ticker of
 * messages, the current guess round and its vote split from IntegralStoreApi, then switches the
 * panel between an open round with a countdown, a closed round and the user's placed guess. Each
 * successful load stores the response in mMallModel, which the click handlers and isVisitor read
 * later. Data is reloaded on pull-to-refresh, on three EventBus network codes and when the
 * countdown ends. onCreate registers with EventBus and onDestroy unregisters and cancels the
 * timer, so no callback outlives the screen.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog
import com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog
import com.sina.lcs.lcs_integral_store.model.GuessModel
import com.sina.lcs.lcs_integral_store.model.IntegralInfoModel
import com.sina.lcs.lcs_integral_store.model.MallModel
import sina.com.cn.courseplugin.channnel.model.NDataWrapper
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil
import com.sina.lcs.lcs_integral_store.tools.TimeUtils
import com.sina.lcs.lcs_integral_store.tools.formatTenThousand
import com.sina.lcs.lcs_integral_store.view.LadderProgressView
import com.sina.lcs.lcs_integral_store.view.VerticalScrollTextView
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <b>功能：</b>IntegralGuessNewActivity：猜涨跌玩法页面
 * <br/>
 */
@Route(path = "/integral/guess/page")
class IntegralGuessNewActivity : AppCompatActivity() {
    /**
     * Preferences key under which the last shown result dialog is recorded as the round title plus
     * the user name, so the same result pops up once per user.
     */
    private val DAILY_GUESS_RESULT_DIALOG = "lcs_integral_guess_result_dialog"
    /**
     * Starting value only; setGuessData overwrites it with the round's min_score on every load
     * that carries guess_info.
     */
    private var minIntegral = 50
    /**
     * Set from the coin string in setUserInfo(IntegralInfoModel), falling back to 0 when coin is
     * null.
     */
    private var currentUserIntegral = 0
    /**
     * Page index sent to the API; loadData resets it to 1 unless loadMore is true, in which case
     * it is incremented first.
     */
    private var currentPage = 1
    /**
     * At most one countdown runs, because startCountdown cancels any previous timer before
     * creating a new one.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Taken from the "scroll" intent extra; when true, every successful load with data scrolls the
     * page to the user info block.
     */
    private var mScroll = false
    /**
     * Latest API response, kept so that the click handlers, isVisitor and the guess dialogs read
     * the same data the screen shows.
     */
    private var mMallModel: NDataWrapper<MallModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.lcs_integral_activity_integral_newguess)
        // The extra is read before initData so that scrollMyGift sees it on the first load.
        mScroll = intent.getBooleanExtra("scroll", false)
        // Registration happens before loadData runs, so network events raised during the first
        // request already reach onMessageEvent.
        EventBus.getDefault().register(this)
        initView()
        setViewListener()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // A visit event is reported on every resume, not only on first creation.
        EventSender.sendEvent(AppVisitEvent().setElementContent("猜涨跌页面访问"))
        // The ticker is restarted here and stopped in onPause, so it only animates while the
        // screen is in the foreground.
        findViewById<VerticalScrollTextView?>(R.id.integral_scrolltextview)?.startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VerticalScrollTextView?>(R.id.integral_scrolltextview)?.stopAutoScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and cancelling the timer stop onMessageEvent and onFinish from calling
        // loadData after the activity is gone.
        EventBus.getDefault().unregister(this)
        findViewById<VerticalScrollTextView?>(R.id.integral_scrolltextview)?.stopAutoScroll()
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(networkEvent: NetworkEvent) {
        // Codes 9001, 666 and 10016 all cause the same silent reload (no progress overlay), and
        // any other code is ignored.
        if (networkEvent.getCode() == 9001) {
            loadData(false)
        } else if (networkEvent.getCode() == 666) {
            loadData(false)
        } else if (networkEvent.getCode() == 10016) {
            loadData(false)
        }
    }


    private fun initView() {
        // The top bar is made status-bar height plus 44dp tall and padded by the status-bar
        // height, so its content sits below the translucent status bar set in onCreate.
        var statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        var i = (statusBarHeight + ScreenUtil.dp2px(this, 44f)).toInt()
        findViewById<RelativeLayout>(R.id.ll_top_container).layoutParams.height = i
        findViewById<RelativeLayout>(R.id.ll_top_container).setPadding(0, statusBarHeight, 0, 0)

        // The ticker shows one line in 12sp white text, holds each entry for 3000 ms and animates
        // changes over 300 ms.
        findViewById<VerticalScrollTextView>(R.id.integral_scrolltextview).setAnimTime(300)
        findViewById<VerticalScrollTextView>(R.id.integral_scrolltextview).setMaxLines(1)
        findViewById<VerticalScrollTextView>(R.id.integral_scrolltextview).setTextStillTime(3000)
        findViewById<VerticalScrollTextView>(R.id.integral_scrolltextview).setTextStyle(12f, 0, R.color.white)

        val tvSHTitle = findViewById<TextView>(R.id.tv_sh_title)
        // The title is prefixed with TimeUtils.date.
        tvSHTitle.setText(TimeUtils.date + "上证指数：")
    }


    private fun initData() {
        // Avatar and name are filled from the locally cached account before the network result
        // arrives; the overload that takes IntegralInfoModel later adds the balance.
        setUserInfo()
        // Index value and change are filled by the store service directly into the two views.
        LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.showSZStock(getContext(), findViewById<TextView>(R.id.tv_sz_index), findViewById<TextView>(R.id.tv_sz_range))
        // Only this first load shows the full-screen progress overlay; later reloads pass false.
        loadData(true)
    }

    private fun setViewListener() {
        // Past 160 px of vertical scroll the top bar turns white with dark icons and a visible
        // title. At 160 or less it goes back to transparent with white icons and a hidden title,
        // so crossing the threshold in either direction restores the matching style.
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 160) {
                findViewById<RelativeLayout>(R.id.ll_top_container).setBackgroundColor(resources.getColor(R.color.white))
                findViewById<ImageView>(R.id.iv_back).setColorFilter(resources.getColor(R.color.lcs_color_black))
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mall).setBackgroundColor(Color.parseColor("#00ffffff"))
                findViewById<TextView>(R.id.tv_mall).setTextColor(resources.getColor(R.color.lcs_color_black))
            } else {
                findViewById<RelativeLayout>(R.id.ll_top_container).setBackgroundColor(Color.parseColor("#00ffffff"))
                findViewById<ImageView>(R.id.iv_back).setColorFilter(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tv_mall).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_mall).setBackgroundResource(R.drawable.lcs_integral_shape_guess_top_bg)
            }
        })

        findViewById<LcsRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            loadData(false)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_mall).setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌-盈币商城点击"))
            LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.turnToLinkDetailActivity(this, "http://test.coins.example/FE_vue_wap/lcsCoins.html#/exchangeCenter", false)
        }

        findViewById<TextView>(R.id.tv_go_wealth).setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌-互动中心立即前往点击"))
            LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.turnToLinkDetailActivity(this, "http://coins.example/FE_vue_wap/lcsCoins.html#/", true)

        }

        findViewById<TextView>(R.id.tv_guess_record).setOnClickListener {
            turn2IntegralListActivity()
        }

        findViewById<TextView>(R.id.tv_sz_detail).setOnClickListener {
            // Opens the first recommended item of the last response; symbol and name are null when
            // the list is empty or no response has arrived yet.
            LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.turnToStockDetailActivity(this, "", mMallModel?.data?.recommend?.getOrNull(0)?.symbol, mMallModel?.data?.recommend?.getOrNull(0)?.name, false, false)
        }

        findViewById<Button>(R.id.btn_guess_up).setOnClickListener {
            // Both buttons pass the whole MallModel and differ only in the up/down flag; the
            // dialog shows nothing for visitors.
            showGuessInfoDialog(true, mMallModel?.data)
        }
        findViewById<Button>(R.id.btn_guess_down).setOnClickListener {
            showGuessInfoDialog(false, mMallModel?.data)
        }
    }


    /**
     * Returns at once and updates the screen from the HttpCallback. The page number, the fixed
     * "10" and "190" arguments and the loadMore flag decide which refresh or load-more indicator
     * is closed afterwards.
     */
    fun loadData(isShowLoading: Boolean, loadMore: Boolean = false) {
        if (isShowLoading) {
            findViewById<ProgressLayout>(R.id.mProgressLayout).showProgress()
        }

        if (loadMore) {
            currentPage++
        } else {
            currentPage = 1
        }

        IntegralStoreApi.getMallDataWithLogin(this, currentPage.toString(), "10", "190", object : HttpCallback<NDataWrapper<MallModel>> {
            override fun onSuccess(mallModel: NDataWrapper<MallModel>?) {
                // The response is stored even when null, so isVisitor falls back to the service
                // check after an empty reply.
                mMallModel = mallModel
                if (mMallModel != null) {
                    findViewById<ProgressLayout>(R.id.mProgressLayout).showContent()
                }
                // The pending indicator is closed before the data check, so a response without
                // data still ends the refresh spinner.
                if (loadMore) {
                    findViewById<LcsRefreshLayout?>(R.id.mRefreshLayout)?.apply {
                        finishLoadMore()
                    }
                } else {
                    findViewById<LcsRefreshLayout?>(R.id.mRefreshLayout)?.apply {
                        finishRefresh()
                    }
                }
                // Without data nothing else on the screen is changed, and earlier values stay
                // visible.
                if (mallModel?.data == null) {
                    return
                }

                // Balance and the result dialog are skipped for visitors, using the is_login flag
                // of the response just stored.
                if (!isVisitor()) {
                    mallModel?.data?.myFortuneInfo?.let {
                        setUserInfo(it)
                    }

                    mallModel?.data?.guess_result?.let {
                        showGuessResultDialog(it, mallModel?.data?.myFortuneInfo)
                    }
                }

                mallModel?.data?.lunbo?.let {
                    findViewById<VerticalScrollTextView?>(R.id.integral_scrolltextview)?.setTextList(it)
                    findViewById<VerticalScrollTextView?>(R.id.integral_scrolltextview)?.startAutoScroll()
                }

                mallModel?.data?.guess_info?.let {
                    // The next round's start time defaults to an empty string, which setGuessData
                    // treats as too short to display.
                    setGuessData(it, mallModel?.data?.next_guess_info?.start_time ?: "")
                }
                // Runs after the content is filled, so the target view already has its final
                // position when the delayed scroll fires.
                scrollMyGift()
            }


            override fun onFailure(code: Int, message: String) {
                // The error state replaces the content even if an earlier load succeeded, and the
                // refresh or load-more indicator is still closed.
                findViewById<ProgressLayout>(R.id.mProgressLayout).showError()

                if (loadMore) {
                    findViewById<LcsRefreshLayout?>(R.id.mRefreshLayout)?.apply {
                        finishLoadMore()
                    }
                } else {
                    findViewById<LcsRefreshLayout?>(R.id.mRefreshLayout)?.apply {
                        finishRefresh()
                    }
                }
            }
        })
    }

    private fun showGuessResultDialog(guessResult: MallModel.GuessResult, giftInfo: IntegralInfoModel?) {
        // Visitors never see the result dialog, checked against the service rather than the
        // response.
        if (LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isVisitor()) return

        var alreadyShow = LcsIntegralSPUtil.getString(this, DAILY_GUESS_RESULT_DIALOG, "")
        var currentShow = guessResult.title + LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.getUserName(this)

        // Stops a repeat for the same round title and user name; another user on the same device
        // still gets their own dialog.
        if (alreadyShow == currentShow) {
            return
        }

        // Status "0" returns before anything is saved, so a later response with a different status
        // can still show the dialog.
        if (guessResult.guess_status == "0") {
            return
        }

        var dialog = GuessResultDialog()
        var bundle: Bundle? = Bundle()
        bundle?.putSerializable("guess_result", guessResult)
        bundle?.putSerializable("guess_giftinfo", giftInfo?.giftInfo)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "GuessResultDialog")
        // The marker is written only after show, so a dialog skipped by the checks above is not
        // recorded.
        LcsIntegralSPUtil.saveString(this, DAILY_GUESS_RESULT_DIALOG, currentShow)
    }

    /**
     * The parameter named mMallModel is the inner MallModel, not the wrapper field of the same
     * name.
     */
    private fun showGuessInfoDialog(isSelectUp: Boolean, mMallModel: MallModel?) {
        if (LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isVisitor()) return
        var dialog = GuessInfoDetailDialog()
        var bundle: Bundle? = Bundle()
        bundle?.putBoolean("guess_select", isSelectUp)
        bundle?.putSerializable("guess_mall", mMallModel)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "GuessResultDialog")
    }

    private fun isVisitor(): Boolean {
        // Before any response the service decides; afterwards only is_login == 0 counts as a
        // visitor, and a missing is_login counts as logged in.
        if (mMallModel == null) return LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isVisitor()
        if (mMallModel?.is_login != null) {
            if (mMallModel?.is_login == 0) {
                return true
            }
        }
        return false
    }

    private fun setUserInfo() {
        LcsImageLoader.loadUserCircleImage(findViewById(R.id.iv_user_avatar), LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.getUserImage(this))
        findViewById<TextView>(R.id.tv_user_info).setText(LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.getUserName(this))
    }


    fun setUserInfo(myFortuneInfo: IntegralInfoModel) {
        // The uf_id is saved only when non-empty, so an empty value never overwrites one stored
        // earlier; turn2IntegralListActivity reads it back.
        val ufId = myFortuneInfo.uf_id
        if (!ufId.isNullOrEmpty()) {
            LcsIntegralSPUtil.setUFId(getContext(), myFortuneInfo.uf_id)
        }

        val currentIntegral = myFortuneInfo.coin
        // Integer.parseInt needs a plain integer string here; the view shows the formatted value,
        // for example through formatTenThousand.
        currentUserIntegral = if (currentIntegral != null) Integer.parseInt(currentIntegral) else 0
        findViewById<TextView>(R.id.tv_cur_integral).text = currentIntegral?.formatTenThousand()
        findViewById<TextView>(R.id.tv_success_percent).text = myFortuneInfo.guess_odds
    }

    fun setGuessData(guessInfo: GuessModel, nextStartTime: String) {
        // min_score must be a plain integer string for parseInt to succeed.
        minIntegral = Integer.parseInt(guessInfo.min_score)

        findViewById<TextView>(R.id.tv_prediction_title).setText(if (guessInfo.title == null) "" else guessInfo.title)
        var stopTime = guessInfo.stop_time

        // Characters 5–7 and 8–10 are taken as month and day, which expects a "yyyy-MM-dd..."
        // layout in stop_time.
        findViewById<TextView>(R.id.tv_guess_date_deadline).setText(String.format(resources.getString(R.string.lcs_integral_newguess_stop), stopTime?.substring(5, 7), stopTime?.substring(8, 10)))
        onUpdatePercent(guessInfo.up_num, guessInfo.down_num)

        // Status 0 means no guess placed. The round stays open for visitors regardless of time;
        // for others it is open until stop_time and closed after it. When the time equals
        // stop_time exactly, neither branch changes the views.
        if (guessInfo.status == 0) {
            if (isVisitor() || (System.currentTimeMillis() < TimeUtils.getTimestamp(guessInfo.stop_time))) {
                findViewById<LinearLayout>(R.id.ll_not_guess).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_already_guess).visibility = View.GONE
                findViewById<TextView>(R.id.tv_guess_date_result).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_guess_time_countdown).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.layout_bg).setBackgroundResource(R.drawable.lcs_integral_guess_bg)
                // startCountdown returns without a timer when stop_time is empty or already
                // passed.
                startCountdown(stopTime)
            } else if (System.currentTimeMillis() > TimeUtils.getTimestamp(guessInfo.stop_time)) {
                findViewById<LinearLayout>(R.id.ll_not_guess).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_already_guess).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_guess_time_countdown).visibility = View.GONE
                findViewById<ImageView>(R.id.layout_bg).setBackgroundResource(R.drawable.lcs_integral_guess_small_bg)
                findViewById<TextView>(R.id.tv_guess_date_result).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_integral_desc).setText("本次竞猜已截止")
                // The next start needs at least 16 characters so that substring(11, 16) can take
                // the hour and minute.
                if (nextStartTime.length >= 16) {
                    findViewById<TextView>(R.id.tv_guess_date_result).setText(String.format(resources.getString(R.string.lcs_integral_newguess_next), nextStartTime.substring(5, 7), nextStartTime.substring(8, 10), nextStartTime.substring(11, 16)))
                }
            }
        } else {
            // Any non-zero status shows the placed-guess panel, with text only for 1 (up) and 2
            // (down).
            showUpDownResult(guessInfo)
        }
    }


    private fun showUpDownResult(guessModel: GuessModel) {
        findViewById<ImageView>(R.id.layout_bg).setBackgroundResource(R.drawable.lcs_integral_guess_small_bg)
        findViewById<LinearLayout>(R.id.ll_not_guess).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_already_guess).visibility = View.VISIBLE
        if (guessModel.status == 1) {
            findViewById<TextView>(R.id.tv_integral_desc).setText(String.format(resources.getString(R.string.lcs_integral_guessed_num), "涨", guessModel.user_score))
            findViewById<TextView>(R.id.tv_integral_desc).setTextColor(resources.getColor(R.color.lcs_color_theme))
        } else if (guessModel.status == 2) {
            findViewById<TextView>(R.id.tv_integral_desc).setText(String.format(resources.getString(R.string.lcs_integral_guessed_num), "跌", guessModel.user_score))
            findViewById<TextView>(R.id.tv_integral_desc).setTextColor(Color.parseColor("#19BD7A"))
        }
        findViewById<LinearLayout>(R.id.ll_guess_time_countdown).visibility = View.GONE
        findViewById<TextView>(R.id.tv_guess_date_result).visibility = View.VISIBLE
        // Characters 5–7, 8–10 and 11–16 of end_time are read as month, day and hour:minute.
        findViewById<TextView>(R.id.tv_guess_date_result).setText(String.format(resources.getString(R.string.lcs_integral_newguess_tips), guessModel.end_time?.substring(5, 7), guessModel.end_time?.substring(8, 10), guessModel.end_time?.substring(11, 16)))
    }

    fun scrollMyGift() {
        if (mScroll) {
            var llMyGift = findViewById<ConstraintLayout?>(R.id.ll_user_info)
            smoothMoveToPosition(llMyGift)
        }
    }

    private fun smoothMoveToPosition(view: View?) {
        // The 500 ms delay lets layout finish before top is read. The target is view.top minus
        // 10dp, so the block stops slightly below the top edge.
        view?.postDelayed({
            if (findViewById<NestedScrollView?>(R.id.nestedScrollView) != null) {
                findViewById<NestedScrollView?>(R.id.nestedScrollView)?.smoothScrollTo(0, view.top - ScreenUtil.dp2px(getContext(), 10f).toInt())
            }
        }, 500)
    }

    private fun getContext(): AppCompatActivity {
        return this
    }


    private fun turn2IntegralListActivity() {
        EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌-竞猜记录点击"))
        var intent = Intent(this, IntegralListActivity::class.java)
        // The uf_id saved by setUserInfo is forwarded to the record list, and it may be absent if
        // no response has supplied one yet.
        intent.putExtra("uf_id", LcsIntegralSPUtil.getUFId(this))
        startActivity(intent)
    }

    private fun onUpdatePercent(up: Int?, down: Int?) {

        findViewById<LinearLayout?>(R.id.ll_new_guess_percent)?.let {
            // Posting waits until the bar has been laid out, and the null check skips the update
            // if the view is gone by then.
            it.post(Runnable {
                if (findViewById<LinearLayout?>(R.id.ll_new_guess_percent) == null) {
                    return@Runnable
                }

                // w_down holds the up voters' share, and it is 0 when both counts are null or
                // zero. Example: up=30 and down=10 give w_down=0.75 and w_up=0.25.
                val w_down = if ((up ?: 0) + (down ?: 0) > 0) (up ?: 0).toFloat() / ((up ?: 0) + (down ?: 0)) else 0f
                val w_up = 1.0f - w_down
                // Each bar gets zero width plus a weight, so the LinearLayout splits the row
                // between them in proportion. In the example lv_down gets 0.25 and lv_up gets
                // 0.75.
                var llp_down = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, w_up)
                findViewById<LadderProgressView>(R.id.lv_down_progress).setLayoutParams(llp_down)

                var llp_up = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, w_down)
                findViewById<LadderProgressView>(R.id.lv_up_progress).setLayoutParams(llp_up)

                // Rounded to the nearest whole percent and the rest given to the other side, so
                // the two labels always add up to 100: 0.75 gives "75%" and "25%".
                val intUp = (w_down.times(100) + 0.5).toInt()
                findViewById<TextView>(R.id.tv_up_num).text = intUp.toString() + "%用户看涨"
                findViewById<TextView>(R.id.tv_down_num).text = (100 - intUp).toString() + "%用户看跌"
            })
        }
    }


    private fun startCountdown(endTime: String?) {
        if (endTime.isNullOrEmpty())
            return

        // The previous timer is cancelled before any early return, so an empty or past end time
        // also leaves no timer running.
        mCountDownTimer?.cancel()
        mCountDownTimer = null

        // Remaining milliseconds until the end time; a negative value means the round has already
        // closed and no timer is started.
        var T = TimeUtils.getTimestamp(endTime) - System.currentTimeMillis()
        if (T < 0) {
            return
        }
        mCountDownTimer = object : CountDownTimer(T, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.i("startCountdown", "seconds remaining: " + millisUntilFinished / 1000)
                // getformatTime's string is split on "-" into four parts, filled in order as days,
                // hours, minutes and seconds.
                var timeList = TimeUtils.getformatTime(millisUntilFinished).split("-")
                findViewById<TextView?>(R.id.tv_dd)?.text = timeList[0]
                findViewById<TextView?>(R.id.tv_hh)?.text = timeList[1]
                findViewById<TextView?>(R.id.tv_mm)?.text = timeList[2]
                findViewById<TextView?>(R.id.tv_ss)?.text = timeList[3]
            }

            override fun onFinish() {
                Log.i("startCountdown", "done!")
                mCountDownTimer?.cancel()
                mCountDownTimer = null
                // Reloading at the end fetches the round again, and with stop_time now passed
                // setGuessData shows the closed-round panel.
                loadData(false)
            }
        }
        mCountDownTimer?.start()
    }
}
