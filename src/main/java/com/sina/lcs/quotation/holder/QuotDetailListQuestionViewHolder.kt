/*
 * Fills a question-and-answer list item from its model: the question text, a rounded approval rate
 * and a lock overlay shown when unlock is 0. Each bind installs a new click listener that captures
 * that model. The listener sends an analytics event and then opens the question result screen by
 * the model's id.
 */
package com.sina.lcs.quotation.holder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.lcs.quotation.util.QuotationHelper

/**
 *  问答holder
 * */
class QuotDetailListQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun onBind(model: QuotDetailListBigShotModel) {
        // An empty question leaves the previous text in place on a recycled view.
        if (!TextUtils.isEmpty(model.question)) {
            itemView.findViewById<TextView>(R.id.tv_question_item_quotDetailListQues).text = model.question
        }

        if (!TextUtils.isEmpty(model.score)) {
            // The score is parsed as a float and rounded; for example, "87.6" becomes "好评率88%".
            itemView.findViewById<TextView>(R.id.tv_praiseNum_item_quotDetailListQues).text = "好评率${model.score?.toFloat()?.let { Math.round(it) }}%"
        }

        // 还未解锁
        if (model.unlock == 0) {
            // Any unlock value other than 0 hides the overlay.
            itemView.findViewById<LinearLayout>(R.id.ll_lockBg_item_quotDetailListQues).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_lockBg_item_quotDetailListQues).visibility = View.GONE
        }
        // Replaces the listener from any earlier bind, so a click always uses the current model.
        itemView.setOnClickListener {
            // 个股详情 内容列表项点击 埋点
            AppClickEvent()
                    .setElementContent("个股详情-关联内容列表-内容列表项点击")
                    .setMessageTitle(model.question)
                    .setMessageId(model.id.toString())
                    .setMessageType(model.type)
                    .send()

            if (TextUtils.isEmpty(model.id.toString())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            QuotationHelper.getInstance().navigator.turnToQuestionResultActivity(itemView.context, model.id.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
