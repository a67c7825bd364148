// Plain-source stand-in for the kotlin-android-extensions synthetics of
// res/layout/lcs_integral_activity_integral_home.xml (Activity receiver). Only the ids the code uses.
package kotlinx.android.synthetic.main.lcs_integral_activity_integral_home

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.lcs_integral_store.view.KeyboardLayout
import com.sina.lcs.lcs_integral_store.view.NullMenuEditText
import com.sina.lcs.lcs_integral_store.view.VerticalScrollTextView
import com.sina.lcs.lcs_integral_store.R

/**
 * Each getter calls Activity.findViewById, which searches the window's content. It resolves only
 * after setContentView has installed this layout. If the id is missing, the !! throws
 * NullPointerException. Every read walks the view tree again, so code that touches one view many
 * times can hold it in a local.
 */
val Activity.keyboardLayout: KeyboardLayout get() = findViewById(R.id.keyboardLayout)!!
/**
 * richStatusLayout is typed as plain View, so any class in the layout fits. For the narrower
 * types, the result is cast at the call site to the declared class, and a different class there
 * throws ClassCastException.
 */
val Activity.richStatusLayout: View get() = findViewById(R.id.richStatusLayout)!!
val Activity.iv_rich_back: ImageView get() = findViewById(R.id.iv_rich_back)!!
val Activity.tv_integral_rule: TextView get() = findViewById(R.id.tv_integral_rule)!!
/**
 * The refresh container is declared as the SmartRefreshLayout library class, so the layout must
 * use that class for this id.
 */
val Activity.lcs_integral_smartrefreshlayout: SmartRefreshLayout get() = findViewById(R.id.lcs_integral_smartrefreshlayout)!!
val Activity.rl_to_login: RelativeLayout get() = findViewById(R.id.rl_to_login)!!
val Activity.cl_header_gift: ConstraintLayout get() = findViewById(R.id.cl_header_gift)!!
val Activity.civ_genius: ImageView get() = findViewById(R.id.civ_genius)!!
val Activity.tv_genius_name: TextView get() = findViewById(R.id.tv_genius_name)!!
val Activity.tv_integral_detail: TextView get() = findViewById(R.id.tv_integral_detail)!!
val Activity.tv_cur_integral: TextView get() = findViewById(R.id.tv_cur_integral)!!
val Activity.tv_success_percent: TextView get() = findViewById(R.id.tv_success_percent)!!
val Activity.rich_progress: ProgressBar get() = findViewById(R.id.rich_progress)!!
val Activity.iv_gift_box: ImageView get() = findViewById(R.id.iv_gift_box)!!
val Activity.tv_progress_percentage: TextView get() = findViewById(R.id.tv_progress_percentage)!!
val Activity.tv_latest_gift: TextView get() = findViewById(R.id.tv_latest_gift)!!
val Activity.tv_look_gift: TextView get() = findViewById(R.id.tv_look_gift)!!
/**
 * The lookup is cast to this module's VerticalScrollTextView, so the id must name that view class
 * in the layout.
 */
val Activity.integral_scrolltextview: VerticalScrollTextView get() = findViewById(R.id.integral_scrolltextview)!!
val Activity.ll_shz_banner: LinearLayout get() = findViewById(R.id.ll_shz_banner)!!
val Activity.tv_sh_title: TextView get() = findViewById(R.id.tv_sh_title)!!
val Activity.tv_sz_index: TextView get() = findViewById(R.id.tv_sz_index)!!
val Activity.tv_sz_range: TextView get() = findViewById(R.id.tv_sz_range)!!
val Activity.ll_config_banner: LinearLayout get() = findViewById(R.id.ll_config_banner)!!
val Activity.tv_config_title: TextView get() = findViewById(R.id.tv_config_title)!!
val Activity.tv_config_sub_title: TextView get() = findViewById(R.id.tv_config_sub_title)!!
val Activity.tv_prediction_title: TextView get() = findViewById(R.id.tv_prediction_title)!!
val Activity.tv_stop_date: TextView get() = findViewById(R.id.tv_stop_date)!!
/**
 * ll_guess_percent is declared as ConstraintLayout rather than LinearLayout. The cast follows the
 * declared type, not the name, so the layout must use ConstraintLayout (or a subclass) for this
 * id.
 */
val Activity.ll_guess_percent: ConstraintLayout get() = findViewById(R.id.ll_guess_percent)!!
val Activity.tv_up_num: TextView get() = findViewById(R.id.tv_up_num)!!
val Activity.tv_down_num: TextView get() = findViewById(R.id.tv_down_num)!!
/**
 * lv_up_progress and lv_down_progress are typed View, so only View members such as layout params
 * are reachable without a further cast.
 */
val Activity.lv_up_progress: View get() = findViewById(R.id.lv_up_progress)!!
val Activity.lv_down_progress: View get() = findViewById(R.id.lv_down_progress)!!
val Activity.ll_not_guess: LinearLayout get() = findViewById(R.id.ll_not_guess)!!
val Activity.iv_integral_sub: ImageView get() = findViewById(R.id.iv_integral_sub)!!
/**
 * tv_integral_num is declared as the module's NullMenuEditText, so a read yields that class even
 * though the name starts with tv_.
 */
val Activity.tv_integral_num: NullMenuEditText get() = findViewById(R.id.tv_integral_num)!!
val Activity.iv_integral_plus: ImageView get() = findViewById(R.id.iv_integral_plus)!!
/**
 * btn_guess_up and btn_guess_down are typed TextView. A Button in the layout would also pass this
 * cast, because Button extends TextView, but the reverse does not hold for btn_refresh below.
 */
val Activity.btn_guess_up: TextView get() = findViewById(R.id.btn_guess_up)!!
val Activity.btn_guess_down: TextView get() = findViewById(R.id.btn_guess_down)!!
val Activity.ll_already_guess: LinearLayout get() = findViewById(R.id.ll_already_guess)!!
val Activity.tv_integral_desc: TextView get() = findViewById(R.id.tv_integral_desc)!!
val Activity.tv_integral_range: TextView get() = findViewById(R.id.tv_integral_range)!!
val Activity.tv_max_integral: TextView get() = findViewById(R.id.tv_max_integral)!!
val Activity.tv_bottom: TextView get() = findViewById(R.id.tv_bottom)!!
val Activity.rv_integral_exchange: RecyclerView get() = findViewById(R.id.rv_integral_exchange)!!
/**
 * btn_refresh must really be a Button (or a subclass) in the layout; a plain TextView with this id
 * throws ClassCastException on read.
 */
val Activity.btn_refresh: Button get() = findViewById(R.id.btn_refresh)!!
