// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_ask_question.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_ask_question

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R

/**
 * Each getter extends every Activity, not only the one showing this layout. The !! throws
 * NullPointerException when the id is absent from the current window, as before setContentView.
 * The result is cast to the declared type, so a view of another class throws ClassCastException on
 * access.
 */
val Activity.et_askQues_activity: EditText get() = findViewById(R.id.et_askQues_activity)!!
val Activity.iv_service_tag: ImageView get() = findViewById(R.id.iv_service_tag)!!
val Activity.iv_uploadImgBtn_askQuestion_activity: ImageView get() = findViewById(R.id.iv_uploadImgBtn_askQuestion_activity)!!
val Activity.iv_uploadImgClose_askQuestion_activity: ImageView get() = findViewById(R.id.iv_uploadImgClose_askQuestion_activity)!!
val Activity.iv_uploadImg_askQuestion_activity: ImageView get() = findViewById(R.id.iv_uploadImg_askQuestion_activity)!!
val Activity.ll_askBtn_askQuestion_activity: LinearLayout get() = findViewById(R.id.ll_askBtn_askQuestion_activity)!!
val Activity.ll_back_quesAndAns_headLayout: LinearLayout get() = findViewById(R.id.ll_back_quesAndAns_headLayout)!!
val Activity.ll_lookMore_askQuestion_activity: LinearLayout get() = findViewById(R.id.ll_lookMore_askQuestion_activity)!!
/**
 * Declared as ImageView, so any ImageView subclass in the layout passes the cast, but only
 * ImageView members can be reached without a further cast.
 */
val Activity.riv_avatar_quesAndAns_headLayout: ImageView get() = findViewById(R.id.riv_avatar_quesAndAns_headLayout)!!
val Activity.rl_lcsAnsweredListTitle_askQuestion_activity: RelativeLayout get() = findViewById(R.id.rl_lcsAnsweredListTitle_askQuestion_activity)!!
/**
 * Setting an adapter and then a layout manager through this getter searches the view tree twice;
 * keep the result in a local when it is read on every scroll or bind.
 */
val Activity.rv_answeredList_askQuestion_activity: RecyclerView get() = findViewById(R.id.rv_answeredList_askQuestion_activity)!!
/**
 * Activity.findViewById searches the whole window's view tree, so the headLayout ids resolve
 * wherever they sit in it, including inside included layouts.
 */
val Activity.tv_introduction_quesAndAns_headLayout: TextView get() = findViewById(R.id.tv_introduction_quesAndAns_headLayout)!!
val Activity.tv_name_quesAndAns_headLayout: TextView get() = findViewById(R.id.tv_name_quesAndAns_headLayout)!!
val Activity.tv_openIntroduction_quesAndAns_headLayout: TextView get() = findViewById(R.id.tv_openIntroduction_quesAndAns_headLayout)!!
val Activity.tv_praiseNum_quesAndAns_headLayout: TextView get() = findViewById(R.id.tv_praiseNum_quesAndAns_headLayout)!!
val Activity.tv_questionTextSize_askQuestion_activity: TextView get() = findViewById(R.id.tv_questionTextSize_askQuestion_activity)!!
val Activity.tv_servicePeopleNum_quesAndAns_headLayout: TextView get() = findViewById(R.id.tv_servicePeopleNum_quesAndAns_headLayout)!!
val Activity.tv_service_text: TextView get() = findViewById(R.id.tv_service_text)!!
val Activity.tv_tips_quesAndAns_headLayout: TextView get() = findViewById(R.id.tv_tips_quesAndAns_headLayout)!!
