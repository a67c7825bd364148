// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_news_tag.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_news_tag

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Activity.news_tag_title: TextView? get() = findViewById(R.id.news_tag_title)
val Activity.progress_layout: ProgressLayout get() = findViewById(R.id.progress_layout)!!
val Activity.recycle_view: RecyclerView get() = findViewById(R.id.recycle_view)!!
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)!!
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
