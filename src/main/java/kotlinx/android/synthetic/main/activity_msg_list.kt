// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_msg_list.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_msg_list

import android.app.Activity
import android.widget.ImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Activity.lcs_refresh_layout: SmartRefreshLayout get() = findViewById(R.id.lcs_refresh_layout)!!
val Activity.mBackView: ImageView get() = findViewById(R.id.mBackView)!!
