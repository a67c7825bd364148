// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_pay.xml
// (Activity receiver). Only the ids PayConfirmNewActivity uses; each access is a findViewById.
package kotlinx.android.synthetic.main.activity_pay

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sina.licaishi.R

/**
 * These 36 getters each do a fresh tree search guarded by !!. Any id missing from the window, as
 * in an Activity showing another layout, throws NullPointerException on first read.
 */
val Activity.btn_sure: Button get() = findViewById(R.id.btn_sure)!!
/**
 * cb_check and the four checkbox_ getters are typed CheckBox, so checked state can be read and set
 * directly. The cast throws ClassCastException if the layout uses another widget class for these
 * ids.
 */
val Activity.cb_check: CheckBox get() = findViewById(R.id.cb_check)!!
val Activity.checkbox_hwpay: CheckBox get() = findViewById(R.id.checkbox_hwpay)!!
val Activity.checkbox_virtural: CheckBox get() = findViewById(R.id.checkbox_virtural)!!
val Activity.checkbox_wxpay: CheckBox get() = findViewById(R.id.checkbox_wxpay)!!
val Activity.checkbox_zfb: CheckBox get() = findViewById(R.id.checkbox_zfb)!!
val Activity.iv_buy_peep: ImageView get() = findViewById(R.id.iv_buy_peep)!!
val Activity.iv_coupon_arrow: ImageView get() = findViewById(R.id.iv_coupon_arrow)!!
/**
 * Declared as RelativeLayout rather than View, so the view for each lay_ id must be a
 * RelativeLayout or a subclass.
 */
val Activity.lay_hwpay: RelativeLayout get() = findViewById(R.id.lay_hwpay)!!
val Activity.lay_pkg_serve_time: RelativeLayout get() = findViewById(R.id.lay_pkg_serve_time)!!
val Activity.lay_virtual: RelativeLayout get() = findViewById(R.id.lay_virtual)!!
val Activity.lay_wxpay: RelativeLayout get() = findViewById(R.id.lay_wxpay)!!
val Activity.lay_zfb: RelativeLayout get() = findViewById(R.id.lay_zfb)!!
val Activity.lcs_page: TextView get() = findViewById(R.id.lcs_page)!!
val Activity.lcs_page_course: TextView get() = findViewById(R.id.lcs_page_course)!!
val Activity.ll_agreement: LinearLayout get() = findViewById(R.id.ll_agreement)!!
val Activity.ll_order_countdown: LinearLayout get() = findViewById(R.id.ll_order_countdown)!!
val Activity.ll_order_info: LinearLayout get() = findViewById(R.id.ll_order_info)!!
val Activity.ll_pay_type: LinearLayout get() = findViewById(R.id.ll_pay_type)!!
val Activity.noticeTxt: TextView get() = findViewById(R.id.noticeTxt)!!
val Activity.rl_coupon: RelativeLayout get() = findViewById(R.id.rl_coupon)!!
val Activity.tv_coupon_number: TextView get() = findViewById(R.id.tv_coupon_number)!!
/**
 * When this text is refreshed on every tick of a repeating timer, holding the result avoids one
 * tree search per tick.
 */
val Activity.tv_order_countdown: TextView get() = findViewById(R.id.tv_order_countdown)!!
val Activity.tv_order_no: TextView get() = findViewById(R.id.tv_order_no)!!
val Activity.tv_order_time: TextView get() = findViewById(R.id.tv_order_time)!!
val Activity.tv_pay_money: TextView get() = findViewById(R.id.tv_pay_money)!!
val Activity.tv_price: TextView get() = findViewById(R.id.tv_price)!!
val Activity.tv_serve_time: TextView get() = findViewById(R.id.tv_serve_time)!!
val Activity.tv_serve_time_title: TextView get() = findViewById(R.id.tv_serve_time_title)!!
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)!!
val Activity.tv_type: TextView get() = findViewById(R.id.tv_type)!!
val Activity.tv_virtual: TextView get() = findViewById(R.id.tv_virtual)!!
/**
 * The view_ getters are typed View, so their class check cannot fail; only a missing id can,
 * through !!.
 */
val Activity.view_hw_pay_div: View get() = findViewById(R.id.view_hw_pay_div)!!
val Activity.view_pay_div: View get() = findViewById(R.id.view_pay_div)!!
val Activity.view_pay_div2: View get() = findViewById(R.id.view_pay_div2)!!
val Activity.view_service_time_div: View get() = findViewById(R.id.view_service_time_div)!!
