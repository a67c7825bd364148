// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/wallet_dialog_layout.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.wallet_dialog_layout

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R

/**
 * Each getter first calls requireView(), which throws IllegalStateException when the fragment has
 * no view, that is, before onCreateView returns or after onDestroyView. It then throws
 * NullPointerException through !! if the id is absent.
 */
val Fragment.protocol_tips: View get() = requireView().findViewById(R.id.protocol_tips)!!
val Fragment.selectedItem: View get() = requireView().findViewById(R.id.selectedItem)!!
val Fragment.v_radio: View get() = requireView().findViewById(R.id.v_radio)!!
val Fragment.wallet_dialog_close: View get() = requireView().findViewById(R.id.wallet_dialog_close)!!
val Fragment.wallet_dialog_left_ying: TextView get() = requireView().findViewById(R.id.wallet_dialog_left_ying)!!
val Fragment.wallet_dialog_ruler: View get() = requireView().findViewById(R.id.wallet_dialog_ruler)!!
/**
 * wallet_dialog_rv_choices is the only RecyclerView here, and every read repeats the lookup.
 */
val Fragment.wallet_dialog_rv_choices: RecyclerView get() = requireView().findViewById(R.id.wallet_dialog_rv_choices)!!
/**
 * The submit button and wallet_dialog_left_ying are typed TextView; the other ids are plain View,
 * so any class fits them.
 */
val Fragment.wallet_dialog_submit_btn: TextView get() = requireView().findViewById(R.id.wallet_dialog_submit_btn)!!
val Fragment.wallet_loading_cl: View get() = requireView().findViewById(R.id.wallet_loading_cl)!!
val Fragment.wallet_tv_protocol: View get() = requireView().findViewById(R.id.wallet_tv_protocol)!!
