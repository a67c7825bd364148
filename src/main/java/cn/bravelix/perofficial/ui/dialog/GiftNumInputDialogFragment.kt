/*
 * A bottom-anchored number-entry dialog. When the view is created it picks a portrait or landscape
 * layout, and every change from the custom number keyboard is copied into a text view. On confirm,
 * that text is parsed as an Int and passed to the optional listener, then the dialog is dismissed.
 * Window size and placement are set in onStart, because the dialog window is available by then.
 */
package cn.bravelix.perofficial.ui.dialog

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.keyboard.NumberSoftKeyboardLayout
import com.sina.licaishi.commonuilib.keyboard.OnInputChangeListener

@NBSInstrumented
class GiftNumInputDialogFragment(
    private val inputListener: InputListener? = null
): DialogFragment() {
    /**
     * Receives the entered count, already parsed as an Int, when the confirm button is pressed.
     */
    interface InputListener {
        fun submit(num: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The orientation is read once, when the view is inflated, so the portrait and landscape
        // layouts must both contain tv_input, btn_confirm and keyboard_layout.
        val view = if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            inflater.inflate(R.layout.popup_window_gift_num_input, container, false)
        } else {
            inflater.inflate(R.layout.popup_window_gift_num_input_landscape, container, false)
        }
        return view
    }


    override fun onViewCreated(content: View, savedInstanceState: Bundle?) {
        super.onViewCreated(content, savedInstanceState)

        @SuppressLint("SetTextI18n")
        val tvInput = content.findViewById<TextView>(R.id.tv_input)

        // If there is no listener, nothing is parsed. If parsing fails, for example on empty text
        // or "99999999999" (beyond Int range), the field is cleared and submit is skipped. dismiss
        // runs in every case, so the dialog always closes on confirm.
        content.findViewById<TextView>(com.android.uilib.R.id.btn_confirm).setOnClickListener {
            inputListener?.apply {
                try {
                    this.submit(tvInput.text.toString().toInt())
                } catch (e: NumberFormatException) {
                    tvInput.text = ""
                }
            }
            dismiss()
        }

        // The keyboard passes the whole current text, not just the key pressed, so each callback
        // replaces the displayed text rather than appending to it.
        content.findViewById<NumberSoftKeyboardLayout>(com.android.uilib.R.id.keyboard_layout)
            .setOnInputListener(object : OnInputChangeListener {
                override fun onDelete(text: String) {
                    tvInput.text = text
                }

                override fun onInput(text: String, numberChar: Char) {
                    tvInput.text = text
                }

                override fun onInput(text: String, n: Int) {
                    tvInput.text = text
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog or window there is nothing to style, so the method returns early.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = resources.displayMetrics
        val oriental = resources.configuration.orientation

        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is given in dp and converted to pixels: at density 3.0, portrait gives 276 ×
        // 3 = 828 px and landscape gives 222 × 3 = 666 px.
        params.height = ((if(oriental == Configuration.ORIENTATION_PORTRAIT) 276 else 222) * dm.density).toInt()
        params.gravity = Gravity.BOTTOM
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        params.dimAmount = 0f
        window.attributes = params
    }
}
