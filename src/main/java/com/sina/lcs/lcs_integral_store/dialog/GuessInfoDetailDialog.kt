/*
 * Shows a dialog where the user stakes points on an up-or-down guess for the MallModel passed in
 * its arguments, then submits the stake through IntegralStoreApi. onCreate reads the arguments,
 * and onViewCreated then runs initView, initData and setListener in that order: the title and icon
 * follow the chosen side, the stake bounds and the user's balance set up the seek bar, and only
 * after that are the listeners attached. currentIntegral is the one stake value shared by the seek
 * bar, the number field, the keyboard-hide handler and the submit button. The seek bar and the
 * field write to each other, so each can re-enter the other's listener. A successful submit posts
 * an EventBus event and closes the dialog.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.ui.KeyboardStateObserver
import com.sina.lcs.lcs_integral_store.view.NullMenuEditText
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class GuessInfoDetailDialog : DialogFragment() {

    private var mMallModel: MallModel? = null
    /**
     * getBoolean is given a default of false, so this stays null only when no arguments were
     * passed; initView and the submit button treat null the same as false.
     */
    private var select: Boolean? = null //true:看涨 false:看跌
    /**
     * Fallback bounds, replaced by the guess_info scores in initData whenever guess_info is
     * present.
     */
    private var maxIntegral = 500
    private var minIntegral = 50
    /**
     * The stake that startGuess sends; it may briefly hold a value below minIntegral until the
     * keyboard hides or the submit button checks it.
     */
    private var currentIntegral = minIntegral
    private var currentUserIntegral = 0
    /**
     * Makes the keyboard listener skip canGuess on the first hide it reports.
     */
    private var isFirstIn = true

    companion object {
        const val GUESS_SELECT = "guess_select" //看涨 看跌 默认选中
        const val GUESS_MALL = "guess_mall"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        mMallModel = arguments?.getSerializable(GUESS_MALL) as? MallModel
        select = arguments?.getBoolean(GUESS_SELECT, false)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog",container)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.lcs_integral_new_guess_detail_dialog, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        setListener()
        // 统计代码 Don't modify me
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        if (select == true) {
            view?.findViewById<TextView?>(R.id.tv_title)?.text = "看涨"
            view?.findViewById<TextView?>(R.id.tv_title)?.setTextColor(resources.getColor(R.color.lcs_color_theme))
            view?.findViewById<ImageView?>(R.id.image_status)?.setImageResource(R.drawable.lcs_integral_guess_dialog_up)
        } else {
            view?.findViewById<TextView?>(R.id.tv_title)?.text = "看跌"
            view?.findViewById<TextView?>(R.id.tv_title)?.setTextColor(Color.parseColor("#00CC85"))
            view?.findViewById<ImageView?>(R.id.image_status)?.setImageResource(R.drawable.lcs_integral_guess_dialog_down)
        }
    }

    /**
     * Runs before setListener, so the progress values set here do not yet reach changeEditText.
     * Example with min 50 and max 500: a balance of 30 gives a bar locked at 50 with the field
     * disabled; a balance of 200 gives a bar from 0 to 200; a balance of 800 gives a bar from 0 to
     * 500.
     */
    private fun initData() {
        mMallModel?.guess_info?.let {
            maxIntegral = it.max_score.toInt()
            minIntegral = it.min_score.toInt()
            currentIntegral = minIntegral
        }
        mMallModel?.myFortuneInfo?.let {
            // A missing coin value counts as a zero balance, which lands in the first branch
            // below.
            currentUserIntegral = it.coin?.toInt() ?: 0
            view?.findViewById<TextView?>(R.id.user_coin)?.text = currentUserIntegral.toString()
            if (currentUserIntegral < minIntegral){
                view?.findViewById<SeekBar>(R.id.seek_bar)!!.max = minIntegral
                view?.findViewById<SeekBar>(R.id.seek_bar)!!.progress = minIntegral
                view?.findViewById<SeekBar?>(R.id.seek_bar)?.isEnabled = false
                view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.isEnabled = false
            }else if(currentUserIntegral < maxIntegral) {
                view?.findViewById<SeekBar>(R.id.seek_bar)!!.max = currentUserIntegral
                view?.findViewById<SeekBar>(R.id.seek_bar)!!.progress = 0
            }else{
                view?.findViewById<SeekBar>(R.id.seek_bar)!!.max = maxIntegral
                view?.findViewById<SeekBar>(R.id.seek_bar)!!.progress = 0
            }
        }
    }

    /**
     * Every handler records its click with the tracking helper on each return path, including the
     * early returns.
     */
    private fun setListener() {
        view?.findViewById<ImageView?>(R.id.image_close)?.setOnClickListener {
            dismiss()
            // 统计代码 Don't modify me
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.setOnClickListener {
            // When isToLogin reports true, the keyboard is not opened.
            if (isToLogin()) {
                // 统计代码 Don't modify me
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            showSoftInput()
            // 统计代码 Don't modify me
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<SeekBar?>(R.id.seek_bar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for user drags and for progress set in code, such as in canGuess and
                // changeEditText.
                changeEditText(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 统计代码 Don't modify me
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        view?.findViewById<TextView?>(R.id.tv_guess_continue)?.setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌-立即竞猜点击"))

            if (isToLogin()) {
                // 统计代码 Don't modify me
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Checks run in this order: login, a balance below the minimum (shows the inline tip),
            // then a stake below the minimum (shows a toast). Only a stake that passes all of them
            // is sent.
            if (currentUserIntegral < minIntegral){
                view?.findViewById<TextView?>(R.id.tv_tips)?.visibility = View.VISIBLE
                // 统计代码 Don't modify me
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (currentIntegral < minIntegral) {
                ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
                // 统计代码 Don't modify me
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (select == true){
                EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_看涨"))
                // Sends guess type "1" for the true choice and "2" otherwise; an empty id is sent
                // when guess_info is missing.
                startGuess(mMallModel?.guess_info?.id ?: "", "1")
            }else{
                EventSender.sendAppClick(ReportEvent().setElementContent("猜涨跌_看跌"))
                startGuess(mMallModel?.guess_info?.id ?: "", "2")
            }
            // 统计代码 Don't modify me
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()){
                    return
                }
                // Input with a leading zero, such as "0" or "05", is wiped. The clear re-enters
                // this watcher with empty text, which returns at once.
                if (s.toString().startsWith("0")){
                    s.clear()
                    return
                }
                val inputEn = s.toString().toInt()
                // The cap applies only to a logged-in non-visitor, to a guess whose status is 0,
                // and to typing while the field has focus. Example: balance 200 and max 500 give a
                // cap of 200, so typing 350 shows a toast and resets the field to 200. The setText
                // re-enters this watcher, and 200 then passes straight through to the assignment
                // below.
                if (!isVisitor() && inputEn > getMaxScore() && getMaxScore() > 0 && mMallModel?.guess_info?.status == 0){
                    if (view?.findViewById<NullMenuEditText>(R.id.tv_integral_num)!!.hasFocus()){
                        ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_most_tip), getMaxScore()))
                        currentIntegral = getMaxScore()
                        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.setText(currentIntegral.toString())
                        return
                    }
                }
                // The minimum is not enforced here. canGuess enforces it when the keyboard hides,
                // and the submit button checks it again.
                currentIntegral = inputEn
            }
        })
        addkeyBoardListener()
    }

    private fun addkeyBoardListener() {
        KeyboardStateObserver.getKeyboardStateObserver(activity).setKeyboardVisibilityListener(object :KeyboardStateObserver.OnKeyboardVisibilityListener{
            override fun onKeyboardShow() {}

            override fun onKeyboardHide() {
                // Once the user has finished typing, canGuess moves the seek bar to match the
                // typed stake.
                if (!isFirstIn) {
                    canGuess()
                }
                isFirstIn = false
            }

        })
    }

    /**
     * Maps bar positions onto stakes. Any nonzero position at or below the minimum snaps the bar
     * to 0, and 0 means the minimum. Example with min 50: progress 30 sets the bar to 0, and the
     * re-entry stores 50, shows a toast and writes "50". Progress 120 stores and writes 120. The
     * setText here also triggers the field's watcher.
     */
    private fun changeEditText(progress: Int) {
        val inputEn = view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.text.toString()
        // Every path below overwrites this zero before the method returns, either directly or
        // through the re-entry from the bar reset.
        if (TextUtils.isEmpty(inputEn.trim())) {
            currentIntegral = 0
        }
        if (progress <= minIntegral) {
            if (progress != 0) {
                // Moving the bar to 0 re-enters this method, which then writes the minimum once.
                view?.findViewById<SeekBar?>(R.id.seek_bar)?.progress = 0
                return
            }
            currentIntegral = minIntegral
            ToastUtil.showToast(String.format(resources.getString(R.string.lcs_integral_guess_daily_least_tip), minIntegral))
        } else {
            currentIntegral = progress
        }
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.setText(currentIntegral.toString())
    }

    private fun showSoftInput() {
        // The field has to be made focusable and focused before the input method will accept it as
        // the target for showSoftInput.
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.isFocusable = true
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.isFocusableInTouchMode = true
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.requestFocus()
        view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.requestFocusFromTouch()
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view?.findViewById(R.id.tv_integral_num), 0)
    }

    private fun isToLogin(): Boolean {
        return LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isToLogin(context)
    }

    /**
     * A stake at or below the minimum resets both widgets to the minimum state. Otherwise, setting
     * the bar's progress runs changeEditText through the seek-bar listener. SeekBar clamps
     * progress to its max, so a typed 300 on a bar whose max is 200 ends up as a 200 stake.
     */
    private fun canGuess(): Boolean {
        if (currentIntegral <= minIntegral) {
            currentIntegral = minIntegral
            view?.findViewById<NullMenuEditText?>(R.id.tv_integral_num)?.setText(currentIntegral.toString())
            view?.findViewById<SeekBar?>(R.id.seek_bar)?.progress = 0
            return false
        }
        view?.findViewById<SeekBar?>(R.id.seek_bar)?.progress = currentIntegral
        return true
    }

    private fun getMaxScore(): Int {
        // Smaller of the user's balance and the guess maximum. Example: a balance of 800 against a
        // max of 500 gives 500.
        return if (currentUserIntegral < maxIntegral) currentUserIntegral else maxIntegral
    }

    private fun isVisitor(): Boolean {
        return LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isVisitor()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this fragment from the manager before showing it again. Any exception from
            // the transaction or from show is printed and dropped, so the dialog just does not
            // appear.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startGuess(gid: String, guess_type: String) {
        IntegralStoreApi.userHitGuess(this, gid,
            currentIntegral.toString(),
            guess_type,
            object : HttpCallback<String?> {
                override fun onSuccess(userGuessModel: String?) {
                    // The dialog is closed only on success. dismissAllowingStateLoss lets it close
                    // even if the host has already saved its state.
                    EventBus.getDefault().post(NetworkEvent(10016, ""))
                    dismissAllowingStateLoss()
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    // On failure the dialog stays open with the same stake, so the user can retry.
                    ToastUtil.showToast(reason)
                }
            })
    }

    // 统计代码 Don't modify me
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    // 统计代码 Don't modify me
    override fun onPause(){
        // The session pause is reported before the fragment's own pause work runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible);
        super.onPause()
    }

    // 统计代码 Don't modify me
    @SensorsDataInstrumented
    override fun onResume(){
        // The tracking calls bracket super.onResume so the resume work is timed between them.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog");
        // 统计代码 Don't modify me
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    // 统计代码 Don't modify me
    override fun onStart() {
        // The tracking calls bracket super.onStart in the same way.
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog");
    }

    // 统计代码 Don't modify me
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is reported to the session tracker before the framework applies it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        // 统计代码 Don't modify me
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
