// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_subject_detail.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_subject_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

/**
 * Each getter looks the id up in the Activity's current content view and asserts non-null. Reading
 * any of them before setContentView, or on an Activity whose layout lacks the id, throws
 * NullPointerException.
 */
val Activity.app_bar_layout: AppBarLayout get() = findViewById(R.id.app_bar_layout)!!
/**
 * The declared type drives the cast. This must be the androidx Toolbar, and a view of any other
 * class under this id throws ClassCastException on access.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.iv_rounded: ImageView get() = findViewById(R.id.iv_rounded)!!
val Activity.iv_play: ImageView get() = findViewById(R.id.iv_play)!!
/**
 * tv_title is also declared with a Fragment receiver in the dialog_pay_ask_question package. The
 * receiver type and the import decide which of the two a call binds to.
 */
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)!!
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)!!
val Activity.recycler_view_shares: RecyclerView get() = findViewById(R.id.recycler_view_shares)!!
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)!!
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)!!
val Activity.recycler_view_content: RecyclerView get() = findViewById(R.id.recycler_view_content)!!
val Activity.progress_layout: ProgressLayout get() = findViewById(R.id.progress_layout)!!
val Activity.fl_container: FrameLayout get() = findViewById(R.id.fl_container)!!
