// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_choice_list.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_choice_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrinor.gmgquote.R
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.sina.lcs.quotation.widget.OpticalStockListHeadWrap
import com.sina.lcs.webview.widget.ProgressContent

val Fragment.oshw: OpticalStockListHeadWrap get() = requireView().findViewById(R.id.oshw)!!
val Fragment.progress_widget: ProgressContent get() = requireView().findViewById(R.id.progress_widget)!!
val Fragment.rc: RecyclerView get() = requireView().findViewById(R.id.rc)!!
val Fragment.refreshLayout: TwinklingRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
