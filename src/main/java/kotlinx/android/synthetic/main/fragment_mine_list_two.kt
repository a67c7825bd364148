// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_mine_list_two.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_mine_list_two

import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.sina.licaishi.R

val Fragment.mMineWelfare: RelativeLayout get() = requireView().findViewById(R.id.mMineWelfare)!!
