// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/lcs_quotation_my_stock_more_column_layout.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_quotation_my_stock_more_column_layout

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

/**
 * rootView looks up R.id.rootView through Activity.findViewById, so it works only after this
 * layout is set as content. It is typed View, so any class fits.
 */
val Activity.rootView: View get() = findViewById(R.id.rootView)!!
/**
 * The stock-setting layout's package also declares a topContainer, typed View there. Which one a
 * call site gets depends on its import, and R here comes from a different module.
 */
val Activity.topContainer: LinearLayout get() = findViewById(R.id.topContainer)!!
val Activity.pageBack: ImageView get() = findViewById(R.id.pageBack)!!
val Activity.tvGroup: TextView get() = findViewById(R.id.tvGroup)!!
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)!!
val Activity.tvIndex: TextView get() = findViewById(R.id.tvIndex)!!
val Activity.tvColumn: TextView get() = findViewById(R.id.tvColumn)!!
val Activity.rlSetting: RelativeLayout get() = findViewById(R.id.rlSetting)!!
val Activity.ivSearch: ImageView get() = findViewById(R.id.ivSearch)!!
val Activity.ivRefresh: ImageView get() = findViewById(R.id.ivRefresh)!!
val Activity.refreshView: SmartRefreshLayout get() = findViewById(R.id.refreshView)!!
val Activity.progress_layout: ProgressLayout get() = findViewById(R.id.progress_layout)!!
/**
 * rcList is likewise declared in both packages with the same RecyclerView type but a different R
 * class, so the import decides the id.
 */
val Activity.rcList: RecyclerView get() = findViewById(R.id.rcList)!!
