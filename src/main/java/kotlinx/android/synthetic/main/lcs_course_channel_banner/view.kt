// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_channel_banner.xml
// (View receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_channel_banner.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.view.PagerIndicatorView

val View.rv_banner: RecyclerView get() = findViewById(R.id.rv_banner)!!
val View.pager_indicator: PagerIndicatorView get() = findViewById(R.id.pager_indicator)!!
