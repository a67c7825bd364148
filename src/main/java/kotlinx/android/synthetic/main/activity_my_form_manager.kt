// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/activity_my_form_manager.xml
// (Activity receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.activity_my_form_manager

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R

val Activity.rl_titleBg_myFormManager_activity: RelativeLayout get() = findViewById(R.id.rl_titleBg_myFormManager_activity)!!
val Activity.fl_back_myFormManager_activity: FrameLayout get() = findViewById(R.id.fl_back_myFormManager_activity)!!
val Activity.cl_utilizePage_myFormManager_activity: ConstraintLayout get() = findViewById(R.id.cl_utilizePage_myFormManager_activity)!!
val Activity.tv_groupNames_myForManager_activity: TextView get() = findViewById(R.id.tv_groupNames_myForManager_activity)!!
val Activity.tv_more_myForManager_activity: TextView get() = findViewById(R.id.tv_more_myForManager_activity)!!
val Activity.rv_myFormManager_activity: RecyclerView get() = findViewById(R.id.rv_myFormManager_activity)!!
