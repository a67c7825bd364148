// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_lcs_live_end.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_lcs_live_end

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R

/**
 * Typed as plain View, so the class check cannot fail and only View members are available without
 * a cast.
 */
val Activity.answerModel: View get() = findViewById(R.id.answerModel)!!
val Activity.iv_answer_avatar: ImageView get() = findViewById(R.id.iv_answer_avatar)!!
/**
 * Read again on every access, like every getter here; store it when both a listener and an image
 * are set on it.
 */
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)!!
val Activity.iv_large: ImageView get() = findViewById(R.id.iv_large)!!
val Activity.live_popularity_num: View get() = findViewById(R.id.live_popularity_num)!!
val Activity.ll_answer_block: LinearLayout get() = findViewById(R.id.ll_answer_block)!!
val Activity.ll_live_tip: LinearLayout get() = findViewById(R.id.ll_live_tip)!!
/**
 * The only getter in this file without !!. It gives null when the window has no mAnswerList view,
 * so callers must null-check it, while every other getter here throws NullPointerException
 * instead.
 */
val Activity.mAnswerList: RecyclerView? get() = findViewById(R.id.mAnswerList)
val Activity.operation: View get() = findViewById(R.id.operation)!!
val Activity.rl_forecast: RelativeLayout get() = findViewById(R.id.rl_forecast)!!
val Activity.rl_playback: RelativeLayout get() = findViewById(R.id.rl_playback)!!
/**
 * Typed with a fully qualified custom view class, so the view inflated for room_info must be that
 * class or a subclass, or access throws ClassCastException.
 */
val Activity.room_info: cn.bravelix.perofficial.ui.view.LiveArchorInfoView get() = findViewById(R.id.room_info)!!
val Activity.rv_live: RecyclerView get() = findViewById(R.id.rv_live)!!
val Activity.tv_answer_desc: TextView get() = findViewById(R.id.tv_answer_desc)!!
val Activity.tv_answer_name: TextView get() = findViewById(R.id.tv_answer_name)!!
val Activity.tv_answer_number: TextView get() = findViewById(R.id.tv_answer_number)!!
val Activity.tv_answer_rate: TextView get() = findViewById(R.id.tv_answer_rate)!!
val Activity.tv_back_title: TextView get() = findViewById(R.id.tv_back_title)!!
val Activity.tv_fore_time: TextView get() = findViewById(R.id.tv_fore_time)!!
val Activity.tv_fore_title: TextView get() = findViewById(R.id.tv_fore_title)!!
val Activity.tv_order: TextView get() = findViewById(R.id.tv_order)!!
val Activity.tv_service_num_text: TextView get() = findViewById(R.id.tv_service_num_text)!!
