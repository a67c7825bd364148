// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_quotation_index_selected_stock.xml (View receiver). Only the ids the code uses;
// each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.lcs_quotation_index_selected_stock.view

import android.view.View
import android.widget.TextView
import com.sina.lcs.quotation.R

val View.stockName: TextView get() = findViewById(R.id.stockName)!!
val View.stockPrice: TextView get() = findViewById(R.id.stockPrice)!!
val View.stockUpDown: TextView get() = findViewById(R.id.stockUpDown)!!
val View.stockUpDownPre: TextView get() = findViewById(R.id.stockUpDownPre)!!
