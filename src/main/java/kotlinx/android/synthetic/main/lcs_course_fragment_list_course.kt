// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_fragment_list_course.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_fragment_list_course

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R

val Fragment.mRvCourseList: RecyclerView get() = requireView().findViewById(R.id.mRvCourseList)!!
