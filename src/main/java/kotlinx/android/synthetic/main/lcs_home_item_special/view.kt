// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_home_item_special.xml (View receiver). Only the ids the code uses; each access is a
// findViewById.
package kotlinx.android.synthetic.main.lcs_home_item_special.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sina.licaishi_discover.R

val View.iv_icon: ImageView get() = findViewById(R.id.iv_icon)!!
val View.tv_name: TextView get() = findViewById(R.id.tv_name)!!
val View.rl_planner: RelativeLayout get() = findViewById(R.id.rl_planner)!!
val View.rl_view: RelativeLayout get() = findViewById(R.id.rl_view)!!
val View.tv_summary: TextView get() = findViewById(R.id.tv_summary)!!
val View.tv_time: TextView get() = findViewById(R.id.tv_time)!!
val View.iv_media: ImageView get() = findViewById(R.id.iv_media)!!
val View.rl_thumb: RelativeLayout get() = findViewById(R.id.rl_thumb)!!
val View.iv_thumb: ImageView get() = findViewById(R.id.iv_thumb)!!
