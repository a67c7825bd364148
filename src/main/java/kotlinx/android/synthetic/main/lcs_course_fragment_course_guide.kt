// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_fragment_course_guide.xml (androidx Fragment receiver: looks in the
// fragment's view). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_fragment_course_guide

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import sina.com.cn.courseplugin.R

val Fragment.mCourseGuide: ImageView get() = requireView().findViewById(R.id.mCourseGuide)!!
val Fragment.mCloseDialog: ImageView get() = requireView().findViewById(R.id.mCloseDialog)!!
val Fragment.mLLParent: LinearLayout get() = requireView().findViewById(R.id.mLLParent)!!
