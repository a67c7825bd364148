// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_recommend_video.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_recommend_video

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)!!
val Fragment.img_back: ImageView get() = requireView().findViewById(R.id.img_back)!!
val Fragment.rvRecommendTitle: RecyclerView get() = requireView().findViewById(R.id.rvRecommendTitle)!!
val Fragment.rvRecommendVideo: RecyclerView get() = requireView().findViewById(R.id.rvRecommendVideo)!!
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)!!
val Fragment.progressLayout: ProgressLayout get() = requireView().findViewById(R.id.progressLayout)!!
