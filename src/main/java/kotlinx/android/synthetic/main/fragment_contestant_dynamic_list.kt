// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_contestant_dynamic_list.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_contestant_dynamic_list

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Fragment.swipe_container: SmartRefreshLayout get() = requireView().findViewById(R.id.swipe_container)!!
val Fragment.recycler_list: RecyclerView get() = requireView().findViewById(R.id.recycler_list)!!
val Fragment.contestant_empty_layout1: View get() = requireView().findViewById(R.id.contestant_empty_layout1)!!
val Fragment.listview_empty_text: TextView get() = requireView().findViewById(R.id.listview_empty_text)!!
