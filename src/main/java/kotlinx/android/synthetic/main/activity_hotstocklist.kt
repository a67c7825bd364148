// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_hotstocklist.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_hotstocklist

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)!!
val Activity.iv_question: ImageView get() = findViewById(R.id.iv_question)!!
val Activity.ll_top_container: LinearLayout get() = findViewById(R.id.ll_top_container)!!
val Activity.mAppBarLayout: AppBarLayout get() = findViewById(R.id.mAppBarLayout)!!
val Activity.mCollapsingToolbarLayout: CollapsingToolbarLayout get() = findViewById(R.id.mCollapsingToolbarLayout)!!
/**
 * mProgressLayout is also declared with this type for activity_choose_coupon_list and the coupon
 * layouts. The import picks the package, but all of them look up the same id.
 */
val Activity.mProgressLayout: ProgressLayout get() = findViewById(R.id.mProgressLayout)!!
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)!!
/**
 * Here the type is SmartRefreshLayout, but activity_my_coupon declares mRefreshLayout as
 * LcsRefreshLayout. Importing the wrong package still compiles, then throws ClassCastException if
 * the view found is the other class.
 */
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById(R.id.mRefreshLayout)!!
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)!!
