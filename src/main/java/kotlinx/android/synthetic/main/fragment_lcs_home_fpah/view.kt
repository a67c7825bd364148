// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/fragment_lcs_home_fpah.xml (View receiver). Only the ids the code uses; each access is a
// findViewById. The code reaches both only with ?., so they are nullable.
package kotlinx.android.synthetic.main.fragment_lcs_home_fpah.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R

val View.rv: RecyclerView? get() = findViewById(R.id.rv)
val View.tv_group_name: TextView? get() = findViewById(R.id.tv_group_name)
