// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/quote_lcs_fragment_quote.xml (Fragment receiver). Only the ids the code uses; each
// access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.quote_lcs_fragment_quote

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.quotation.R

val Fragment.tl_tabs: TabLayout get() = requireView().findViewById(R.id.tl_tabs)!!
val Fragment.vp2_viewpager: ViewPager2 get() = requireView().findViewById(R.id.vp2_viewpager)!!
