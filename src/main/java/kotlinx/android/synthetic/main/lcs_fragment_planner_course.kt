// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_fragment_planner_course.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_fragment_planner_course

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)!!
val Fragment.rv_course: RecyclerView get() = requireView().findViewById(R.id.rv_course)!!
