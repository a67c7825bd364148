// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/item_fpah.xml
// (View receiver). Only the ids the code uses; each access is a findViewById.
package kotlinx.android.synthetic.main.item_fpah.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sina.licaishi_discover.R

val View.iv_photo: ImageView get() = findViewById(R.id.iv_photo)!!
val View.tv_lcs_name: TextView get() = findViewById(R.id.tv_lcs_name)!!
val View.tv_lcs_tag: TextView get() = findViewById(R.id.tv_lcs_tag)!!
val View.tv_type: TextView get() = findViewById(R.id.tv_type)!!
val View.tv_lcs_summary: TextView get() = findViewById(R.id.tv_lcs_summary)!!
