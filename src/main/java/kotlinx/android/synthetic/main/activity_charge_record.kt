// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_charge_record.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_charge_record

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.sina.licaishi.commonuilib.indicator.TabIndicator
import com.sina.licaishi.R

val Activity.tabIndicator: TabIndicator get() = findViewById(R.id.tabIndicator)!!
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)!!
