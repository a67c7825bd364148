// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_my_unusable_coupon.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_my_unusable_coupon

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Activity.myUnusableCouponTitleBack: ImageView get() = findViewById(R.id.myUnusableCouponTitleBack)!!
val Activity.mRefreshLayout: LcsRefreshLayout get() = findViewById(R.id.mRefreshLayout)!!
val Activity.mProgressLayout: ProgressLayout get() = findViewById(R.id.mProgressLayout)!!
val Activity.myUnusableCouponRv: RecyclerView get() = findViewById(R.id.myUnusableCouponRv)!!
