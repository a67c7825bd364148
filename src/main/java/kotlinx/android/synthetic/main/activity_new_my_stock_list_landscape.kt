// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/activity_new_my_stock_list_landscape.xml (Activity receiver). Only the ids the code
// uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_new_my_stock_list_landscape

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sina.lcs.quotation.R

val Activity.ll_lockBtn_newMyStockListLand_activity: LinearLayout get() = findViewById(R.id.ll_lockBtn_newMyStockListLand_activity)!!
val Activity.iv_newMyStockListLand_activity: ImageView get() = findViewById(R.id.iv_newMyStockListLand_activity)!!
val Activity.tv_newMyStockListLand_activity: TextView get() = findViewById(R.id.tv_newMyStockListLand_activity)!!
val Activity.iv_toVerticalBtn_newMyStockListLand_activity: ImageView get() = findViewById(R.id.iv_toVerticalBtn_newMyStockListLand_activity)!!
