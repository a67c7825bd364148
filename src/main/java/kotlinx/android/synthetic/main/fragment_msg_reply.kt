// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_msg_reply.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_msg_reply

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)!!
val Fragment.tv_top_text: TextView get() = requireView().findViewById(R.id.tv_top_text)!!
val Fragment.srl_reply: SmartRefreshLayout get() = requireView().findViewById(R.id.srl_reply)!!
val Fragment.rv_reply: RecyclerView get() = requireView().findViewById(R.id.rv_reply)!!
val Fragment.iv_empty_result: ImageView get() = requireView().findViewById(R.id.iv_empty_result)!!
val Fragment.tv_empty_text: TextView get() = requireView().findViewById(R.id.tv_empty_text)!!
