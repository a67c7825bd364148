/*
 * Shows a one-button video guide dialog whose layout comes from getLayoutId. Tapping the button
 * dismisses the dialog and then makes the b_2 call chain.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.a.b_2
import com.sina.licaishi_discover.R

class LcsVideoGuideDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.lcs_dialog_video_guide


    companion object {

        fun newInstance(fragmentManager: FragmentManager): LcsVideoGuideDialog {

            // Returns a dialog already added under this tag, or else a new one. It does not show
            // it, so the caller has to.
            return (fragmentManager.findFragmentByTag("LcsVideoGuideDialog") as? LcsVideoGuideDialog)
                ?: LcsVideoGuideDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvVideoGuide).setOnClickListener {
            dismiss()
            b_2().b("视频_引导页_我知道了按钮").i()
        }
    }
}
