// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_live_intro.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_live_intro

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

val Fragment.image_show_detail: ImageView get() = requireView().findViewById(R.id.image_show_detail)!!
