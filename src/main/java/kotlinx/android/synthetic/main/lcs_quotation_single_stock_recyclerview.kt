// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_quotation_single_stock_recyclerview.xml (Fragment receiver). Only the ids the code
// uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_quotation_single_stock_recyclerview

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Fragment.smartRefreshLayout: LcsRefreshLayout get() = requireView().findViewById(R.id.smartRefreshLayout)!!
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)!!
val Fragment.progress_layout: ProgressLayout get() = requireView().findViewById(R.id.progress_layout)!!
