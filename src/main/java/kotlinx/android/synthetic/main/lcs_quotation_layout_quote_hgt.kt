// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_quotation_layout_quote_hgt.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_quotation_layout_quote_hgt

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.widget.HGTHeaderView
import com.sina.lcs.quotation.widget.ProgressLayout

val Fragment.progress_widget: ProgressLayout get() = requireView().findViewById(R.id.progress_widget)!!
val Fragment.hgtView: HGTHeaderView get() = requireView().findViewById(R.id.hgtView)!!
val Fragment.sgtView: HGTHeaderView get() = requireView().findViewById(R.id.sgtView)!!
val Fragment.ggthView: HGTHeaderView get() = requireView().findViewById(R.id.ggthView)!!
val Fragment.ggtsView: HGTHeaderView get() = requireView().findViewById(R.id.ggtsView)!!
val Fragment.mViewPager: ViewPager get() = requireView().findViewById(R.id.mViewPager)!!
val Fragment.mIndicator: TabLayout get() = requireView().findViewById(R.id.mIndicator)!!
