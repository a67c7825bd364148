// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_item_planner_course.xml
// (View receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_item_planner_course.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sina.licaishi.R

val View.iv_thumb: ImageView get() = findViewById(R.id.iv_thumb)!!
val View.ll_bottomText_lcsPlannerCourse_item: LinearLayout get() = findViewById(R.id.ll_bottomText_lcsPlannerCourse_item)!!
val View.tv_content: TextView get() = findViewById(R.id.tv_content)!!
val View.tv_count: TextView get() = findViewById(R.id.tv_count)!!
val View.tv_free: TextView get() = findViewById(R.id.tv_free)!!
val View.tv_price: TextView get() = findViewById(R.id.tv_price)!!
