// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_invertment_consultant_layout.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_invertment_consultant_layout

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.sina.licaishi.R

/**
 * These 24 getters each walk the window's view tree again on every read, so code that touches
 * several of them inside a scroll or offset callback repeats those searches on each call.
 */
val Activity.abl_top: AppBarLayout get() = findViewById(R.id.abl_top)!!
val Activity.ctl_top: CollapsingToolbarLayout get() = findViewById(R.id.ctl_top)!!
val Activity.ctl_top_block: LinearLayout get() = findViewById(R.id.ctl_top_block)!!
val Activity.civ_avatar: ImageView get() = findViewById(R.id.civ_avatar)!!
val Activity.ll_top_info_block: LinearLayout get() = findViewById(R.id.ll_top_info_block)!!
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)!!
val Activity.tv_cert_number: TextView get() = findViewById(R.id.tv_cert_number)!!
val Activity.ll_tags: LinearLayout get() = findViewById(R.id.ll_tags)!!
val Activity.invertment_column_cl: RelativeLayout get() = findViewById(R.id.invertment_column_cl)!!
val Activity.invertment_column_back_img: ImageView get() = findViewById(R.id.invertment_column_back_img)!!
val Activity.invertment_column_header_img: ImageView get() = findViewById(R.id.invertment_column_header_img)!!
val Activity.invertment_column_name_tv: TextView get() = findViewById(R.id.invertment_column_name_tv)!!
val Activity.invertment_column_sumurry: TextView get() = findViewById(R.id.invertment_column_sumurry)!!
val Activity.tv_Optional_column_subscribe: TextView get() = findViewById(R.id.tv_Optional_column_subscribe)!!
val Activity.invertment_column_up_bg_cl: LinearLayout get() = findViewById(R.id.invertment_column_up_bg_cl)!!
val Activity.invertment_column_up_bg_tv: TextView get() = findViewById(R.id.invertment_column_up_bg_tv)!!
/**
 * Declared as FrameLayout, so the view with this id must be a FrameLayout or a subclass, or access
 * throws ClassCastException.
 */
val Activity.tv_back: FrameLayout get() = findViewById(R.id.tv_back)!!
/**
 * iv_back is also declared for activity_hotstocklist and activity_my_vip. Each version resolves
 * R.id.iv_back in the window it is called on, and the import picks the package.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)!!
val Activity.civ_avatar2: ImageView get() = findViewById(R.id.civ_avatar2)!!
val Activity.tv_name2: TextView get() = findViewById(R.id.tv_name2)!!
val Activity.tv_follow2: TextView get() = findViewById(R.id.tv_follow2)!!
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)!!
/**
 * activity_my_follow declares vp_list with the same id and type, so either import returns the same
 * view.
 */
val Activity.vp_list: ViewPager get() = findViewById(R.id.vp_list)!!
val Activity.fl_video_full: FrameLayout get() = findViewById(R.id.fl_video_full)!!
