// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_quotation_list_fragment.xml (Fragment receiver). Only the ids the code uses; each
// access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_quotation_list_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Fragment.progress_widget: ProgressLayout get() = requireView().findViewById(R.id.progress_widget)!!
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
val Fragment.rc: RecyclerView get() = requireView().findViewById(R.id.rc)!!
