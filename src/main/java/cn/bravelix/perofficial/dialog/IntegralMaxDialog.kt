/*
 * Shows a non-cancelable dialog with a confirm button and a close text, and reports each choice to
 * a listener. The listener is attached through build() or the setter, and onViewCreated wires both
 * buttons. Either button dismisses the dialog first and then calls its listener method. Confirm
 * also sends an app-click analytics event.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.R

/**
 * 盈币相关弹窗
 */
class IntegralMaxDialog : DialogFragment() {

    companion object {
        fun build(listener: OnMaxDialogClickedListener): IntegralMaxDialog {
            return IntegralMaxDialog().apply {
                setOnMaxDialogClickedListener(listener)
            }
        }
    }

    private var mOnMaxDialogClickedListener: OnMaxDialogClickedListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be requested before the dialog's content is shown. The
        // transparent background lets the inflated layout's own shape show through.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_fragment_integral_max, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // With this off, back presses and outside taps do nothing, so only the two buttons below
        // can close the dialog.
        isCancelable = false
        // The !! throws if the layout has no btn_confirm view.
        getView()?.findViewById<TextView>(R.id.btn_confirm)!!.setOnClickListener {
            // 确认
            dismissAllowingStateLoss()
            // The listener runs after the dismiss has been requested. If no listener was ever set,
            // the call is skipped.
            mOnMaxDialogClickedListener?.onConfirmClicked()
            // The event carries a fixed element-content string and the custom parameter "2".
            EventSender.sendAppClick(AppClickEvent().setElementContent("\u5185\u5bb9\u8be6\u60c5\u9875_\u76c8\u5e01\u5b9d\u7bb1_\u9886\u53d6\u5f39\u7a97_\u5f15\u5bfc\u6309\u94ae").setCustomParams(
                "2"))
        }
        getView()?.findViewById<TextView>(R.id.tv_close)!!.setOnClickListener {
            // 取消
            dismissAllowingStateLoss()
            mOnMaxDialogClickedListener?.onCloseClicked()
        }
    }

    /**
     * Each call replaces any earlier listener.
     */
    fun setOnMaxDialogClickedListener(listener: OnMaxDialogClickedListener) {
        mOnMaxDialogClickedListener = listener
    }

    interface OnMaxDialogClickedListener {
        fun onConfirmClicked()
        fun onCloseClicked()
    }

}
