// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_home_fragment_investment_answer.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_home_fragment_investment_answer

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi_discover.R

val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)!!
val Fragment.mTvSort: TextView get() = requireView().findViewById(R.id.mTvSort)!!
val Fragment.mRefreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.mRefreshLayout)!!
val Fragment.mRcList: RecyclerView get() = requireView().findViewById(R.id.mRcList)!!
