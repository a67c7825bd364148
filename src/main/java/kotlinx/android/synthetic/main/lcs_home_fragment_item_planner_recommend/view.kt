// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_home_fragment_item_planner_recommend.xml (View receiver). Only the ids the code
// uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_home_fragment_item_planner_recommend.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R

val View.tv_title: TextView get() = findViewById(R.id.tv_title)!!
val View.ll_more: LinearLayout get() = findViewById(R.id.ll_more)!!
val View.fl_planners: FrameLayout get() = findViewById(R.id.fl_planners)!!
val View.rv_planners: RecyclerView get() = findViewById(R.id.rv_planners)!!
val View.rv_attention: RecyclerView get() = findViewById(R.id.rv_attention)!!
val View.ll_btn: LinearLayout get() = findViewById(R.id.ll_btn)!!
val View.ll_refresh: LinearLayout get() = findViewById(R.id.ll_refresh)!!
val View.iv_refresh: ImageView get() = findViewById(R.id.iv_refresh)!!
val View.tv_attention: TextView get() = findViewById(R.id.tv_attention)!!
