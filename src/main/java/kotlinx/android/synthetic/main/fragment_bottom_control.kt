// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_bottom_control.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_bottom_control

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

/**
 * Each read searches the Fragment's root view afresh. It throws if the Fragment has no view or the
 * id is missing, so none of these may be read before onCreateView returns or after onDestroyView.
 */
val Fragment.alivcBarIv: ImageView get() = requireView().findViewById(R.id.alivcBarIv)!!
val Fragment.alivcBarRl: LinearLayout get() = requireView().findViewById(R.id.alivcBarRl)!!
val Fragment.badgeView: ImageView get() = requireView().findViewById(R.id.badgeView)!!
val Fragment.btn_return_live: TextView get() = requireView().findViewById(R.id.btn_return_live)!!
val Fragment.chatTv: TextView get() = requireView().findViewById(R.id.chatTv)!!
/**
 * fansBadgeView is a TextView here but an ImageView in fragment_landscape_surface. badgeView,
 * optionBtn, chatTv and numTv are declared in both packages too, so using both packages in one
 * file makes these names ambiguous to the compiler.
 */
val Fragment.fansBadgeView: TextView get() = requireView().findViewById(R.id.fansBadgeView)!!
val Fragment.giftBtn: FrameLayout get() = requireView().findViewById(R.id.giftBtn)!!
val Fragment.inputLl: LinearLayout get() = requireView().findViewById(R.id.inputLl)!!
/**
 * iv_shareBtn_bottomControl_fragment and shareBtn are separate ids with separate getters. A
 * listener or visibility change on one leaves the other untouched.
 */
val Fragment.iv_shareBtn_bottomControl_fragment: ImageView get() = requireView().findViewById(R.id.iv_shareBtn_bottomControl_fragment)!!
val Fragment.normal_charge_gift: ImageView get() = requireView().findViewById(R.id.normal_charge_gift)!!
val Fragment.numTv: TextView get() = requireView().findViewById(R.id.numTv)!!
val Fragment.optionBtn: ImageView get() = requireView().findViewById(R.id.optionBtn)!!
val Fragment.shareBtn: ImageView get() = requireView().findViewById(R.id.shareBtn)!!
val Fragment.tv_updateClarity_bottomControl_fragment: TextView get() = requireView().findViewById(R.id.tv_updateClarity_bottomControl_fragment)!!
