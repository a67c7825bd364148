// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_course_activity_portrait_video.xml (Activity receiver). Only the ids the code uses;
// each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_activity_portrait_video

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.view.FullScreenVideoView

val Activity.mVideoView: FullScreenVideoView get() = findViewById(R.id.mVideoView)!!
val Activity.mThumb: ImageView get() = findViewById(R.id.mThumb)!!
val Activity.mIvVolume: ImageView get() = findViewById(R.id.mIvVolume)!!
val Activity.mllVolume: LinearLayout get() = findViewById(R.id.mllVolume)!!
