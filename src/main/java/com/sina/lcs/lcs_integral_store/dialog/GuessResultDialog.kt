/*
 * Shows the outcome of a guess as a dialog: a success message with the awarded 盈币 amount and a
 * gift button, or a fixed failure message. onCreate reads a MallModel.GuessResult and a GiftModel
 * from the arguments under GUESS_RESULT and GUESS_GIFTINFO, so callers must set those arguments
 * before showing. onViewCreated then fills the inflated layout according to guess_status and wires
 * the close, gift and continue buttons. Each button dismisses the dialog, and the gift button may
 * also open GiftDetailActivity. The other lifecycle overrides only forward timing and visibility
 * to the NBS and Sensors analytics SDKs around the normal super calls.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.GiftModel
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.ui.activity.GiftDetailActivity

@NBSInstrumented
class GuessResultDialog : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Set only in onCreate and read by onViewCreated and the click listeners; it stays null when
     * the argument is missing or has another type, because as? yields null instead of throwing.
     */
    private var guessResult: MallModel.GuessResult? = null
    private var giftInfo: GiftModel? = null
    companion object {
         const val GUESS_RESULT = "guess_result"
         const val GUESS_GIFTINFO = "guess_giftinfo"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin call before super and the end call after it report this fragment's creation
        // time to the NBS session; onCreateView, onStart and onResume wrap their super calls the
        // same way.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        guessResult = arguments?.getSerializable(GUESS_RESULT) as? MallModel.GuessResult
        giftInfo = arguments?.getSerializable(GUESS_GIFTINFO) as? GiftModel
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog", container)
        // Window setup happens here because requestWindowFeature must run before the dialog's
        // content view is set, which DialogFragment does after this method returns.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only touches outside the dialog are ignored; isCancelable is left at its default, so the
        // back key can still cancel it.
        dialog?.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(
            R.layout.lcs_integral_new_guess_result_dialog, container, false
        )
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status "1" shows the success layout, "2" the failure layout, and any other value,
        // including a null result, dismisses the dialog at once.
        if (guessResult?.guess_status == "1") {
            //成功
            view.findViewById<ImageView>(R.id.image_status).setImageResource(R.drawable.lcs_integral_guess_dialog_success)
            val recharge = "恭喜你获得${guessResult?.issue_integral}盈币"
            val ssb = SpannableString(recharge)
            // The span starts at index 5, the length of the fixed prefix "恭喜你获得", so only the
            // amount and unit get the theme colour: for issue_integral 100 the text "恭喜你获得100盈币"
            // has length 10 and characters 5 to 10 ("100盈币") are coloured.
            ssb.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.lcs_color_theme)), 5, recharge.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.tv_title).text = ssb
            view.findViewById<TextView>(R.id.tv_guess_gifs)?.visibility = View.VISIBLE
            val title = guessResult?.title?:""
            // Splitting on "预测" puts a line break after that word: title "A预测B" gives "A预测\nB成功!".
            // A title without it gives "title预测\n成功!", and any pieces after the second are
            // dropped.
            val arr = title.split("预测")
            view.findViewById<TextView>(R.id.tv_guess_result_des).text = StringBuilder().apply {
                append(arr[0])
                append("预测\n")
                append(arr.getOrElse(1) { "" })
                append("成功!")
            }
        } else if(guessResult?.guess_status == "2"){
            //失败
            view.findViewById<ImageView>(R.id.image_status).setImageResource(R.drawable.lcs_integral_guess_dialog_fail)
            view.findViewById<TextView>(R.id.tv_title).text = "竞猜失败"
            view.findViewById<TextView>(R.id.tv_guess_result_des).text = "抱歉～你没有猜中\n继续努力哦！"
            view.findViewById<TextView>(R.id.tv_guess_gifs)?.visibility = View.GONE
        } else {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Sends the gift-exchange click event, opens the gift detail page when giftInfo is
        // present, and dismisses either way; with a null giftInfo no activity starts.
        view.findViewById<TextView>(R.id.tv_guess_gifs).setOnClickListener {
            EventSender.sendAppClick(ReportEvent()
                    .setElementContent("猜涨跌-竞猜成功-兑换礼物点击"))
            giftInfo?.apply {
                val intent = Intent(context, GiftDetailActivity::class.java)
                val bundle = Bundle()
                // The whole GiftModel goes into the extras as a Serializable under the key
                // "rich_mall_gift".
                bundle.putSerializable("rich_mall_gift", this)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_guess_continue).setOnClickListener {
            // The reported event depends on the outcome; any other status sends no event, but the
            // dialog still closes.
            when (guessResult?.guess_status) {
                "1" -> {
                    EventSender.sendAppClick(ReportEvent()
                            .setElementContent("猜涨跌-竞猜成功-继续竞猜点击"))
                }
                "2" -> {
                    EventSender.sendAppClick(ReportEvent()
                            .setElementContent("猜涨跌-竞猜失败-继续竞猜点击"))
                }
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Any exception from the remove transaction or from super.show is printed and
            // swallowed, so a failed show leaves no dialog and does not crash the caller.
            ft.remove(this).commit() //先移除已添加的实例再显示
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()

    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.GuessResultDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Forwards the visibility hint to NBS before super and to Sensors after it, so both SDKs
        // see the change.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
