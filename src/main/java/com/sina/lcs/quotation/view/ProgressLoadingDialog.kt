/*
 * Shows a centered, fixed-size dialog that cannot be cancelled by the user, holding a circular
 * progress ring and a percentage label, and tells an optional callback when it closes. Callers
 * show the fragment, push values through setProgress once its view exists, and register
 * setOnDismissListener beforehand to react when code dismisses it.
 */
package com.sina.lcs.quotation.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sina.lcs.quotation.R
import com.sina.lcs.view.CircularProgressView
import com.sina.licaishi.commonuilib.utils.ViewUtils

class ProgressLoadingDialog : DialogFragment() {

    private var dismissCallback: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // Neither outside touches nor the back key close it, so it stays open until code calls
        // dismiss.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // The window only exists once the dialog has been created, which is why the sizing is done
        // here in onStart; without a window the method stops and default sizing applies.
        val window = dialog?.window ?: return
        //透明背景
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager?.defaultDisplay?.getMetrics(dm)
        val params = window.attributes

        // 设置居中
        params.gravity = Gravity.CENTER

        // 设置dialog宽高
        params.width = ViewUtils.dp2px(156F)
        params.height = ViewUtils.dp2px(156F)

        window.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_loading_progress, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismiss handling, on each dismissal, and does nothing if
        // no callback was registered.
        dismissCallback?.invoke()
    }


    fun setProgress(pos: Int) {
        // Only 1..100 is accepted: 0 or 150 leave the last shown value unchanged, while 42 sets
        // the ring to 42 and the label to "42%".
        if (pos <= 0 || pos > 100) return
        // Before onCreateView or after the view is destroyed there is no view, so the update is
        // silently dropped.
        if (view?.findViewById<View>(R.id.progress) == null) return
        view?.findViewById<CircularProgressView>(R.id.progress)?.setProgress(pos)
        view?.findViewById<TextView>(R.id.tv_progress)?.text = "$pos%"
    }

    fun setOnDismissListener(callback: () -> Unit) {
        dismissCallback = callback
    }

}
