// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_landscape_tips.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_landscape_tips

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

/**
 * requestAttention and subscribeFuture are separate RelativeLayouts. Each getter fetches only its
 * container, and the child views are reached through their own getters below, not through the
 * container.
 */
val Fragment.requestAttention: RelativeLayout get() = requireView().findViewById(R.id.requestAttention)!!
val Fragment.raHeadImage: ImageView get() = requireView().findViewById(R.id.raHeadImage)!!
val Fragment.raName: TextView get() = requireView().findViewById(R.id.raName)!!
val Fragment.raAttention: TextView get() = requireView().findViewById(R.id.raAttention)!!
/**
 * raClose and sfClose are distinct ids, so each close button is wired separately. A listener on
 * raClose is not invoked by taps on sfClose.
 */
val Fragment.raClose: ImageView get() = requireView().findViewById(R.id.raClose)!!
val Fragment.subscribeFuture: RelativeLayout get() = requireView().findViewById(R.id.subscribeFuture)!!
val Fragment.sfHeadImage: ImageView get() = requireView().findViewById(R.id.sfHeadImage)!!
val Fragment.sfTitle: TextView get() = requireView().findViewById(R.id.sfTitle)!!
val Fragment.sfTimeTv: TextView get() = requireView().findViewById(R.id.sfTimeTv)!!
val Fragment.sfBook: TextView get() = requireView().findViewById(R.id.sfBook)!!
val Fragment.sfClose: ImageView get() = requireView().findViewById(R.id.sfClose)!!
