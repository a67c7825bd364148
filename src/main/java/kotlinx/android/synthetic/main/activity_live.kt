// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_live.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_live

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.sina.licaishi.R

val Activity.back: View get() = findViewById(R.id.back)!!
val Activity.drawerLayout: View get() = findViewById(R.id.drawerLayout)!!
val Activity.endLiveTv: View get() = findViewById(R.id.endLiveTv)!!
val Activity.id: View get() = findViewById(R.id.id)!!
val Activity.image_bg: View get() = findViewById(R.id.image_bg)!!
val Activity.image_down: View get() = findViewById(R.id.image_down)!!
val Activity.image_loading: View get() = findViewById(R.id.image_loading)!!
val Activity.image_up: View get() = findViewById(R.id.image_up)!!
val Activity.isFullScreen: View get() = findViewById(R.id.isFullScreen)!!
val Activity.noPermissionLayout: View get() = findViewById(R.id.noPermissionLayout)!!
val Activity.popLayerContainer: LinearLayout get() = findViewById(R.id.popLayerContainer)!!
val Activity.retry_btn: View get() = findViewById(R.id.retry_btn)!!
val Activity.title: View get() = findViewById(R.id.title)!!
