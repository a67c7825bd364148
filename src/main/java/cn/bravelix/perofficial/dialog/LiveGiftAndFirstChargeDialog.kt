/*
 * Shows one dialog layout in three variants, chosen by an integer type passed to show(). Type 0
 * shows the coins image, type 1 shows the fans section with the join button and an optional
 * avatar, and type 2 shows the first-charge image and button. initView sets visibilities and click
 * handlers from mType and head. The join button hands off to the callback. Every dismissal, by any
 * path, ends in callBack.onDissMiss through onDismiss.
 */
package cn.bravelix.perofficial.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.R

class LiveGiftAndFirstChargeDialog : DialogFragment() {
    /**
     * -1 means no type was given. initView then wires only the top close icon and returns, so the
     * dialog stays cancelable and the other buttons get no handlers.
     */
    private var mType: Int = -1
    /**
     * Avatar URL, read only for type 1.
     */
    private var head: String? = null
    private var callBack: onFirstChargeCallBack? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(
            R.layout.gift_first_charge_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view?.findViewById<ImageView>(R.id.gift_first_charge_close_iv)!!.setOnClickListener {
            dismiss()
        }
        if (mType < 0) return
        // Type 0 hides both action buttons and the fans section and shows other_cl with the coins
        // image.
        if (mType == 0) {
            view?.findViewById<ImageView>(R.id.gift_first_charge_iv)!!.setImageDrawable(
                context!!.getDrawable(
                    R.drawable.live_ying_coins_how
                )
            )
            view?.findViewById<TextView>(R.id.gift_join_fans_btn_tv)!!.visibility =
                View.GONE
            view?.findViewById<TextView>(R.id.gift_first_charge_btn_tv)!!.visibility =
                View.GONE
            view?.findViewById<ConstraintLayout>(R.id.fans_cl)!!.visibility =
                View.GONE
            view?.findViewById<ConstraintLayout>(R.id.other_cl)!!.visibility =
                View.VISIBLE
        } else if (mType == 1) {
            view?.findViewById<ImageView>(R.id.gift_first_charge_fans_iv)!!.setImageDrawable(
                context!!.getDrawable(
                    R.drawable.live_join_fans_how
                )
            )
            view?.findViewById<TextView>(R.id.gift_join_fans_btn_tv)!!.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.gift_first_charge_btn_tv)!!.visibility =
                View.GONE
            view?.findViewById<ConstraintLayout>(R.id.fans_cl)!!.visibility =
                View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.other_cl)!!.visibility =
                View.GONE
            // When head is non-null, Glide loads it into fans_ci. When it is null, the avatar view
            // is hidden instead.
            if (head != null) {
                Glide.with(context!!).load(head)
                    .into(view?.findViewById<ImageView>(R.id.fans_ci)!!)
            } else {
                view?.findViewById<CircleImageView>(R.id.fans_ci)!!.visibility = View.GONE
            }
        } else if (mType == 2) {
            view?.findViewById<ImageView>(R.id.gift_first_charge_iv)!!.setImageDrawable(
                context!!.getDrawable(
                    R.drawable.live_first_charge_how
                )
            )
            view?.findViewById<TextView>(R.id.gift_join_fans_btn_tv)!!.visibility =
                View.GONE
            view?.findViewById<TextView>(R.id.gift_first_charge_btn_tv)!!.visibility =
                View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.fans_cl)!!.visibility =
                View.GONE
            view?.findViewById<ConstraintLayout>(R.id.other_cl)!!.visibility =
                View.VISIBLE
        }
        // This line is reached for every type that is not negative, including unknown values above
        // 2. Back presses and outside taps then no longer close the dialog.
        isCancelable = false
        // Unlike the other lookups this uses a safe call. Without a callback set, a tap neither
        // notifies anyone nor dismisses the dialog.
        view?.findViewById<TextView>(R.id.gift_join_fans_btn_tv)?.setOnClickListener {
            // 加入粉丝团
            if (null !== callBack) {
                callBack?.onJoinClick()
                dismiss()
            }
        }
        // Sends a report event with a fixed element-content string before closing. This button is
        // only visible for type 2.
        view?.findViewById<TextView>(R.id.gift_first_charge_btn_tv)!!.setOnClickListener {
            EventSender.sendReportEvent(
                ReportEvent().setElementContent(
                    "\u5145\u503c_\u9996\u5145\u9886\u53d6"
                )
            )
            dismiss()
        }
        view?.findViewById<ImageView>(R.id.gift_first_charge_fans_close_iv)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The transaction committed by super.show runs later, so mType and head are already set when
     * onViewCreated calls initView.
     */
    fun show(
        manager: FragmentManager,
        tag: String?,
        type: Int,
        url: String?
    ) {
        super.show(manager, tag)
        this.mType = type
        this.head = url
    }

    /**
     * Runs for every close path: both close icons, the join button and the first-charge button. On
     * the join path, onDissMiss therefore follows onJoinClick.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callBack?.onDissMiss()
    }

    interface onFirstChargeCallBack {
        fun onDissMiss()
        fun onJoinClick()
    }

    /**
     * Replaces any earlier callback. Until one is set, dismissals and join taps notify nobody.
     */
    fun setCallBack(callBack: onFirstChargeCallBack) {
        this.callBack = callBack
    }
}
