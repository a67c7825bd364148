/*
 * Binds one adviser Q&A card on the home list from an AnswerModel: avatar, name, summary, rating,
 * served-customer count, a row of tag chips and a nested list of answers. onBindData fills the
 * views and hands tags to setTags, which reuses, trims or adds TextView children (new ones come
 * from getTagView). It hands answers to setAnswerList, which keeps one adapter per holder. The
 * bound model is kept in mModel, and the click listeners read it at tap time, so they act on the
 * most recently bound model. Avatar, name and tag taps report the user id; a tap on the rest of
 * the card reports both id and name.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.view.IgnoreTouchEvtRecyclerView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.listener.InvestmentAnswerClickListener
import com.sina.licaishilibrary.model.AnswerModel
import com.sina.licaishilibrary.model.Questions
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.pelrezo.framework.util.ScreenUtil

/**
 * @description 首页投顾问答ViewHolder
 */
class LcsHomeInvestmentAnswerViewHolder(itemView: View, var mListener: InvestmentAnswerClickListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * A null model returns at once, leaving the previously bound content, mModel and listeners in
     * place.
     */
    fun onBindData(model: AnswerModel?) {
        if (model == null) {
            return
        }
        mModel = model
        Glide.with(itemView.context).load(model.image).into(itemView.findViewById<ImageView>(R.id.riv_avatar))
        itemView.findViewById<TextView>(R.id.tv_name).text = model.name
        // TextUtils.isEmpty covers both null and an empty remark, and either shows fixed
        // placeholder text instead of a blank line.
        if (TextUtils.isEmpty(model.q_a_remark)) {
            itemView.findViewById<TextView>(R.id.tv_summary).text = "暂无介绍"
        } else {
            itemView.findViewById<TextView>(R.id.tv_summary).text = model.q_a_remark
        }
        // The score is rounded to a whole percent, so a score of 87.6 becomes 88%.
        itemView.findViewById<TextView>(R.id.tv_good_rate).text = model.q_a_score?.let { Math.round(it.toFloat()) }.toString() + "%"
        // Counts of 10000 and above are always shown, scaled to tens of thousands with one decimal
        // and a w suffix: 12345 / 10000.0 = 1.2345, printed as 1.2w. Smaller counts appear only
        // when show_server_customer is 1; otherwise the label is hidden and the number cleared.
        if (model.server_customer > 9999) {
            itemView.findViewById<TextView>(R.id.tv_service_text).visibility = View.VISIBLE
            val workCount = model.server_customer / 10000.0f
            itemView.findViewById<TextView>(R.id.tv_answer_num).text = String.format("%.1f", workCount) + "w"
        } else if (model.show_server_customer == 1) {
            itemView.findViewById<TextView>(R.id.tv_service_text).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_answer_num).text = model.server_customer.toString()
        } else {
            itemView.findViewById<TextView>(R.id.tv_service_text).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_answer_num).text = ""
        }
        setTags(model)
        // The answer list is refreshed only for a non-null name; with a null name it keeps
        // whatever the previous bind put there.
        model.name?.let { setAnswerList(it, model.questions) }
        // Listeners are reattached on every bind and read mModel when tapped rather than capturing
        // model. The tracking call runs on every path, including the early return for a missing
        // id, and is the only action when mListener is null.
        itemView.findViewById<RoundedImageView>(R.id.riv_avatar).setOnClickListener(View.OnClickListener { v ->
            if (mListener != null) {
                val s_uid: String? = mModel?.s_uid?.toString()
                if (s_uid == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }
                mListener!!.onClickAvatar(s_uid)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        itemView.findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(View.OnClickListener { v ->
            if (mListener != null) {
                val s_uid: String? = mModel?.s_uid?.toString()
                if (s_uid == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }
                mListener!!.onClickAvatar(s_uid)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        itemView.findViewById<LinearLayout>(R.id.ll_tags).setOnClickListener(View.OnClickListener { v ->
            if (mListener != null) {
                val s_uid: String? = mModel?.s_uid?.toString()
                if (s_uid == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }
                mListener!!.onClickAvatar(s_uid)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // The card tap needs both id and name; if either is missing, only the tracking call runs.
        itemView.setOnClickListener(View.OnClickListener { v ->
            if (mListener != null) {
                val s_uid: String? = mModel?.s_uid?.toString()
                if (s_uid == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }
                val name = mModel?.name
                if (name == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }
                mListener!!.onClickOperation(s_uid, name)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    private fun setTags(model: AnswerModel) {
        // With null or empty tags all chips are removed, and the scroll row is hidden at the end.
        if (model.tags == null || model.tags!!.isEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.ll_tags).removeAllViews()
        } else {
            // Existing chips are reused and only the difference in count is added or removed.
            // Every child is cast to TextView, so ll_tags must hold only views made by getTagView.
            val tagCount = if (model.tags == null) 0 else model.tags!!.size
            val childCount = itemView.findViewById<LinearLayout>(R.id.ll_tags).childCount
            if (tagCount == childCount) {
                if (childCount > 0) {
                    var i = 0
                    do {
                        val tagView: TextView = itemView.findViewById<LinearLayout>(R.id.ll_tags).getChildAt(i) as TextView
                        // A null tag entry shows as an empty chip.
                        tagView.text = if (model.tags==null || model.tags!![i] == null ) "" else model.tags!![i]
                    } while (++i < tagCount)
                }
            } else if (tagCount < childCount) {
                if (tagCount > 0) {
                    var i = 0
                    do {
                        val tagView: TextView = itemView.findViewById<LinearLayout>(R.id.ll_tags).getChildAt(i) as TextView
                        tagView.text = if (model.tags==null || model.tags!![i] == null) "" else model.tags!![i]
                    } while (++i < tagCount)
                }
                // Removal always takes the child at index tagCount, repeated childCount - tagCount
                // times: with 2 tags and 5 children, the child at index 2 is removed three times,
                // leaving two.
                if (tagCount < childCount) {
                    var i = tagCount
                    do {
                        // the following children shift down after each removal
                        itemView.findViewById<LinearLayout>(R.id.ll_tags).removeView(itemView.findViewById<LinearLayout>(R.id.ll_tags).getChildAt(tagCount))
                    } while (++i < childCount)
                }
            } else {
                // The existing chips get the first childCount tags as their text before any new
                // chips are appended.
                if (childCount > 0) {
                    var j = 0
                    do {
                        var i = 0
                        do {
                            val tagView: TextView = itemView.findViewById<LinearLayout>(R.id.ll_tags).getChildAt(i) as TextView
                            tagView.text = if (model.tags==null || model.tags!![i] === null) "" else model.tags!![i]
                        } while (++i < childCount)
                    } while (++j < childCount)
                }
                // Missing chips are appended from index childCount; with 2 children and 4 tags,
                // chips for tags 2 and 3 are added. The index becomes position, so only the first
                // chip in the row lacks a left margin.
                if (childCount < tagCount) {
                    var i = childCount
                    do {
                        itemView.findViewById<LinearLayout>(R.id.ll_tags).addView(getTagView(i, if (model.tags == null) null else model.tags!![i]))
                    } while (++i < tagCount)
                }
            }
        }
        // The horizontal scroller is hidden whenever no chip remains, whichever branch ran.
        itemView.findViewById<HorizontalScrollView>(R.id.hs_tags).visibility = if (itemView.findViewById<LinearLayout>(R.id.ll_tags).childCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Builds one chip with 10sp orange text, 5dp horizontal padding, centered text and a rounded
     * background. It fills the row height and gets a 4dp gap before every chip except position 0.
     */
    private fun getTagView(position: Int, tag: String?): TextView {
        val tvTag = TextView(itemView.context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        if (position == 0) {
            params.leftMargin = 0
        } else {
            params.leftMargin = ScreenUtil.dp2px(itemView.context, 4f).toInt()
        }
        tvTag.text = tag
        tvTag.textSize = 10f
        tvTag.setTextColor(Color.parseColor("#FF7902"))
        tvTag.setPadding(ScreenUtil.dp2px(itemView.context, 5f).toInt(), 0, ScreenUtil.dp2px(itemView.context, 5f).toInt(), 0)
        tvTag.gravity = Gravity.CENTER
        tvTag.setBackgroundResource(R.drawable.bg_rectangle_fff1e5_2dp)
        tvTag.layoutParams = params
        return tvTag
    }

    /**
     * The layout manager and adapter are created on the first bind only, and later binds just pass
     * new answers to the same adapter. The lcsName given to SubAnswerAdapter is therefore the one
     * from this holder's first bind.
     */
    private fun setAnswerList(lcsName: String, answers: ArrayList<Questions>?) {
        var subAnswerAdapter: SubAnswerAdapter
        if (itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).adapter == null) {
            val answerList = itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list)
            answerList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            val adapter = SubAnswerAdapter(lcsName, "home")
            answerList.adapter = adapter
            subAnswerAdapter = answerList.adapter as SubAnswerAdapter
            subAnswerAdapter.updateData(answers)
        } else {
            subAnswerAdapter = itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).adapter as SubAnswerAdapter
            subAnswerAdapter.updateData(answers)
        }
        // The nested list is hidden when the adapter reports no items, including after a null
        // answers list has been passed to it.
        itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).visibility = if ((itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).adapter?.itemCount ?: 0) <= 0) View.GONE else View.VISIBLE
    }

    /**
     * The most recently bound non-null model, which the click listeners read when tapped.
     */
    private var mModel: AnswerModel? = null

    /**
     * The item fills the parent's width and wraps its content height, replacing whatever layout
     * params the inflated view had.
     */
    init {
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
}
