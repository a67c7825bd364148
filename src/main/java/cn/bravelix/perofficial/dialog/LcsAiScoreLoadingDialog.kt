/*
 * Shows a bare loading dialog with no title bar, a transparent background and no dimming of the
 * screen behind it. It has no buttons or callbacks.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.sina.licaishi.R

class LcsAiScoreLoadingDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.lcs_loading_aiscore, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Returns early while the fragment has no dialog window, so nothing is changed.
        val window: Window = dialog?.window ?: return
        val layoutParams = window.attributes ?: return
        // A dim amount of 0 leaves the content behind the dialog undarkened. Assigning the
        // attributes back is what applies the change.
        layoutParams.dimAmount = 0.0F
        dialog?.window?.attributes = layoutParams
    }
}
