// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_choose_coupon_list.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_choose_coupon_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Activity.chooseBannerTv: View get() = findViewById(R.id.chooseBannerTv)!!
val Activity.chooseCouponEmpty: View get() = findViewById(R.id.chooseCouponEmpty)!!
val Activity.chooseCouponLl: View get() = findViewById(R.id.chooseCouponLl)!!
val Activity.chooseCouponRv: RecyclerView get() = findViewById(R.id.chooseCouponRv)!!
val Activity.chooseDisCouponRv: RecyclerView get() = findViewById(R.id.chooseDisCouponRv)!!
val Activity.couponChooseCouponBack: View get() = findViewById(R.id.couponChooseCouponBack)!!
val Activity.mProgressLayout: ProgressLayout get() = findViewById(R.id.mProgressLayout)!!
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById(R.id.mRefreshLayout)!!
