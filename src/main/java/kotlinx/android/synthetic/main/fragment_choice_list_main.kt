// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_choice_list_main.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_choice_list_main

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calrinor.gmgquote.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Fragment.indicator: MagicIndicator get() = requireView().findViewById(R.id.indicator)!!
val Fragment.vp_choice_list_main: ViewPager get() = requireView().findViewById(R.id.vp_choice_list_main)!!
