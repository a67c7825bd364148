// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_lcs_home.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_lcs_home

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)!!
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)!!
val Fragment.ll_empty: LinearLayout get() = requireView().findViewById(R.id.ll_empty)!!
val Fragment.empty_image: ImageView get() = requireView().findViewById(R.id.empty_image)!!
val Fragment.text_log: TextView get() = requireView().findViewById(R.id.text_log)!!
val Fragment.btn_go_search: Button get() = requireView().findViewById(R.id.btn_go_search)!!
