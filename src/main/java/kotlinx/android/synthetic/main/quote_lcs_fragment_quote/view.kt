// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/quote_lcs_fragment_quote.xml with a View receiver: finds the id among the receiver's
// descendants. Only the ids the code uses; no view cache.
package kotlinx.android.synthetic.main.quote_lcs_fragment_quote.view

import android.view.View
import android.widget.ImageView
import com.sina.lcs.quotation.R

val View.iv_circle_toolbar_search: ImageView get() = findViewById(R.id.iv_circle_toolbar_search)!!
