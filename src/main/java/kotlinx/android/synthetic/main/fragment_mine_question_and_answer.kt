// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_mine_question_and_answer.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_mine_question_and_answer

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout

val Fragment.pl_quesAndAns_fragment: ProgressLayout get() = requireView().findViewById(R.id.pl_quesAndAns_fragment)!!
val Fragment.rv_quesAndAns_fragment: RecyclerView get() = requireView().findViewById(R.id.rv_quesAndAns_fragment)!!
