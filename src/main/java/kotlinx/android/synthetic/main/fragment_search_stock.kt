// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_search_stock.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_search_stock

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Fragment.progress_layout: ProgressLayout get() = requireView().findViewById(R.id.progress_layout)!!
val Fragment.rv_stocks: RecyclerView get() = requireView().findViewById(R.id.rv_stocks)!!
val Fragment.srl_stocks: SmartRefreshLayout get() = requireView().findViewById(R.id.srl_stocks)!!
val Fragment.tv_empty_result: TextView? get() = view?.findViewById(R.id.tv_empty_result)
