/*
 * Shows a permission prompt with a cancel button and a settings button and no title. It cannot be
 * cancelled by back press or outside taps. Each tap is reported to a caller-supplied
 * OnPermDialogClickedListener and then logged as an AppClickEvent. build stores the listener
 * before the dialog is shown. The listener is held only in a field, so an instance the system
 * recreates has none, and taps on it only log. Only cancel dismisses the dialog, so after settings
 * is tapped the dialog stays open.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.licaishi.R

@NBSInstrumented
class PermReqDialog : DialogFragment() {

    private var mOnPermDialogClickedListener: OnPermDialogClickedListener? = null

    companion object {
        fun build(listener: OnPermDialogClickedListener): PermReqDialog {
            val dialog = PermReqDialog()
            dialog.setOnMaxDialogClickedListener(listener)
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            // WRAP_CONTENT in both directions sizes the window to the inflated layout instead of
            // the default dialog width.
            var layoutParams: WindowManager.LayoutParams? = attributes
            layoutParams?.run {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        // With back press and outside taps disabled, the cancel button is this class's only way to
        // close the dialog.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_frgm_perm_req, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mOnPermDialogClickedListener?.onCancelClicked()
            // dismissAllowingStateLoss still dismisses after the host has saved its state, where
            // dismiss would throw.
            dismissAllowingStateLoss()
            // Both buttons log the same element content, and the custom parameter tells the two
            // choices apart.
            AppClickEvent().setElementContent("APP启动_拒绝IMEI权限弹窗").setCustomParams("取消")
                .markFirstTime().send()
        }

        requireView().findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            mOnPermDialogClickedListener?.onSettingClicked()
            AppClickEvent().setElementContent("APP启动_拒绝IMEI权限弹窗").setCustomParams("去设置")
                .markFirstTime().send()
        }
    }

    /**
     * Replaces any earlier listener. A null listener is not accepted.
     */
    fun setOnMaxDialogClickedListener(listener: OnPermDialogClickedListener) {
        mOnPermDialogClickedListener = listener
    }

    /**
     * Both callbacks run on the main thread from the click handlers, before the click event is
     * sent.
     */
    interface OnPermDialogClickedListener {
        fun onSettingClicked()
        fun onCancelClicked()
    }
}
