// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_activity_mycourse_new.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_activity_mycourse_new

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import sina.com.cn.courseplugin.R

val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)!!
val Activity.rv_courses: RecyclerView get() = findViewById(R.id.rv_courses)!!
val Activity.progress_layout: ProgressLayout get() = findViewById(R.id.progress_layout)!!
