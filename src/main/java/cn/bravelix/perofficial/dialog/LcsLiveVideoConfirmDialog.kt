/*
 * Everything the dialog shows comes in through the constructor and is bound once in onCreate.
 * There are no setters, so a different prompt needs a new instance. A null callBack gives a prompt
 * whose two buttons only close it.
 */
package cn.bravelix.perofficial.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader

/**
 * The live room's two-button prompt with the planner's avatar and name (follow before leaving,
 * turn on notifications, ...). Either button closes it after telling the callback.
 */
class LcsLiveVideoConfirmDialog(
    context: Context,
    private val image: String?,
    private val name: String?,
    private val content: String,
    private val positive: String,
    private val negative: String,
    private val callBack: LcsLiveVideoClickCallBack?
) : Dialog(context) {

    interface LcsLiveVideoClickCallBack {
        fun onPositiveClick()
        fun onNegetiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or the platform throws. The
        // transparent background lets the layout's own shape show in place of the default dialog
        // frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.lcs_live_video_confirm_dialog)
        // A null image skips the loader, so the avatar view keeps whatever the layout gives it.
        image?.let { LcsImageLoader.loadUserCircleImage(findViewById<ImageView>(R.id.lcs_live_confirm_avatar), it) }
        // A null name sets the name view to an empty string.
        findViewById<TextView>(R.id.lcs_live_confirm_name).text = name ?: ""
        findViewById<TextView>(R.id.lcs_live_confirm_content).text = content
        findViewById<TextView>(R.id.lcs_live_confirm_positive).apply {
            text = positive
            setOnClickListener {
                // The callback runs before dismiss, so it is called while the dialog is still
                // showing.
                callBack?.onPositiveClick()
                dismiss()
            }
        }
        findViewById<TextView>(R.id.lcs_live_confirm_negative).apply {
            text = negative
            setOnClickListener {
                callBack?.onNegetiveClick()
                dismiss()
            }
        }
    }
}
