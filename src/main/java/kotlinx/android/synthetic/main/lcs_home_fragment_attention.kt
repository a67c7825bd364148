// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_home_fragment_attention.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_home_fragment_attention

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.sina.licaishi_discover.R

val Fragment.mViewPager: ViewPager2 get() = requireView().findViewById(R.id.mViewPager)!!
val Fragment.tv_attention_more: TextView get() = requireView().findViewById(R.id.tv_attention_more)!!
val Fragment.ivAnswerQuestion: ImageView get() = requireView().findViewById(R.id.ivAnswerQuestion)!!
val Fragment.ivEmptyAttention: ImageView get() = requireView().findViewById(R.id.ivEmptyAttention)!!
val Fragment.tvEmptyAttention: TextView get() = requireView().findViewById(R.id.tvEmptyAttention)!!
val Fragment.llRightContainer: LinearLayout get() = requireView().findViewById(R.id.llRightContainer)!!
val Fragment.tv_fragment_title: TextView get() = requireView().findViewById(R.id.tv_fragment_title)!!
val Fragment.llIndicator: LinearLayout get() = requireView().findViewById(R.id.llIndicator)!!
