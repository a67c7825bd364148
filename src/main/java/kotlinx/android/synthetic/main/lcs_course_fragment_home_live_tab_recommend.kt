// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_fragment_home_live_tab_recommend.xml (androidx Fragment receiver). Only the
// ids the code uses; each access is a findViewById in the fragment's view (no view cache). Ids the
// code reaches only with ?. are null while the fragment has no view.
package kotlinx.android.synthetic.main.lcs_course_fragment_home_live_tab_recommend

import androidx.fragment.app.Fragment
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.view.StaggerRecyclerView

val Fragment.recommendRv: StaggerRecyclerView? get() = view?.findViewById(R.id.recommendRv)
val Fragment.refreshLayoutRecommend: LcsRefreshLayout get() = requireView().findViewById(R.id.refreshLayoutRecommend)!!
val Fragment.progressLayoutRecommend: ProgressLayout get() = requireView().findViewById(R.id.progressLayoutRecommend)!!
