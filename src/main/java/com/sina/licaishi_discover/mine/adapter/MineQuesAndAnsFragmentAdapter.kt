/*
 * Lists the user's own questions in a RecyclerView. Each row shows the question text, an
 * answer-status label, an unread dot, the ask time and a whole-number price. The adapter owns the
 * list: updateData refreshes or appends pages, and updateReadType marks a row read. A row click
 * first marks the row read, then sends analytics events, then opens that question's result screen
 * through the common module protocol.
 */
package com.sina.licaishi_discover.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.MyQuesList
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * 我的问答 问答列表
 */
class MineQuesAndAnsFragmentAdapter(dataList: MutableList<MyQuesList>,
                                    context: Context,
                                    private val eventName: String, private val status: String)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the caller's list object itself, not a copy, so the in-place changes made by
     * updateData and updateReadType also show up in the caller's list.
     */
    private val dataList: MutableList<MyQuesList> = dataList
    private var mContext: Context? = context

    /**
     * When isRefresh is true, the old rows are dropped before the new ones are added. When it is
     * false, the new rows are appended after the existing ones. Either way the whole list is
     * redrawn.
     */
    fun updateData(isRefresh: Boolean, dataList: MutableList<MyQuesList>) {
        if (isRefresh) {
            this.dataList.clear()
            this.dataList.addAll(dataList)
        } else {
            this.dataList.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    /**
     * Positions outside the list are ignored. Otherwise user_read becomes 1, so every later bind
     * of that row hides its unread dot.
     */
    fun updateReadType(position: Int) {
        if (position >= 0 && position < dataList.size) {
            dataList[position].user_read = 1
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_question_and_answer, parent, false)
        return MineQuesAndAnsFragmentViewHolder(itemView)
    }

    /**
     * This cast holds because onCreateViewHolder only ever creates
     * MineQuesAndAnsFragmentViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MineQuesAndAnsFragmentViewHolder).onBind(dataList[position], position, this, eventName, status)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * 我的问答 问答列表 item
     */
    class MineQuesAndAnsFragmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var tvTitle: TextView? = itemView.findViewById(R.id.tv_title_mineQuesAndAns_item)
        private var viewCircle: View? = itemView.findViewById(R.id.view_circle_mineQuesAndAns_item)
        private var tvAnswerType: TextView? = itemView.findViewById(R.id.tv_answerType_mineQuesAndAns_item)
        private var tvTime: TextView? = itemView.findViewById(R.id.tv_askQuesTime_mineQuesAndAns_item)
        private var tvYingYBNum: TextView? = itemView.findViewById(R.id.tv_yingYBNum_mineQuesAndAns_item)

        fun onBind(myQuesList: MyQuesList, position: Int, adapter: MineQuesAndAnsFragmentAdapter, eventName: String, status: String) {
            tvTitle?.text = myQuesList.question
            // A status other than 1, 2 or -1 sets neither the text nor the color of the label.
            when {
                myQuesList.status == 1 -> {
                    tvAnswerType?.text = "未解答"
                    tvAnswerType?.setTextColor(itemView.context.resources.getColor(R.color.lcs_color_gray))
                }
                myQuesList.status == 2 -> {
                    tvAnswerType?.text = "已解答"
                    tvAnswerType?.setTextColor(itemView.context.resources.getColor(R.color.lcs_color_theme))
                }
                myQuesList.status == -1 -> {
                    tvAnswerType?.text = "已失效"
                    tvAnswerType?.setTextColor(itemView.context.resources.getColor(R.color.lcs_color_gray))
                }
            }

            // INVISIBLE hides the dot but keeps its space, so the row layout does not shift when a
            // question is read.
            if (myQuesList.user_read == 0) {
                viewCircle?.visibility = View.VISIBLE
            } else {
                viewCircle?.visibility = View.INVISIBLE
            }

            tvTime?.text = myQuesList.c_time
            // The price is shown without its decimal part. For example, "12.50" has its dot at
            // index 2 and shows "12", "30" has no dot (index -1) and shows as is, and a null price
            // gives null text.
            val dotIndex = myQuesList.price?.indexOf(".")
            tvYingYBNum?.text = if (dotIndex != null && dotIndex >= 0)
                myQuesList.price?.substring(0, dotIndex) else myQuesList.price

            itemView.setOnClickListener {
                if (myQuesList.user_read == 0) {
                    // The list is redrawn through the adapter, and the dot is also hidden here
                    // directly so the change shows on this view at once. The position is the one
                    // captured at bind time.
                    adapter.updateReadType(position)
                    viewCircle?.visibility = View.INVISIBLE
                }
                // This extra unlock-list event is sent only when the adapter's status string is
                // exactly "1". The generic event below is sent on every click.
                if (TextUtils.equals(status, "1")) EventSender.sendEvent(
                        AppClickEvent().setElementContent("我的问答-解锁问答-“问答列表”点击")
                                .setLcsId(myQuesList.planner_id))
                AppClickEvent()
                        .setElementContent(eventName)
                        .setMessageTitle(myQuesList.question)
                        .setMessageId(myQuesList.id.toString())
                        .setLcsId(myQuesList.planner_id)
                        .send()
                // If getBaseApp or its protocol returns null, the safe-call chain skips the
                // navigation and the click does nothing more.
                ModuleProtocolUtils.getBaseApp(itemView.context)?.getCommonModuleProtocol()?.turnToQuestionResultActivity(itemView.context,
                        myQuesList.planner_id, myQuesList.id.toString())
            }
        }
    }
}
