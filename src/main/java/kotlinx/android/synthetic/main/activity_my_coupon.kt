// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_my_coupon.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_my_coupon

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Activity.myCouponTitleBack: ImageView get() = findViewById(R.id.myCouponTitleBack)!!
val Activity.myCouponUseRule: LinearLayout get() = findViewById(R.id.myCouponUseRule)!!
val Activity.mRefreshLayout: LcsRefreshLayout get() = findViewById(R.id.mRefreshLayout)!!
val Activity.mProgressLayout: ProgressLayout get() = findViewById(R.id.mProgressLayout)!!
val Activity.myCouponRv: RecyclerView get() = findViewById(R.id.myCouponRv)!!
