// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_fragment_home_live_tab_attention.xml (androidx Fragment receiver). Only the
// ids the code uses; each access is a findViewById in the fragment's view (no view cache). Ids the
// code reaches only with ?. are null while the fragment has no view.
package kotlinx.android.synthetic.main.lcs_course_fragment_home_live_tab_attention

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.view.StaggerRecyclerView

val Fragment.attentionRv: StaggerRecyclerView? get() = view?.findViewById(R.id.attentionRv)
val Fragment.rv_lcs: RecyclerView? get() = view?.findViewById(R.id.rv_lcs)
val Fragment.nsEmpty: NestedScrollView? get() = view?.findViewById(R.id.nsEmpty)
val Fragment.empty_rV: TextView? get() = view?.findViewById(R.id.empty_rV)
val Fragment.tvEmpty: TextView get() = requireView().findViewById(R.id.tvEmpty)!!
val Fragment.attentionAll: TextView get() = requireView().findViewById(R.id.attentionAll)!!
val Fragment.rl_change: RelativeLayout get() = requireView().findViewById(R.id.rl_change)!!
val Fragment.refreshLayout: LcsRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
val Fragment.progressLayout: ProgressLayout get() = requireView().findViewById(R.id.progressLayout)!!
