// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_live.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_live

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import cn.bravelix.perofficial.ui.activity.live.widget.DraggableSurfaceLayout
import com.sina.licaishi.R

val Activity.back: View get() = findViewById(R.id.back)!!
val Activity.drawerLayout: DraggableSurfaceLayout get() = findViewById(R.id.drawerLayout)!!
val Activity.endLiveTv: View get() = findViewById(R.id.endLiveTv)!!
val Activity.noPermissionLayout: View get() = findViewById(R.id.noPermissionLayout)!!
val Activity.popLayerContainer: LinearLayout get() = findViewById(R.id.popLayerContainer)!!
val Activity.retry_btn: View get() = findViewById(R.id.retry_btn)!!
