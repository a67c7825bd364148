// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/fragment_news_attention.xml (androidx Fragment receiver). Only the ids the code uses;
// each access is a findViewById in the fragment's view. Ids the code reaches only with ?. are null
// while the fragment has no view.
package kotlinx.android.synthetic.main.fragment_news_attention

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R

val Fragment.rv_att: RecyclerView get() = requireView().findViewById(R.id.rv_att)!!
val Fragment.rv_att_null: RecyclerView get() = requireView().findViewById(R.id.rv_att_null)!!
val Fragment.srl_att: SmartRefreshLayout? get() = view?.findViewById(R.id.srl_att)
val Fragment.srl_att_null: SmartRefreshLayout? get() = view?.findViewById(R.id.srl_att_null)
val Fragment.pl_layout: ProgressLayout get() = requireView().findViewById(R.id.pl_layout)!!
