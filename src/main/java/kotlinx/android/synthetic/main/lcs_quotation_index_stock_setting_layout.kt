// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_quotation_index_stock_setting_layout.xml (Activity receiver). Only the ids the code
// uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_quotation_index_stock_setting_layout

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R

val Activity.topContainer: View get() = findViewById(R.id.topContainer)!!
val Activity.pageBack: View get() = findViewById(R.id.pageBack)!!
val Activity.tv_select_group: TextView get() = findViewById(R.id.tv_select_group)!!
val Activity.categorySetting: View get() = findViewById(R.id.categorySetting)!!
val Activity.stockContainer: FrameLayout get() = findViewById(R.id.stockContainer)!!
val Activity.rcList: RecyclerView get() = findViewById(R.id.rcList)!!
