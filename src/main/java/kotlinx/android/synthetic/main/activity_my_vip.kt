// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_my_vip.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_my_vip

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Activity.empty_view: View get() = findViewById(R.id.empty_view)!!
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)!!
val Activity.recycler_my_vip: RecyclerView get() = findViewById(R.id.recycler_my_vip)!!
val Activity.refresh_my_vip: SmartRefreshLayout get() = findViewById(R.id.refresh_my_vip)!!
val Activity.status_layout: LinearLayout get() = findViewById(R.id.status_layout)!!
