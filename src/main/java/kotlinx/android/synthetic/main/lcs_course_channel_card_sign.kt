// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_course_channel_card_sign.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_course_channel_card_sign

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import sina.com.cn.courseplugin.R

val Fragment.mFlCardSign: FrameLayout get() = requireView().findViewById(R.id.mFlCardSign)!!
val Fragment.mFlCardSign_already: FrameLayout get() = requireView().findViewById(R.id.mFlCardSign_already)!!
val Fragment.mSignLine: View get() = requireView().findViewById(R.id.mSignLine)!!
val Fragment.mRvCardSign: RecyclerView get() = requireView().findViewById(R.id.mRvCardSign)!!
val Fragment.mTvScore: TextView get() = requireView().findViewById(R.id.mTvScore)!!
val Fragment.mTvScoreLine: TextView get() = requireView().findViewById(R.id.mTvScoreLine)!!
val Fragment.mTvSignDays: TextView get() = requireView().findViewById(R.id.mTvSignDays)!!
