// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_user_mine_item.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_user_mine_item

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.IndicatorPageView

val Fragment.itemMyVp2: ViewPager2 get() = requireView().findViewById(R.id.itemMyVp2)!!
val Fragment.indicator1: View get() = requireView().findViewById(R.id.indicator1)!!
val Fragment.indicator2: View get() = requireView().findViewById(R.id.indicator2)!!
val Fragment.quickInputViewPager: IndicatorPageView get() = requireView().findViewById(R.id.quickInputViewPager)!!
val Fragment.mMineWechat: RelativeLayout get() = requireView().findViewById(R.id.mMineWechat)!!
val Fragment.mMineAdvice: RelativeLayout get() = requireView().findViewById(R.id.mMineAdvice)!!
val Fragment.mMineSetting: RelativeLayout get() = requireView().findViewById(R.id.mMineSetting)!!
val Fragment.rl_hotline: RelativeLayout get() = requireView().findViewById(R.id.rl_hotline)!!
