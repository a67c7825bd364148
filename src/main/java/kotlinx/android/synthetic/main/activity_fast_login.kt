// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_fast_login.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_fast_login

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sina.licaishi.R

/**
 * The !! turns a missing id into a NullPointerException at the point of access. Reading any of
 * these before setContentView, or from an Activity whose layout lacks the id, fails at once
 * instead of giving null.
 */
val Activity.btn_login_action: Button get() = findViewById(R.id.btn_login_action)!!
val Activity.btn_login_action2: Button get() = findViewById(R.id.btn_login_action2)!!
val Activity.et_login_code: EditText get() = findViewById(R.id.et_login_code)!!
val Activity.et_login_phone: EditText get() = findViewById(R.id.et_login_phone)!!
val Activity.et_login_phone2: EditText get() = findViewById(R.id.et_login_phone2)!!
val Activity.et_login_pwd: EditText get() = findViewById(R.id.et_login_pwd)!!
val Activity.iv_clean_phone: ImageView get() = findViewById(R.id.iv_clean_phone)!!
val Activity.iv_clean_phone2: ImageView get() = findViewById(R.id.iv_clean_phone2)!!
val Activity.iv_clean_pwd: ImageView get() = findViewById(R.id.iv_clean_pwd)!!
val Activity.iv_lcs_lookpwd: ImageView get() = findViewById(R.id.iv_lcs_lookpwd)!!
/**
 * activity_bind declares an iv_toolbar getter for the same id in another package. The import
 * decides which one a file calls, and either one returns the view with that id in the current
 * window.
 */
val Activity.iv_toolbar: ImageView get() = findViewById(R.id.iv_toolbar)!!
val Activity.layout_login_code: LinearLayout get() = findViewById(R.id.layout_login_code)!!
val Activity.layout_login_password: LinearLayout get() = findViewById(R.id.layout_login_password)!!
val Activity.ll_login_code: LinearLayout get() = findViewById(R.id.ll_login_code)!!
/**
 * Typed only as View, so the cast cannot fail on class, and callers get only View members such as
 * visibility and click handling.
 */
val Activity.protocol_tips: View get() = findViewById(R.id.protocol_tips)!!
val Activity.protocol_tips_text: View get() = findViewById(R.id.protocol_tips_text)!!
val Activity.tv_code: TextView get() = findViewById(R.id.tv_code)!!
val Activity.tv_communityConvention_settingLay_fastLogin_activity: TextView get() = findViewById(R.id.tv_communityConvention_settingLay_fastLogin_activity)!!
val Activity.tv_forgetpwd_action: TextView get() = findViewById(R.id.tv_forgetpwd_action)!!
val Activity.tv_get_code: TextView get() = findViewById(R.id.tv_get_code)!!
val Activity.tv_pasword: TextView get() = findViewById(R.id.tv_pasword)!!
val Activity.tv_protocol_login: TextView get() = findViewById(R.id.tv_protocol_login)!!
val Activity.tv_weixin_login: TextView get() = findViewById(R.id.tv_weixin_login)!!
/**
 * Also typed as View, so only a missing id can make this access fail.
 */
val Activity.v_radio: View get() = findViewById(R.id.v_radio)!!
