// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_item_course.xml
// (View receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_item_course.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import sina.com.cn.courseplugin.R

val View.tv_group_title: TextView get() = findViewById(R.id.tv_group_title)!!
val View.iv_course_cover: ImageView get() = findViewById(R.id.iv_course_cover)!!
val View.rl_course_tag: TextView get() = findViewById(R.id.rl_course_tag)!!
val View.tv_course_title: TextView get() = findViewById(R.id.tv_course_title)!!
val View.tv_teacher_level: TextView get() = findViewById(R.id.tv_teacher_level)!!
val View.tv_course_price: TextView get() = findViewById(R.id.tv_course_price)!!
val View.tv_course_permission: TextView get() = findViewById(R.id.tv_course_permission)!!
val View.tv_course_num: TextView get() = findViewById(R.id.tv_course_num)!!
