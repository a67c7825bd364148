/*
 * Shows a dialog telling the user the chosen gift needs a club membership, with a highlighted
 * rich-text message and two controls. The plus button opens the club page through the store
 * service from LcsIntegralStoreInitHelper and leaves the dialog open; the close icon dismisses it.
 * Window styling is done in onCreateView, and show uses a remove-then-show pattern that swallows
 * exceptions.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R

@NBSInstrumented
class OpenPlusDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The dialog already exists by the time onCreateView runs. Outside touches will not cancel
        // it, but the back key still can.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false);
        val view = inflater.inflate(R.layout.lcs_integral_dialog_plus, container, false)
        init(view)

        return view
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction();
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init(view: View) {
        // The hard casts throw if an id is missing or refers to a different view type.
        val imageClose = view.findViewById(R.id.image_close) as ImageView
        val btnPlus = view.findViewById(R.id.btn_plus) as Button
        val tvPlusContent = view.findViewById(R.id.tv_plus_content) as TextView
        //设置富文本
        val colorResult = "该礼品为 <font color='#ff484a'>会员俱乐部</font> 专享，<br>请先开通 会员俱乐部 再兑换！"
        tvPlusContent.setText(Html.fromHtml(colorResult));

        // Tapping this button does not dismiss the dialog. The empty string and both flags are
        // passed to the service unchanged.
        btnPlus?.setOnClickListener {
            // 跳转会员俱乐部页面
            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turnToPlusClubActivity(activity, "", false, true)
        }
        //直接关闭对话框
        imageClose?.setOnClickListener {
            // Closing is the only path in this class that dismisses the dialog.
            dismiss()
        }
    }
}
