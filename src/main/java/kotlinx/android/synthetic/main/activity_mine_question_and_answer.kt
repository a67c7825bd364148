// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_mine_question_and_answer.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_mine_question_and_answer

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.licaishi.R

val Activity.tl_quesAndAns_activity: TabLayout get() = findViewById(R.id.tl_quesAndAns_activity)!!
val Activity.vp_quesAndAns_activity: ViewPager get() = findViewById(R.id.vp_quesAndAns_activity)!!
val Activity.cl_questionBtn_quesAndAns_activity: ConstraintLayout get() = findViewById(R.id.cl_questionBtn_quesAndAns_activity)!!
val Activity.iv_back_mineQuesAnsAns_activity: ImageView get() = findViewById(R.id.iv_back_mineQuesAnsAns_activity)!!
