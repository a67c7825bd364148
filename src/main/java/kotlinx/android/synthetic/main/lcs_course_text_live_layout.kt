// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_text_live_layout.xml (androidx Fragment receiver: looks in the fragment's
// view). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_text_live_layout

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R

val Fragment.lcs_course_text_live_recyclerview: RecyclerView get() = requireView().findViewById(R.id.lcs_course_text_live_recyclerview)!!
val Fragment.lcs_course_text_live_tv: TextView get() = requireView().findViewById(R.id.lcs_course_text_live_tv)!!
