/*
 * A full-screen dialog with a transparent background that shows a recharge amount, with a confirm
 * button and a close icon that both dismiss it. Callers use the custom show overload, which adds
 * the fragment, then stores the amount and the dismiss listener. Because the commit is queued
 * rather than run at once, both fields are set before onStart fills in the amount. The listener
 * fires on dismissal but not when the dialog is torn down for a configuration change.
 */
package cn.bravelix.perofficial.ui.dialog

import android.content.DialogInterface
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

import com.sina.licaishi.R

import java.lang.reflect.Field

import com.sina.lcs.quotation.view.NumberTextView

class RechargeSuccDialog : DialogFragment() {
    private var mListener : onDissMissListener? = null
    private var mMoney :String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before the dialog's content is set, so the window
        // is configured here, ahead of inflation. Clearing the background and using MATCH_PARENT
        // lets the layout draw its own centred card.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            decorView.clipToOutline = false
            val params = attributes
            params?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
                windowAnimations = R.style.BottomToTopAnim
            }
            attributes = params
        }
        isCancelable = true
        return inflater.inflate(R.layout.lcs_recharge_succ_layout,container)
    }
    override fun onStart() {
        super.onStart()
        // The amount is applied in onStart rather than onCreateView because mMoney is assigned in
        // show only after the transaction is committed.
        mMoney?.let {
            view?.findViewById<NumberTextView>(R.id.lcs_recharge_succ)?.text = mMoney

        }
        view?.findViewById<TextView>(R.id.lcs_recharge_succ_btn)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<ImageView>(R.id.lcs_recharge_close)?.setOnClickListener {
            dismiss()
        }
    }
    fun show(manager: FragmentManager, tag: String?, money : String,listener: onDissMissListener) {
        // 反射创建 DialogFragment 实例并重置 mDismissed、mShownByMe
        try {
            // Any reflection failure, such as a renamed field, is only printed, and the fragment
            // is still added below.
            val dismissClazz: Class<*> = Class.forName("androidx.fragment.app.DialogFragment")
            var mConstruct = dismissClazz.getConstructor()
            val instance = mConstruct.newInstance();
            val mDismissed: Field = dismissClazz.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            val mShownByMe: Field = dismissClazz.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        mMoney = money
        mListener = listener
    }
    interface onDissMissListener{
        fun onDissmiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // During rotation or another configuration change, the dialog is dismissed and rebuilt, so
        // the listener is skipped. This way it fires only when the user actually closes the
        // dialog.
        if (activity?.isChangingConfigurations != true) {
            mListener?.onDissmiss()
        }
    }
}
