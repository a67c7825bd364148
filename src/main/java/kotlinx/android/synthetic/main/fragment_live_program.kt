// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_live_program.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_live_program

import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.R

val Fragment.mExpandableListView: ExpandableListView get() = requireView().findViewById(R.id.mExpandableListView)!!
val Fragment.mRefreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.mRefreshLayout)!!
val Fragment.mProgressLayout: ProgressLayout get() = requireView().findViewById(R.id.mProgressLayout)!!
