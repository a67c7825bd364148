/*
 * Shows a centered sign-in result dialog for one stock signal taken from a MallModel in the
 * fragment arguments. It fills in the stock name, the rise or fall rate and a probability tip.
 * onCreate reads the arguments, onViewCreated fills the views and then wires the clicks, and
 * onActivityCreated and onStart shape the window. Clicks open the stock detail page and send click
 * events. Every dismissal records the sign through the store service and is passed on to a
 * listening parent fragment.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel

import android.content.DialogInterface

@NBSInstrumented
class LcsIntegralLoginStockDialog : DialogFragment() {
    private var mallModel: MallModel? = null
    /**
     * Sent as the custom params of the close-click event, and stays empty when the "source"
     * argument is missing.
     */
    private var source :String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Null when the argument is absent, and every later read uses safe calls, so a missing
        // model leaves the views mostly unset.
        mallModel = arguments?.getSerializable("integral_sign_model") as MallModel?
        source = arguments?.getString("source") ?: ""
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        //无标题
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // No-title is requested before this super call, because window features must be set before
        // the dialog content is added.
        super.onActivityCreated(savedInstanceState)
        //背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // This full-screen size is replaced by wrap-content in onStart, which runs later.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.sina.lcs.lcs_integral_store.R.layout.lcs_integral_dialog_sign_in, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is filled in before the listeners are wired, and both look up views through
        // requireView, which works here because onCreateView has returned.
        initData()
        setViewListener()
    }

    private fun setViewListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss() //关闭弹窗
            EventSender.sendAppClick(ReportEvent().setElementContent("签到弹窗_签到成功关闭").setCustomParams(source))
        }
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            val signal = mallModel?.sign?.signal
            // Without a signal the button does nothing and the dialog stays open.
            if (signal == null) return@setOnClickListener;
            LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.turnToStockDetailActivity(context, "",signal.stock_code, "",false,true)
            AppClickEvent().setElementContent("签到弹窗_签到成功个股弹窗点击").setStockName(signal.stock_name)
                    .setSymbol(signal.stock_code)
                    .send()
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_probability_info).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        }
        // A tap anywhere on the root view hides the tip again, and INVISIBLE keeps its space in
        // the layout.
        view?.setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.INVISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_score).text = mallModel?.sign?.show_text ?: ""
        // Without a signal only the score text is set.
        val stock = mallModel?.sign?.signal ?: return
        requireView().findViewById<TextView>(R.id.tv_stock_name).text = stock.stock_name
        var desc = ""
        // For a type other than "1" or "2" the rate text stays unset and desc stays empty, so the
        // label shows only the probability word.
        if (stock.type == "1") {// 1:跌 2:涨
            requireView().findViewById<TextView>(R.id.tv_stock_rate).text = stock.dw_rate
            requireView().findViewById<TextView>(R.id.tv_stock_rate).setTextColor(Color.parseColor("#FF19BD7A"))
            desc = "下跌"
        } else if (stock.type == "2") {
            requireView().findViewById<TextView>(R.id.tv_stock_rate).text = stock.up_rate
            desc = "上涨"
        }
        requireView().findViewById<TextView>(R.id.tv_probability_desc).text = "${desc}概率"
        requireView().findViewById<TextView>(R.id.tv_tip).text =
            "根据${stock.title}指标统计近一年数据得出的${desc}概率"
    }

    override fun onStart() {
        super.onStart()
        // Centers the dialog and sizes it to its content, overriding the earlier full-screen
        // layout.
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setAttributes(lp)
        window.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including dismissals not started by the two click handlers.
        LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.saveSign(context)
        val parent = parentFragment
        // Forwards the dismissal only when the parent fragment implements OnDismissListener.
        if (parent != null && parent is DialogInterface.OnDismissListener) {
            parent.onDismiss(dialog)
        }
    }
}
