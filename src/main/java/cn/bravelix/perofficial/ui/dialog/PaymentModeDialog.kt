/*
 * A bottom-sheet dialog that offers up to three payment channels and hides any channel not named
 * in its "pay_way" argument. Tapping a visible row passes that channel's code ("wx", "ali" or
 * "hw") to the registered callback and then closes the sheet. The callback is kept only in a
 * field, so a recreated instance has none until setOnItemSelectedListener is called again.
 */
package cn.bravelix.perofficial.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sina.licaishi.R

class PaymentModeDialog : BottomSheetDialogFragment(){
    private var listener:((pay_channel:String)->Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.dialog_bottom_payment_mode, container,false)
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is the normal dialog style; only the theme is replaced, with one from the UI
        // library.
        setStyle(0, com.android.uilib.R.style.LcsShareCustomBottomSheetDialogTheme)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 未在 pay_way 中列出的支付方式隐藏
        val payWay = arguments?.get("pay_way") as? List<*>
        if (payWay?.contains("ali") != true){
            view.findViewById<LinearLayout>(R.id.ll_zfb)?.visibility = View.GONE
        }
        if (payWay?.contains("wx") != true){
            view.findViewById<LinearLayout>(R.id.ll_wechat)?.visibility = View.GONE
        }
        if (payWay?.contains("hw") != true){
            view.findViewById<LinearLayout>(R.id.ll_hw)?.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
        // With no listener set, a tap only dismisses the sheet and no channel is reported.
        view.findViewById<LinearLayout>(R.id.ll_wechat)?.setOnClickListener {
            listener?.invoke("wx")
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.ll_zfb)?.setOnClickListener {
            listener?.invoke("ali")
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.ll_hw)?.setOnClickListener {
            listener?.invoke("hw")
            dismiss()
        }

    }

    fun setOnItemSelectedListener(listener:(pay_channel:String)->Unit){
        this.listener = listener
    }
}
