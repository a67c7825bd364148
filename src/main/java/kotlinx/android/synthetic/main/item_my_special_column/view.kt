// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/item_my_special_column.xml
// (View receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.item_my_special_column.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sina.licaishi.R

val View.iv_logo: ImageView get() = findViewById(R.id.iv_logo)!!
val View.tv_title: TextView get() = findViewById(R.id.tv_title)!!
val View.tv_content: TextView get() = findViewById(R.id.tv_content)!!
val View.tv_notice: TextView get() = findViewById(R.id.tv_notice)!!
val View.tv_divide: TextView get() = findViewById(R.id.tv_divide)!!
val View.tv_attention: TextView get() = findViewById(R.id.tv_attention)!!
