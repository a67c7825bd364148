// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_channel_item_banner.xml
// (View receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_channel_item_banner.view

import android.view.View
import android.widget.ImageView
import sina.com.cn.courseplugin.R

val View.iv_banner: ImageView get() = findViewById(R.id.iv_banner)!!
