// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_quotation_shape_new_fragment_grid.xml with a View receiver: finds the id among the
// receiver's descendants. Only the ids the code uses; no view cache.
package kotlinx.android.synthetic.main.lcs_quotation_shape_new_fragment_grid.view

import android.view.View
import android.widget.TextView
import com.sina.lcs.quotation.R

/**
 * View.findViewById searches the receiver itself and its descendants, returning the first match.
 * The receiver must therefore be the grid root or an ancestor of it. If an ancestor holds several
 * grids, every property resolves inside the first one found.
 */
val View.tv_name1: TextView get() = findViewById(R.id.tv_name1)!!
val View.tv_up1: TextView get() = findViewById(R.id.tv_up1)!!
val View.tv_source1: TextView get() = findViewById(R.id.tv_source1)!!
/**
 * Slot 1 of six: each slot n has tv_nameN, tv_upN and tv_sourceN as TextViews and sp_clickN as a
 * plain View. So for slot 3, the click target is sp_click3 and its texts are tv_name3, tv_up3 and
 * tv_source3.
 */
val View.sp_click1: View get() = findViewById(R.id.sp_click1)!!
val View.tv_name2: TextView get() = findViewById(R.id.tv_name2)!!
val View.tv_up2: TextView get() = findViewById(R.id.tv_up2)!!
val View.tv_source2: TextView get() = findViewById(R.id.tv_source2)!!
val View.sp_click2: View get() = findViewById(R.id.sp_click2)!!
val View.tv_name3: TextView get() = findViewById(R.id.tv_name3)!!
val View.tv_up3: TextView get() = findViewById(R.id.tv_up3)!!
val View.tv_source3: TextView get() = findViewById(R.id.tv_source3)!!
val View.sp_click3: View get() = findViewById(R.id.sp_click3)!!
/**
 * Slots 4 to 6 repeat the same four-id pattern. Adding a slot means adding four matching ids to
 * both the layout and this list.
 */
val View.tv_name4: TextView get() = findViewById(R.id.tv_name4)!!
val View.tv_up4: TextView get() = findViewById(R.id.tv_up4)!!
val View.tv_source4: TextView get() = findViewById(R.id.tv_source4)!!
val View.sp_click4: View get() = findViewById(R.id.sp_click4)!!
val View.tv_name5: TextView get() = findViewById(R.id.tv_name5)!!
val View.tv_up5: TextView get() = findViewById(R.id.tv_up5)!!
val View.tv_source5: TextView get() = findViewById(R.id.tv_source5)!!
val View.sp_click5: View get() = findViewById(R.id.sp_click5)!!
val View.tv_name6: TextView get() = findViewById(R.id.tv_name6)!!
val View.tv_up6: TextView get() = findViewById(R.id.tv_up6)!!
val View.tv_source6: TextView get() = findViewById(R.id.tv_source6)!!
/**
 * sp_click6 is typed View, so any view class in the layout satisfies it, and only View members are
 * reachable without a cast.
 */
val View.sp_click6: View get() = findViewById(R.id.sp_click6)!!
