// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/dialog_pay_ask_question.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.dialog_pay_ask_question

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

/**
 * Fragment-receiver getters call requireView(). It throws IllegalStateException when the Fragment
 * has no view, that is before onCreateView returns one or after onDestroyView. Only after that
 * does the !! guard against an id absent from the inflated layout. ask_coupon is typed as plain
 * View, so only View members such as visibility and click listeners are reachable without another
 * cast.
 */
val Fragment.ask_coupon: View get() = requireView().findViewById(R.id.ask_coupon)!!
/**
 * The checked state lives in the CheckBox view itself, so each read of isChecked through this
 * getter reflects the box as currently shown.
 */
val Fragment.cb_agreeProtocol_payAskQues_dialog: CheckBox get() = requireView().findViewById(R.id.cb_agreeProtocol_payAskQues_dialog)!!
/**
 * The cast follows only the declared FrameLayout type. If the view under this id is of a class
 * that does not extend FrameLayout, the access throws ClassCastException.
 */
val Fragment.cl_preciseAnswer_payAskQuestion_dialog: FrameLayout get() = requireView().findViewById(R.id.cl_preciseAnswer_payAskQuestion_dialog)!!
val Fragment.cl_quickAnswer_payAskQues_dialog: FrameLayout get() = requireView().findViewById(R.id.cl_quickAnswer_payAskQues_dialog)!!
val Fragment.iv_close_payAskQues_dialog: ImageView get() = requireView().findViewById(R.id.iv_close_payAskQues_dialog)!!
val Fragment.iv_preciseAnsSelect_payAskQues_dialog: ImageView get() = requireView().findViewById(R.id.iv_preciseAnsSelect_payAskQues_dialog)!!
val Fragment.iv_quickAnsSelect_payAskQues_dialog: ImageView get() = requireView().findViewById(R.id.iv_quickAnsSelect_payAskQues_dialog)!!
val Fragment.ll_payBtn_payAskQues_dialog: LinearLayout get() = requireView().findViewById(R.id.ll_payBtn_payAskQues_dialog)!!
val Fragment.ll_questionBg_payAskQues_dialog: LinearLayout get() = requireView().findViewById(R.id.ll_questionBg_payAskQues_dialog)!!
/**
 * Read after the view has been torn down, for example from a network callback that arrives after
 * onDestroyView, this getter throws instead of returning null. Such callbacks have to check
 * getView() first.
 */
val Fragment.rl_loadingBg_payAskQues_dialog: RelativeLayout get() = requireView().findViewById(R.id.rl_loadingBg_payAskQues_dialog)!!
val Fragment.rl_protocolTips_payAskQues_dialog: RelativeLayout get() = requireView().findViewById(R.id.rl_protocolTips_payAskQues_dialog)!!
val Fragment.tv_amount_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_amount_payAskQues_dialog)!!
val Fragment.tv_coupon_des: TextView get() = requireView().findViewById(R.id.tv_coupon_des)!!
val Fragment.tv_coupon_have: TextView get() = requireView().findViewById(R.id.tv_coupon_have)!!
val Fragment.tv_insufficientBalance_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_insufficientBalance_payAskQues_dialog)!!
val Fragment.tv_originalPrice_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_originalPrice_payAskQues_dialog)!!
val Fragment.tv_overage_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_overage_payAskQues_dialog)!!
val Fragment.tv_preciseAnsAmount_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_preciseAnsAmount_payAskQues_dialog)!!
val Fragment.tv_quickAnsAmount_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_quickAnsAmount_payAskQues_dialog)!!
val Fragment.tv_quickAnsDescribe_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_quickAnsDescribe_payAskQues_dialog)!!
val Fragment.tv_recharge_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_recharge_payAskQues_dialog)!!
val Fragment.tv_riskProtocol_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_riskProtocol_payAskQues_dialog)!!
val Fragment.tv_tips_payAskQuest_dialog: TextView get() = requireView().findViewById(R.id.tv_tips_payAskQuest_dialog)!!
/**
 * tv_title is also declared with an Activity receiver in activity_subject_detail. Inside a
 * Fragment, the bare name resolves only through this package's import, because the Activity
 * extension does not apply to a Fragment receiver.
 */
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)!!
val Fragment.tv_userProtocol_payAskQues_dialog: TextView get() = requireView().findViewById(R.id.tv_userProtocol_payAskQues_dialog)!!
