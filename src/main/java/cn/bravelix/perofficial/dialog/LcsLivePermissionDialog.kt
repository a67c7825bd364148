package cn.bravelix.perofficial.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.sina.licaishi.R

/**
 * Asks for the floating-window permission before the live room goes on in a small window. The
 * buttons only tell the listener; the listener closes the dialog.
 */
class LcsLivePermissionDialog(context: Context) : Dialog(context) {

    interface LcsLivePermissionListener {
        fun onPositiveClick()
        fun onNegetiveClick()
    }

    private var listener: LcsLivePermissionListener? = null

    fun setListener(listener: LcsLivePermissionListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.lcs_live_permission_dialog)
        findViewById<TextView>(R.id.lcs_live_permission_positive).setOnClickListener { listener?.onPositiveClick() }
        findViewById<TextView>(R.id.lcs_live_permission_negative).setOnClickListener { listener?.onNegetiveClick() }
    }
}
