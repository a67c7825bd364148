// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_talk_layout.xml (androidx Fragment receiver: looks in the fragment's
// view). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_talk_layout

import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R

val Fragment.lcs_course_talk_rv: RecyclerView get() = requireView().findViewById(R.id.lcs_course_talk_rv)!!
val Fragment.lcs_course_talk_rl: RelativeLayout get() = requireView().findViewById(R.id.lcs_course_talk_rl)!!
