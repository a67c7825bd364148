// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_pre_layout.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_pre_layout

import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import sina.com.cn.courseplugin.R

val Fragment.lcs_course_talk_rl: RelativeLayout get() = requireView().findViewById(R.id.lcs_course_talk_rl)!!
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)!!
val Fragment.lcs_course_pre_rv: RecyclerView get() = requireView().findViewById(R.id.lcs_course_pre_rv)!!
