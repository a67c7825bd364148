// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_pankou_hkus_index.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_pankou_hkus_index

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sina.lcs.quotationui.R

val Fragment.tv_change: TextView get() = requireView().findViewById(R.id.tv_change)!!
val Fragment.tv_change_percent: TextView get() = requireView().findViewById(R.id.tv_change_percent)!!
val Fragment.tv_cjl: TextView get() = requireView().findViewById(R.id.tv_cjl)!!
val Fragment.tv_cjl_text: TextView get() = requireView().findViewById(R.id.tv_cjl_text)!!
val Fragment.tv_current_price: TextView get() = requireView().findViewById(R.id.tv_current_price)!!
val Fragment.tv_jk: TextView get() = requireView().findViewById(R.id.tv_jk)!!
val Fragment.tv_zf: TextView get() = requireView().findViewById(R.id.tv_zf)!!
val Fragment.tv_zs: TextView get() = requireView().findViewById(R.id.tv_zs)!!
