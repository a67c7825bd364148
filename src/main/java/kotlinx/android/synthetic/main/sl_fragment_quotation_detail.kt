// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/sl_fragment_quotation_detail.xml (Fragment receiver); the quote detail fragment
// inflates these ids from fragment_quotation_detail.xml. Only the ids the code uses; each access
// is a findViewById (no view cache).
package kotlinx.android.synthetic.main.sl_fragment_quotation_detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.quotation.R

val Fragment.iv_arrow_quotDetailList_fragment: ImageView get() = requireView().findViewById(R.id.iv_arrow_quotDetailList_fragment)!!
val Fragment.ll_content_bottom_sheet: LinearLayout get() = requireView().findViewById(R.id.ll_content_bottom_sheet)!!
val Fragment.ll_msgBg_quotDetailList_fragment: LinearLayout get() = requireView().findViewById(R.id.ll_msgBg_quotDetailList_fragment)!!
val Fragment.ll_openBottomSheetBg_quotDetailList_fragment: View get() = requireView().findViewById(R.id.ll_openBottomSheetBg_quotDetailList_fragment)!!
val Fragment.tabLayout_quotationDetailList_fragment: TabLayout get() = requireView().findViewById(R.id.tabLayout_quotationDetailList_fragment)!!
val Fragment.tv_allRank_quotDetailList_fragment: TextView get() = requireView().findViewById(R.id.tv_allRank_quotDetailList_fragment)!!
val Fragment.vp_quotationDetailList_fragment: ViewPager get() = requireView().findViewById(R.id.vp_quotationDetailList_fragment)!!
