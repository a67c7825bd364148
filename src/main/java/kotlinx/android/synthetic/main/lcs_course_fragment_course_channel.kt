// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_fragment_course_channel.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_fragment_course_channel

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import sina.com.cn.courseplugin.R

/**
 * Every getter calls requireView(), which throws IllegalStateException before onCreateView returns
 * a view and after the view is destroyed. Use them only between onViewCreated and onDestroyView.
 * The !! also throws NullPointerException if the id is missing from the fragment's view.
 */
val Fragment.iv_close: ImageView get() = requireView().findViewById(R.id.iv_close)!!
val Fragment.iv_guess_icon: ImageView get() = requireView().findViewById(R.id.iv_guess_icon)!!
/**
 * iv_guess_text and iv_trade_text are declared as TextView despite the iv_ prefix, so the declared
 * type, not the name, decides which methods are available.
 */
val Fragment.iv_guess_text: TextView get() = requireView().findViewById(R.id.iv_guess_text)!!
val Fragment.iv_open: ImageView get() = requireView().findViewById(R.id.iv_open)!!
val Fragment.iv_trade_icon: ImageView get() = requireView().findViewById(R.id.iv_trade_icon)!!
val Fragment.iv_trade_text: TextView get() = requireView().findViewById(R.id.iv_trade_text)!!
val Fragment.lcs_course_top_header_bg: RelativeLayout get() = requireView().findViewById(R.id.lcs_course_top_header_bg)!!
val Fragment.mAppBarLayout: AppBarLayout get() = requireView().findViewById(R.id.mAppBarLayout)!!
val Fragment.mGuessEntry: LinearLayout get() = requireView().findViewById(R.id.mGuessEntry)!!
/**
 * This is the common UI library's LcsRefreshLayout, not the SmartRefreshLayout used by several
 * other layouts here, so its own API applies.
 */
val Fragment.mRefreshLayout: LcsRefreshLayout get() = requireView().findViewById(R.id.mRefreshLayout)!!
val Fragment.mTradeEntry: LinearLayout get() = requireView().findViewById(R.id.mTradeEntry)!!
val Fragment.mTvGuessProfit: TextView get() = requireView().findViewById(R.id.mTvGuessProfit)!!
val Fragment.mTvGuessResult: TextView get() = requireView().findViewById(R.id.mTvGuessResult)!!
val Fragment.mTvProfitTxt: TextView get() = requireView().findViewById(R.id.mTvProfitTxt)!!
val Fragment.mTvTodayProfit: TextView get() = requireView().findViewById(R.id.mTvTodayProfit)!!
/**
 * This is a plain androidx ViewPager rather than ViewPager2, so it takes a PagerAdapter and uses
 * addOnPageChangeListener.
 */
val Fragment.mViewPager: ViewPager get() = requireView().findViewById(R.id.mViewPager)!!
val Fragment.sign_divide: TextView get() = requireView().findViewById(R.id.sign_divide)!!
