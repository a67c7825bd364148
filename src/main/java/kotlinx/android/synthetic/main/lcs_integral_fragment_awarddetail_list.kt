// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_integral_fragment_awarddetail_list.xml (Fragment receiver). Only the ids the code uses.
package kotlinx.android.synthetic.main.lcs_integral_fragment_awarddetail_list

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.lcs_integral_store.R

val Fragment.smart_detail: SmartRefreshLayout get() = requireView().findViewById(R.id.smart_detail)!!
val Fragment.rich_recyclerview_list: RecyclerView get() = requireView().findViewById(R.id.rich_recyclerview_list)!!
val Fragment.linea_empty: LinearLayout get() = requireView().findViewById(R.id.linea_empty)!!
