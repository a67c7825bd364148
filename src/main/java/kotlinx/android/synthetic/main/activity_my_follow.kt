// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_my_follow.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_my_follow

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.licaishi.R

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)!!
val Activity.tl_tabs: TabLayout get() = findViewById(R.id.tl_tabs)!!
val Activity.vp_list: ViewPager get() = findViewById(R.id.vp_list)!!
