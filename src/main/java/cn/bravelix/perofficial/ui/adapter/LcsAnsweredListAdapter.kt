/*
 * Binds answered-question rows for a RecyclerView from a mutable list supplied by the caller,
 * which the adapter edits in place. updateData replaces or appends rows, sizeLimit can cap how
 * many rows are shown, and updateLockType flips one row to unlocked after a purchase. Each row
 * shows the question, its rating and a lock overlay. For a logged-in user, a tap opens
 * QuestionResultActivity for a result, passing the row id.
 */
package cn.bravelix.perofficial.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.model.LcsAnsweredListModel
import cn.bravelix.perofficial.ui.activity.QuestionResultActivity
import cn.bravelix.perofficial.util.UserUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R

/**
 * The caller's list instance is cleared and appended to here, so the caller sees every change.
 */
class LcsAnsweredListAdapter(private val dataList: MutableList<LcsAnsweredListModel.Qa>, activity: Activity)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mActivity: Activity? = activity
    /**
     * A value of 0 or less means no cap. It only takes effect when it is smaller than the list
     * size.
     */
    private var limit = 0

    /**
     * On refresh the rows are replaced, otherwise they are appended; both paths redraw the whole
     * list.
     */
    fun updateData(isRefresh: Boolean, dataList: List<LcsAnsweredListModel.Qa>)
    {
        if (isRefresh) {//刷新列表
            this.dataList.clear()
            this.dataList.addAll(dataList)
        } else {//加载更多
            this.dataList.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    /**
     * This does not notify the view, so the new cap shows only after the next redraw.
     */
    fun sizeLimit(limit: Int)
    {
        this.limit = limit
    }

    /**
     * 提问解锁后，刷新对应item显示
     */
    fun updateLockType(id: String?) {
        // A non-numeric id makes toInt throw. A null id matches nothing but the list still
        // redraws. Example: with id "42", the first visible row with id 42 gets unlock = 1.
        var conversionId = id?.toInt()
        // The search covers only itemCount rows, so with limit 3 over 10 items, rows from index 3
        // onward are never matched.
        val lastIndex = itemCount - 1
        if (lastIndex >= 0) {
            for (i in 0 .. lastIndex) {
                val modelId = dataList[i].id
                if (conversionId != null && modelId == conversionId) {
                    dataList[i].unlock = 1
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mActivity)
        val view = inflater.inflate(R.layout.item_lcs_ques_and_ans_answered, parent, false)
        return LcsAnsweredListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as LcsAnsweredListViewHolder
        itemHolder.onBind(dataList[position], mActivity)
    }

    override fun getItemCount(): Int {
        // Examples: limit 3 with 10 items gives 3; limit 3 with 2 items gives 2; limit 0 gives the
        // full size.
        return if (limit > 0 && limit < dataList.size) {
            limit
        } else {
            dataList.size
        }
    }

    class LcsAnsweredListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private var tvTitle: TextView? = null
        private var tvPraiseNum: TextView? = null
        private var llLockBg: LinearLayout? = null

        /**
         * The views are looked up once per holder and reused across binds.
         */
        init {
            tvTitle = itemView.findViewById(R.id.tv_title_lcsQuesAndAns_answeredItem)
            tvPraiseNum = itemView.findViewById(R.id.tv_praiseNum_lcsQuesAndAns_answeredItem)
            llLockBg = itemView.findViewById(R.id.ll_lockBg_lcsQuesAndAns_answeredItem)
        }

        fun onBind(qa: LcsAnsweredListModel.Qa, activity: Activity?) {
            tvTitle?.text = qa.question
            tvPraiseNum?.text = "好评率 ${qa.score}%"

            // Only unlock == 0 shows the lock overlay; any other value hides it.
            if (qa.unlock == 0) {
                llLockBg?.visibility = View.VISIBLE
            } else {
                llLockBg?.visibility = View.GONE
            }

            // The listener is reattached on each bind so it captures the current row's qa.
            itemView.setOnClickListener {
                // The detail screen opens only when UserUtil.isToLogin returns false. Request code
                // 0 routes its result to the activity's onActivityResult.
                if (!UserUtil.isToLogin(activity)) {//判断是否登录
                    val intent = Intent(activity, QuestionResultActivity::class.java)
                    // The id is sent as a string under "qa_id", the same string form that
                    // updateLockType parses back.
                    intent.putExtra("qa_id", qa.id.toString())
                    activity?.startActivityForResult(intent, 0)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
