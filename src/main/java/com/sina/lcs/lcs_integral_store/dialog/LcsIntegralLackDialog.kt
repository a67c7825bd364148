/*
 * Shows a centred dialog on a transparent background telling the user they are short of points,
 * with a close icon and an action button. Each tap sends a click report through EventSender, and
 * the action button then runs an optional host callback. Window setup is split across the
 * lifecycle: onActivityCreated sets a full-screen layout, and onStart later replaces it with a
 * centred, content-sized one. The callback must be set before the action button is tapped.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.lcs_integral_store.R

@NBSInstrumented
class LcsIntegralLackDialog : DialogFragment() {

    /**
     * The no-title feature is requested before calling super, because window features can only be
     * requested before content is added to the window.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        //去除系统自带的标题栏
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.lcs_integral_dialog_lack_integral, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setViewListener()
    }

    private fun setViewListener() {
        // The `!!` throws if the layout lacks this id; the lookup runs from onViewCreated, so the
        // fragment view exists at this point.
        view?.findViewById<ImageView>(R.id.iv_close)!!.apply {
            this.setOnClickListener {
                dismiss()
                // The close icon dismisses first and then reports the click tagged with its cancel
                // parameter.
                EventSender.sendAppClick(ReportEvent().setElementContent("个人中心_盈币不足弹窗点击").setCustomParams("取消"))
            }
        }
        view?.findViewById<TextView>(R.id.btn_login)!!.apply {
            this.setOnClickListener {
                EventSender.sendAppClick(ReportEvent().setElementContent("个人中心_盈币不足弹窗点击").setCustomParams("去盈币商城"))
                // With no callback set, the button only reports and dismisses; when one is set, it
                // runs before the dismiss.
                onClickListener?.apply {
                    onclick()
                }
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Returns without changing anything when the fragment has no dialog window.
        val window = dialog?.window ?: return
        // 居中显示，宽高自适应内容
        val attributes = window.attributes
        attributes.gravity = Gravity.CENTER
        // Overrides the MATCH_PARENT size set in onActivityCreated, so the shown dialog wraps its
        // content and is centred.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    interface OnClickListener {
        fun onclick()
    }

    /**
     * Kept only in this field, so it is null again whenever the system recreates the fragment.
     */
    private var onClickListener: LcsIntegralLackDialog.OnClickListener? = null
    fun setOnClickListener(onClickListener: LcsIntegralLackDialog.OnClickListener) {
        this.onClickListener = onClickListener
    }

    private fun initView() {

    }

    /**
     * Removes this instance in its own transaction before showing it again. Any exception is
     * printed and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
