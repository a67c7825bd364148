/*
 * Shows a full-screen dialog listing daily sign-in days and letting the user stake coins on an up
 * or down guess. Mall data comes from the arguments or from a fetch, and onShowMallData fills the
 * sign-in list and the coin balance, then calls setGuessData to show the range, title, stop time,
 * ratio bar and the right panel. The stake lives in currentIntegral, which is shared by the plus
 * and minus buttons, the text watcher and canGuess. All of them keep it between minIntegral and
 * getMaxScore(). An up or down press checks login and canGuess, posts the guess, then refetches
 * and closes on success, while a closed guess starts a countdown that refetches when it ends.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.GuessModel
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.tools.TimeUtils
import com.sina.lcs.lcs_integral_store.ui.adapter.SignInAdapter
import com.sina.lcs.lcs_integral_store.view.KeyboardLayout
import com.sina.lcs.lcs_integral_store.view.LadderProgressView
import com.sina.lcs.lcs_integral_store.view.NullMenuEditText
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:每日领取
 */

@NBSInstrumented
class LcsIntegralGuessFragment : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Created in initView before initData runs, so onShowMallData always finds it set when it
     * fills the sign-in days.
     */
    private var signInAdapter: SignInAdapter? = null
    private var mallModel: MallModel? = null
    /**
     * Step applied by the plus and minus buttons and used by the text watcher to decide whether
     * each button image shows as enabled.
     */
    private var integralUnit: Int = 10 //积分的单位 10/14/，加减一次处于单位的变化
    /**
     * Range ceiling; the defaults here hold until setGuessData replaces both bounds with the
     * server's max and min scores.
     */
    private var maxIntegral: Int = 150 // 积分区间里面的最大值
    private var minIntegral: Int = 50
    /**
     * Stake sent by startGuess; it is initialised from the default minimum (50) and reset to the
     * server minimum in setGuessData.
     */
    private var currentIntegral: Int = minIntegral // 当前积分
    /**
     * Coin balance parsed in onShowMallData; while it stays 0, getMaxScore() returns 0 and every
     * stake check fails.
     */
    private var currentUserIntegral: Int = 0
    /**
     * Guess id passed to startGuess; it stays empty until a guess_info has been shown.
     */
    private var gid = ""
    private var guessStatus: Int = 0
    private val TAG = "LcsIntegralGuessLog"
    /**
     * Only one timer is kept: startCountdown cancels any earlier one, and onFinish and onDestroy
     * clear it.
     */
    internal var mCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the argument is missing or of another type, and initData
        // then fetches the data instead.
        mallModel = arguments?.getSerializable(INTAGRAL_MALL) as? MallModel
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature has to run before super, because the dialog's content is set during super
        // and a feature requested after that throws.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))  // 设置了这个后背景框才透明
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        dialog?.window?.setLayout(-1, -1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment", container)
        val root = inflater.inflate(R.layout.lcs_integral_guess_fragment, container, false)
        // On screens narrower than 720 px, padding shrinks and the close icon moves down by 20 dp.
        // The cast needs the icon's parent to be a LinearLayout.
        if (getScreenWidth() < 720) {
            root.setPadding(dp2px(20), dp2px(10), dp2px(20), 0)
            val ivNewTips = root.findViewById<ImageView>(R.id.iv_close)
            val layoutParams = ivNewTips.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = dp2px(20)
            ivNewTips.layoutParams = layoutParams
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment")
        return root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: listeners, including the text watcher, are attached before initData, so
        // the setText calls made while showing data already pass through the watcher.
        initView()
        setViewListener()
        initData()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        signInAdapter = SignInAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_sign_in).layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_sign_in).adapter = signInAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_sign_in).visibility = View.VISIBLE
    }

    private fun setViewListener() {
        // Close only reports the click and dismisses; onDismiss then forwards to the parent
        // fragment.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("签到弹窗_关闭"))
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setCalculateIntegralListener()
        requireView().findViewById<Button>(R.id.btn_guess_up).setOnClickListener {
            // When isToLogin returns true, the press does nothing more here. Otherwise canGuess
            // may clamp the stake and block this press, so the user has to press again with the
            // corrected value.
            if (!isToLogin()) {
                if (!canGuess()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                EventSender.sendAppClick(ReportEvent().setElementContent("签到弹窗_看涨"))
                // "1" means up and "2" means down; startGuess picks its toast by "2", and
                // showUpDownResult reads status 1 and 2 the same way.
                startGuess(gid, "1")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<Button>(R.id.btn_guess_down).setOnClickListener {
            if (!isToLogin()) {
                if (!canGuess()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                EventSender.sendAppClick(ReportEvent().setElementContent("签到弹窗_看跌"))
                startGuess(gid, "2")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Tapping the number or its label opens the keyboard, but only for a logged-in user.
        requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setOnClickListener {
            if (!isToLogin()) {
                showSoftInput()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_integral).setOnClickListener {
            if (!isToLogin()) {
                showSoftInput()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        addScoreTextListener()
        addkeyBoardListener()
    }

    private fun showSoftInput() {
        // Making the field focusable here also switches on the text watcher, which ignores changes
        // while the field is not focusable.
        requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setFocusable(true)
        requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setFocusableInTouchMode(true)
        requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).requestFocus()
        requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).requestFocusFromTouch()
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(requireView().findViewById(R.id.tv_integral_num), 0)
    }

    private fun addkeyBoardListener() {
        // When the keyboard closes, canGuess is called only for its side effect of clamping the
        // typed stake and showing a toast; its result is dropped.
        requireView().findViewById<KeyboardLayout>(R.id.keyboardLayout).setKeyboardListener { isActive, keyboardHeight ->
            Log.d("keyboardLayout", "isActive=$isActive")
            if (!isActive) {
                canGuess()
            }
        }
    }

    private fun isVisitor(): Boolean = LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isVisitor()

    /**
     * Checks currentIntegral, not the raw text, except for the empty case. Example with min 50,
     * range max 150 and balance 80: getMaxScore() is 80, a stake of 100 shows the "most" toast, is
     * set to 80 and returns false, and the next press passes. A visitor above the maximum gets no
     * clamp and passes.
     */
    private fun canGuess(): Boolean {
        val ivGuessNum = requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).text.toString()
        if (TextUtils.isEmpty(ivGuessNum.trim())) {
            var title = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
            title = String.format(title, minIntegral)
            ToastUtil.showToast(title)
            currentIntegral = minIntegral
            requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
            return false
        } else {
            // A balance below the minimum blocks every guess, whatever was typed.
            if (getMaxScore() < minIntegral) {
                ToastUtil.showToast("盈币不足")
                currentIntegral = minIntegral
                requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
                return false
            } else {
                if (currentIntegral < minIntegral) {
                    var title = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                    title = String.format(title, minIntegral)
                    ToastUtil.showToast(title)
                    currentIntegral = minIntegral
                    requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
                    return false
                }
                if (currentIntegral > getMaxScore()) {
                    //游客不需要提示
                    if (!isVisitor() && getMaxScore() >= minIntegral) {
                        var title = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                        title = String.format(title, getMaxScore())
                        ToastUtil.showToast(title)
                        currentIntegral = getMaxScore()
                        requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
                        return false
                    }
                }
            }
            return true
        }
    }

    private fun initData() {
        // Arguments supply the first render when present; otherwise the data is fetched and
        // rendered in the callback.
        if (mallModel == null) {
            getMallData()
        } else {
            onShowMallData(mallModel)
        }
    }

    private fun addScoreTextListener() {
        val ivGuessNum = requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num)
        ivGuessNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Programmatic setText while the field is not focusable changes only the text, and
                // currentIntegral and the button images stay as they were.
                if (!ivGuessNum.isFocusable) {
                    return
                }
                if (s == null || s.isEmpty()) return
                //处理 以 0 开头的情况
                if (s.toString().startsWith("0")) {
                    s.clear()
                    return
                }
                val i = s.toString().toInt()
                // Example with unit 10 and max 120: typing 110 enables plus (120 ≤ 120), and
                // typing 115 disables it (125 > 120).
                if ((i + integralUnit) <= getMaxScore()) {   //当当前的积分+一次的单位的积分大于当前的积分的额度的时候状态为disable
                    setPlusEnabled(true)
                } else {
                    setPlusEnabled(false)
                }
                // Between min and min+unit (for example 55 with min 50), neither sub branch runs
                // and the minus image keeps its state.
                if (i <= minIntegral) {
                    setSubEnabled(false)
                }
                if ((i > minIntegral) && ((i - integralUnit) >= minIntegral)) {
                    setSubEnabled(true)
                }
                //当积分大于可以猜测的最大的时候，更新 view
                if (i > getMaxScore()) {
                    if (getMaxScore() > 0) { //最大积分大于0时才更新view
                        if (ivGuessNum.hasFocus()) {
                            var title = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                            title = String.format(title, getMaxScore())
                            ToastUtil.showToast(title)
                            currentIntegral = getMaxScore()
                            requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
                            return
                        }
                    }
                }
                // Values below the minimum are stored as typed; canGuess corrects them when a
                // guess is pressed or the keyboard closes.
                currentIntegral = i
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val parent = parentFragment
        // The dismissal is passed on only when the parent fragment implements the listener;
        // otherwise nothing else is told.
        if (parent is DialogInterface.OnDismissListener) {
            parent.onDismiss(dialog)
        }

    }

    private fun setCalculateIntegralListener() {
        requireView().findViewById<ImageView>(R.id.iv_integral_plus).setOnClickListener {
            if (isToLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val scoreText = requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).text.toString()
            //出现reset 为0的情况处理
            if (TextUtils.isEmpty(scoreText.trim())) {
                // An empty field is set one step below the minimum, so the add branch below lands
                // exactly on the minimum (50 - 10 + 10 = 50).
                currentIntegral = minIntegral - integralUnit
                setPlusEnabled(true)
            }
            // Branches are checked in order. With min 50, unit 10 and max 75: at 70, 80 > 75
            // clamps to 75 with a toast and plus off. At 60, the value steps to 70 and minus turns
            // on.
            if (getMaxScore() < minIntegral) {
                var title = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                title = String.format(title, minIntegral)
                ToastUtil.showToast(title)
                currentIntegral = minIntegral
                setSubEnabled(false)
            } else if (currentIntegral > getMaxScore()) {
                var title = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                title = String.format(title, getMaxScore())
                ToastUtil.showToast(title)
                currentIntegral = getMaxScore()
                setPlusEnabled(false)
            } else if ((currentIntegral + integralUnit) > getMaxScore()) {
                var title = resources.getString(R.string.lcs_integral_guess_daily_most_tip)
                title = String.format(title, getMaxScore())
                ToastUtil.showToast(title)
                currentIntegral = getMaxScore()
                setPlusEnabled(false)
            } else if ((currentIntegral + integralUnit) <= getMaxScore()) { // 当当前的积分 + 10 的积分小于最大的积分额度的时候，才可以计算
                currentIntegral += integralUnit
                setSubEnabled(true)
            }
            // Writing the value back triggers the text watcher, which recomputes the button images
            // when the field is focusable.
            requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<ImageView>(R.id.iv_integral_sub).setOnClickListener {
            if (isToLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val scoreText = requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).text.toString()
            //出现reset 为0的情况处理
            if (TextUtils.isEmpty(scoreText.trim())) {
                // An empty field is set to 0, and the branch below then snaps it up to the
                // minimum, because 0 - 10 < min.
                currentIntegral = 0
                setSubEnabled(false)
                setPlusEnabled(true)
            }

            if (getMaxScore() < minIntegral) {
                var title = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                title = String.format(title, minIntegral)
                ToastUtil.showToast(title)
                currentIntegral = minIntegral
                setSubEnabled(false)
            } else {
                // Example with min 50 and unit 10: 70 steps to 60, while 55 snaps to 50 and minus
                // turns off instead of going below the minimum.
                if ((currentIntegral - integralUnit) >= minIntegral) { //当当前的积分-积分的单位大于最小的积分的时候是可以点的
                    currentIntegral -= integralUnit
                    setPlusEnabled(true)
                } else if ((currentIntegral - integralUnit) < minIntegral) { //当点击 - 号出现小于最小单位的时候，就把当前subtract 更新为最小的 minScore 的额度
                    currentIntegral = minIntegral
                    setSubEnabled(false)
                } else if (currentIntegral == minIntegral) {
                    var title = resources.getString(R.string.lcs_integral_guess_daily_least_tip)
                    title = String.format(title, minIntegral)
                    ToastUtil.showToast(title)
                    setSubEnabled(false)
                    setPlusEnabled(true)
                }
            }
            requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(currentIntegral.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Starting images: minus off and plus on, to match a stake at the minimum.
        setSubEnabled(false)
        setPlusEnabled(true)
    }

    private fun isToLogin(): Boolean =
        LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isToLogin(context)

    /**
     * Returns the smaller of balance and range ceiling. For example, balance 80 and max 150 give
     * 80, and balance 300 gives 150.
     */
    private fun getMaxScore(): Int {
        if (currentUserIntegral < maxIntegral) {
            return currentUserIntegral
        }
        return maxIntegral
    }

    /**
     * Only swaps the drawable; the button stays clickable, and the click handlers enforce the
     * limits themselves.
     */
    private fun setPlusEnabled(enable: Boolean) {
        if (enable) {
            requireView().findViewById<ImageView>(R.id.iv_integral_plus).setImageResource(R.drawable.lcs_integral_btn_plus_enable)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_integral_plus).setImageResource(R.drawable.lcs_integral_btn_plus)
        }
    }

    private fun setSubEnabled(enable: Boolean) {
        if (enable) {
            requireView().findViewById<ImageView>(R.id.iv_integral_sub).setImageResource(R.drawable.lcs_integral_btn_sub_enable)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_integral_sub).setImageResource(R.drawable.lcs_integral_btn_sub)
        }
    }

    /**
     * 开始预测
     */
    private fun startGuess(gid: String, guessType: String) {
        // Set to -1 while the request is out; setGuessData later overwrites it with the server
        // status.
        guessStatus = -1
        // Sends the current stake as a string; on success the toast text depends only on the
        // direction pressed.
        IntegralStoreApi.userHitGuess(this, gid, currentIntegral.toString(), guessType, object : HttpCallback<String> {
            override fun onSuccess(userGuessModel: String?) {
                var title = resources.getString(R.string.lcs_integral_stock_toast_up)
                if (guessType == "2") {
                    title = resources.getString(R.string.lcs_integral_stock_toast_down)
                }
                ToastUtil.showToast(title)
                // The refetch closes the dialog only after the new data has been rendered; a
                // failure closes it at once with no message.
                getMallData(true)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                dismiss()
            }
        })
    }

    private fun onShowMallData(data: MallModel?) {
        // The guess container is revealed only once data is present.
        requireView().findViewById<LinearLayout>(R.id.ll_guess_dialog).visibility = View.VISIBLE
        //添加签到的数据
        data?.user_sign?.let {
            signInAdapter?.setDataList(it.getSign_days())
            requireView().findViewById<TextView>(R.id.tv_signin_tip).text = resources.getString(R.string.lcs_integral_sign_title)
        }

        var coin = data?.myFortuneInfo?.coin
        // An empty or missing coin string leaves the earlier balance in place; a non-numeric one
        // makes parseInt throw.
        if (!TextUtils.isEmpty(coin)) {
            currentUserIntegral = if (data?.myFortuneInfo?.coin != null) {
                Integer.parseInt(data?.myFortuneInfo?.coin!!)
            } else {
                0
            }
        }
        // The next guess's start time is passed along and used for the countdown once the current
        // guess has closed.
        setGuessData(data?.guess_info, data?.next_guess_info?.getStart_time())
    }

    private fun setGuessData(guessInfo: GuessModel?, nextStartTime: String?) {
        // A null guess_info leaves every guess field, the bounds and gid unchanged.
        if (guessInfo != null) {
            gid = guessInfo.getId()
            maxIntegral = Integer.parseInt(guessInfo.getMax_score())
            minIntegral = Integer.parseInt(guessInfo.getMin_score())
            // Resets the stake to the new minimum. The setText below goes through the watcher,
            // which skips the update while the field is not focusable.
            currentIntegral = minIntegral
            requireView().findViewById<NullMenuEditText>(R.id.tv_integral_num).setText(guessInfo.getMin_score())
            requireView().findViewById<TextView>(R.id.tv_prediction_title).text = guessInfo.getTitle() ?: ""
            val size: Int = guessInfo.getStop_time()?.length ?: 0
            // Shows characters 5 up to 16 of the stop time. A string of 19 characters shows 5 to
            // 15, one of 10 shows 5 to 9, and one shorter than 5 shows nothing.
            val index: Int = if (size > 16) 16 else size
            requireView().findViewById<TextView>(R.id.tv_stop_date).text = resources.getString(R.string.lcs_integral_guess_stop) + guessInfo.getStop_time()?.substring(minOf(5, index), index)
            requireView().findViewById<TextView>(R.id.tv_max_integral).text = String.format(resources.getString(R.string.lcs_integral_guess_most_tip), guessInfo.getMax_score())
            onUpdatePercent(guessInfo.getUp_num(), guessInfo.getDown_num())
            guessStatus = guessInfo.getStatus()
            // Status 0 means the user has not guessed yet, and the open or closed panel follows
            // from the stop time. Any other status shows the user's result.
            if (guessInfo.getStatus() == 0) {
                if (System.currentTimeMillis() < TimeUtils.getTimestamp(guessInfo.getStop_time())) { //竞猜未截止

                    requireView().findViewById<LinearLayout>(R.id.ll_not_guess).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_max_integral).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_already_guess).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_bottom).text = resources.getString(R.string.lcs_integral_guess_twice_tip)

                } else if (System.currentTimeMillis() > TimeUtils.getTimestamp(guessInfo.getStop_time())) { // 竞猜已结束
                    requireView().findViewById<LinearLayout>(R.id.ll_not_guess).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_max_integral).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_already_guess).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_integral_range).text = resources.getString(R.string.lcs_integral_stopped)
                    requireView().findViewById<TextView>(R.id.tv_integral_desc)?.text = ""
                    // With no next start time, a fixed text replaces the countdown.
                    if (!TextUtils.isEmpty(nextStartTime)) {
                        startCountdown(nextStartTime ?: "")
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_integral_desc)?.text = "下一场即将开始"
                    }
                }
            } else {
                showUpDownResult(guessInfo)
            }
        }
    }

    // 这个是签到的数据，和竞猜的数据
    private fun getMallData(dismissOnSuccess: Boolean = false) {
        // The three fixed query arguments go to the API unchanged. Both callbacks close the shared
        // progress dialog.
        IntegralStoreApi.getMallData(this, "1", "10", 138.toString(), object : HttpCallback<MallModel> {

            override fun onSuccess(data: MallModel) {
                Log.d(TAG, "onSuccess")
                ProgressDialogUtil.dismiss(activity)
                onShowMallData(data)
                // Set only by startGuess, so a normal fetch keeps the dialog open.
                if (dismissOnSuccess) {
                    dismiss()
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                Log.d(TAG, "errorCode=$errorcode reason=$reason")
                // Failures show the server's reason as a toast, and the last rendered data stays
                // on screen.
                ToastUtil.showToast(reason)
                ProgressDialogUtil.dismiss(activity)
            }
        })
    }

    private fun startCountdown(endTime: String) {
        if (TextUtils.isEmpty(endTime)) {
            return
        }
        // Cancelling first ensures that a repeated render does not leave two timers writing the
        // same text.
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
        // Milliseconds until the next start. A target already passed gives a non-positive value,
        // and the platform timer then calls onFinish at once, which triggers a refetch.
        val longMillsInFuture = TimeUtils.getTimestamp(endTime) - System.currentTimeMillis()
        mCountDownTimer = object : CountDownTimer(longMillsInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds: Long = millisUntilFinished
                Log.i("startCountdown", "seconds remaining: " + longMillsInFuture / 1000)
                // Looked up through the nullable view, because ticks can arrive after the view is
                // gone, and the text is then simply not updated.
                val textView = view?.findViewById<TextView>(R.id.tv_integral_desc)
                if (textView != null) {
                    var title = resources.getString(R.string.lcs_integral_next_countdown)
                    // millisUntilFinished is formatted by TimeUtils.formatTime, even though the
                    // variable is named seconds.
                    title = String.format(title, TimeUtils.formatTime(seconds))
                    textView.text = title
                }
            }

            override fun onFinish() {
                Log.i("startCountdown", "done!")
                mCountDownTimer?.cancel()
                mCountDownTimer = null
                // A refetch at the end renders the next guess and may start a new countdown.
                getMallData()
            }
        }
        mCountDownTimer?.start()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks and refetches after destruction; the unregister pairs with the register in
        // onCreate.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the refetch and its view updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {

        // Only this event code triggers a refetch; all other network events are ignored.
        if (event.getCode() == 9001) {
            getMallData()
        }
    }

    /**
     * 猜涨跌的结束后，涨跌结束展示，竞猜已经结束的问题
     */
    private fun showUpDownResult(guessInfo: GuessModel) {
        requireView().findViewById<LinearLayout>(R.id.ll_not_guess).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_max_integral).visibility = View.GONE
        // Result mode: the stake controls are hidden and the result panel is shown.
        requireView().findViewById<LinearLayout>(R.id.ll_already_guess).visibility = View.VISIBLE

        // 显示 已猜涨，投入100盈币
        requireView().findViewById<TextView>(R.id.tv_integral_desc).text = String.format(resources.getString(R.string.lcs_integral_guessed_num), if (guessInfo.getStatus() == 1) "涨" else "跌", guessInfo.getUser_score())
        // 给涨/跌字单独着色
        var txtDesc: SpannableString? = null
        if (guessInfo.getStatus() == 1) {
            txtDesc = SpannableString(resources.getString(R.string.lcs_integral_stock_toast_up))
            // Colours only the character at index 2 of the resource text, so this depends on the
            // direction word sitting at that position.
            txtDesc.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.lcs_integral_stock_word_up)), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (guessInfo.getStatus() == 2) {
            txtDesc = SpannableString(resources.getString(R.string.lcs_integral_stock_toast_down))
            txtDesc.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.lcs_integral_stock_word_down)), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val innerDesc = requireView().findViewById<TextView>(R.id.tv_integral_range)
        // A status other than 1 or 2 leaves txtDesc null, so the range text is cleared.
        innerDesc?.text = txtDesc

    }

    //更新上涨、下跌的比例
    @SuppressLint("SetTextI18n")
    private fun onUpdatePercent(upNum: Int, downNum: Int) {
        // Posted so the weights are applied after layout, and rechecked inside because the view
        // may be gone when the post runs.
        requireView().findViewById<ConstraintLayout>(R.id.ll_guess_percent)?.post {
            if (view?.findViewById<ConstraintLayout>(R.id.ll_guess_percent) != null) {
                // With no votes, the bar splits 50/50 instead of dividing by zero.
                val upNumPercent = if (downNum + upNum == 0) 0.5f else upNum.toFloat() / (downNum + upNum.toFloat())
                val downNumPercent = 1 - upNumPercent
                // Zero width with a weight lets each side take its share of the row.
                val downParam = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, downNumPercent)
                requireView().findViewById<LadderProgressView>(R.id.lv_down_progress).layoutParams = downParam
                val upParam = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, upNumPercent)
                requireView().findViewById<LadderProgressView>(R.id.lv_up_progress).layoutParams = upParam
                //四舍五入取百分比
                val upPercent = ((upNumPercent * 100) + 0.5).toInt() //四舍五入
                requireView().findViewById<TextView>(R.id.tv_up_num).text = upPercent.toString() + "%"
                requireView().findViewById<TextView>(R.id.tv_down_num).text = (100 - upPercent).toString() + "%"
            }
        }
    }

    private fun getScreenWidth(): Int {
        return ScreenUtil.getScreenWidth(activity)
    }

    //将dp转化为px
    private fun dp2px(dipValue: Int): Int {
        // context!! throws if the fragment is not attached; this is called only from onCreateView,
        // where it is.
        return ScreenUtil.dp2px(context!!, dipValue.toFloat()).toInt()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // Tracing begin and end calls wrap super.onResume, and the analytics resume is reported
        // after them.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Argument key read in onCreate; a caller that puts a MallModel under it skips the first
         * fetch.
         */
        const val INTAGRAL_MALL = "integral_mall_info"
    }
}
