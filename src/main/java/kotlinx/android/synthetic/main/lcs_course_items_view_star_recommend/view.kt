// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_items_view_star_recommend.xml with a View receiver: finds the id among the
// receiver's descendants. Only the ids the code uses; no view cache.
package kotlinx.android.synthetic.main.lcs_course_items_view_star_recommend.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R

val View.rv_lcs: RecyclerView get() = findViewById(R.id.rv_lcs)!!
val View.rl_change: RelativeLayout get() = findViewById(R.id.rl_change)!!
val View.iv_change: ImageView get() = findViewById(R.id.iv_change)!!
