// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_fragment_hot_discussion.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_fragment_hot_discussion

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R

val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById(R.id.mRecyclerView)!!
