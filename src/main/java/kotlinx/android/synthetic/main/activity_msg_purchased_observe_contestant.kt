// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_msg_purchased_observe_contestant.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_msg_purchased_observe_contestant

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R

val Activity.rl_view_list: RecyclerView get() = findViewById(R.id.rl_view_list)!!
val Activity.swiperefresh: SmartRefreshLayout get() = findViewById(R.id.swiperefresh)!!
