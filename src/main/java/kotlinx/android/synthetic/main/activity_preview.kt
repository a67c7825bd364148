// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_preview.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.sina.licaishi.R

val Activity.iv_preview_activity: ImageView get() = findViewById(R.id.iv_preview_activity)!!
val Activity.lav_preview_activity: LottieAnimationView get() = findViewById(R.id.lav_preview_activity)!!
val Activity.ll_bottomBg_preview_activity: LinearLayout get() = findViewById(R.id.ll_bottomBg_preview_activity)!!
val Activity.rl_liveBg_preview_activity: RelativeLayout get() = findViewById(R.id.rl_liveBg_preview_activity)!!
