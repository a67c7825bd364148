// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_buy_sell.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_buy_sell

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R

/**
 * All getters resolve through the Fragment's current view, so a RecyclerView obtained before the
 * view was recreated still refers to the old hierarchy. Reading the getter again after
 * onCreateView yields the new view.
 */
val Fragment.cl_economics_container: ConstraintLayout get() = requireView().findViewById(R.id.cl_economics_container)!!
val Fragment.iv_buy_sell_switch_economics: ImageView get() = requireView().findViewById(R.id.iv_buy_sell_switch_economics)!!
val Fragment.iv_buy_switch_sell: ImageView get() = requireView().findViewById(R.id.iv_buy_switch_sell)!!
/**
 * rc_buy, rc_sell and their _economics counterparts are four separate RecyclerViews. Each needs
 * its own adapter and layout manager, and setting one does not configure the others.
 */
val Fragment.rc_buy: RecyclerView get() = requireView().findViewById(R.id.rc_buy)!!
val Fragment.rc_buy_economics: RecyclerView get() = requireView().findViewById(R.id.rc_buy_economics)!!
val Fragment.rc_sell: RecyclerView get() = requireView().findViewById(R.id.rc_sell)!!
val Fragment.rc_sell_economics: RecyclerView get() = requireView().findViewById(R.id.rc_sell_economics)!!
val Fragment.tv_buy: TextView get() = requireView().findViewById(R.id.tv_buy)!!
val Fragment.tv_sell: TextView get() = requireView().findViewById(R.id.tv_sell)!!
