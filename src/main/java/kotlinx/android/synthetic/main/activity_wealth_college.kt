// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_wealth_college.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_wealth_college

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout

val Activity.refresh_layout: LcsRefreshLayout get() = findViewById(R.id.refresh_layout)!!
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)!!
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)!!
val Activity.rl_head_block: RelativeLayout get() = findViewById(R.id.rl_head_block)!!
val Activity.iv_head_back: ImageView get() = findViewById(R.id.iv_head_back)!!
