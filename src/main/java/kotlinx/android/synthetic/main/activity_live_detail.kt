// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_live_detail.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_live_detail

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.licaishi.R

val Activity.mCLLayout: LinearLayout get() = findViewById(R.id.mCLLayout)!!
val Activity.mIvLiveState: ImageView get() = findViewById(R.id.mIvLiveState)!!
val Activity.mLiveShade: View get() = findViewById(R.id.mLiveShade)!!
val Activity.mShadeBack: ImageView get() = findViewById(R.id.mShadeBack)!!
val Activity.mTabIndicator: TabLayout get() = findViewById(R.id.mTabIndicator)!!
val Activity.mTvLiveInfo: TextView get() = findViewById(R.id.mTvLiveInfo)!!
val Activity.mVideoContainer: FrameLayout get() = findViewById(R.id.mVideoContainer)!!
val Activity.mViewPager: ViewPager get() = findViewById(R.id.mViewPager)!!
