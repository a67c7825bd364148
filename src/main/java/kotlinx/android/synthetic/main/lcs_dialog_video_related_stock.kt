// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_dialog_video_related_stock.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_dialog_video_related_stock

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R
import com.sina.licaishi_discover.sections.view.TouchConstrainLayout

val Fragment.close: View get() = requireView().findViewById(R.id.close)!!
val Fragment.topContainer: TouchConstrainLayout get() = requireView().findViewById(R.id.topContainer)!!
val Fragment.rvRelatedStock: RecyclerView get() = requireView().findViewById(R.id.rvRelatedStock)!!
