// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_mine_list_one.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_mine_list_one

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

val Fragment.mMineWallet: RelativeLayout get() = requireView().findViewById(R.id.mMineWallet)!!
val Fragment.tv_balance: TextView get() = requireView().findViewById(R.id.tv_balance)!!
val Fragment.rl_mineQuesAndAns_mineUserFragment_item: RelativeLayout get() = requireView().findViewById(R.id.rl_mineQuesAndAns_mineUserFragment_item)!!
val Fragment.tv_mineQuesAndAnsNum_mineUserFragment_item: TextView get() = requireView().findViewById(R.id.tv_mineQuesAndAnsNum_mineUserFragment_item)!!
val Fragment.mMineCoupon: RelativeLayout get() = requireView().findViewById(R.id.mMineCoupon)!!
val Fragment.tv_cont_coupon: TextView get() = requireView().findViewById(R.id.tv_cont_coupon)!!
val Fragment.rl_zhang_die_item: RelativeLayout get() = requireView().findViewById(R.id.rl_zhang_die_item)!!
