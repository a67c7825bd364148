// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_talk_detail.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_talk_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout

/**
 * Every read repeats the view-tree search and throws NullPointerException when the id is absent
 * from the current content view. Code that touches several of these in a loop or scroll callback
 * can keep the result in a local.
 */
val Activity.ivExpandText: ImageView get() = findViewById(R.id.ivExpandText)!!
val Activity.tailDetailHeaderAttention: TextView get() = findViewById(R.id.tailDetailHeaderAttention)!!
val Activity.tailDetailHeaderAttentionTv: TextView get() = findViewById(R.id.tailDetailHeaderAttentionTv)!!
val Activity.tailDetailHeaderBack: ImageView get() = findViewById(R.id.tailDetailHeaderBack)!!
val Activity.tailDetailHeaderIv: ImageView get() = findViewById(R.id.tailDetailHeaderIv)!!
val Activity.tailDetailHeaderPersonCount: TextView get() = findViewById(R.id.tailDetailHeaderPersonCount)!!
val Activity.tailDetailHeaderTitle: TextView get() = findViewById(R.id.tailDetailHeaderTitle)!!
val Activity.tailDetailTitleAttention: TextView get() = findViewById(R.id.tailDetailTitleAttention)!!
val Activity.talkAppBar: AppBarLayout get() = findViewById(R.id.talkAppBar)!!
/**
 * LcsRefreshLayout is a different class from the SmartRefreshLayout used for refresh_layout in
 * activity_subject_detail. Refresh calls copied between these screens must match this type.
 */
val Activity.talkDetailRefresh: LcsRefreshLayout get() = findViewById(R.id.talkDetailRefresh)!!
val Activity.talkDetailRv: RecyclerView get() = findViewById(R.id.talkDetailRv)!!
val Activity.talkDetailTitle: ConstraintLayout get() = findViewById(R.id.talkDetailTitle)!!
val Activity.talkDetailTitleBar: LinearLayout get() = findViewById(R.id.talkDetailTitleBar)!!
val Activity.talkDetailTitleTv: TextView get() = findViewById(R.id.talkDetailTitleTv)!!
/**
 * titleBack and tailDetailHeaderBack are separate ids. Each getter finds only its own view, so a
 * click listener set on one is not triggered by taps on the other.
 */
val Activity.titleBack: ImageView get() = findViewById(R.id.titleBack)!!
val Activity.tvBrandDesc: TextView get() = findViewById(R.id.tvBrandDesc)!!
