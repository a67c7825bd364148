// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_bind.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_bind

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sina.licaishi.R

val Activity.btn_bind: Button get() = findViewById(R.id.btn_bind)!!
val Activity.et_code: EditText get() = findViewById(R.id.et_code)!!
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)!!
val Activity.iv_toolbar: ImageView get() = findViewById(R.id.iv_toolbar)!!
val Activity.tv_get_captcha_code: TextView get() = findViewById(R.id.tv_get_captcha_code)!!
