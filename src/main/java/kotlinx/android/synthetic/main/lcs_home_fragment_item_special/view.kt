// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_home_fragment_item_special.xml (View receiver). Only the ids the code uses; each
// access is a findViewById.
package kotlinx.android.synthetic.main.lcs_home_fragment_item_special.view

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R

val View.rv_special: RecyclerView get() = findViewById(R.id.rv_special)!!
val View.ll_more: LinearLayout get() = findViewById(R.id.ll_more)!!
