/*
 * Binds one question row and turns answer times into relative labels. onBindData shows the
 * question text and the label from newformatOtherTime, which uses differentDays for calendar-day
 * gaps. It also wires a click into onItemClick. The type given at construction only decides which
 * analytics event a click sends. After that, the click opens the question result screen through
 * the module protocol when no login is required and no CallBack exists, and otherwise hands the
 * planner and question ids to the CallBack.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.model.Questions
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

import java.util.Calendar
import java.util.Date

class SubAnswerViewHolder(itemView: View, type: String) : RecyclerView.ViewHolder(itemView) {

    private var mModel: Questions? = null
    private var type: String? = null
    private var questionView: TextView? = null
    private var answerTime: TextView? = null

    init {
        // Rows are inflated without a parent, so match-parent params are set here for RecyclerView
        // to lay them out.
        itemView.layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        this.type = type
        questionView = itemView.findViewById(R.id.tv_question)
        answerTime = itemView.findViewById(R.id.tv_time)
    }

    fun onBindData(lcsName: String, model: Questions?, callBack: SubAnswerAdapter.CallBack?) {
        // A null model leaves the row's previous text and click listener in place.
        if (model == null) return
        mModel = model
        questionView?.text = model!!.question
        answerTime?.text = newformatOtherTime(model!!.answer_time)
        // The listener is replaced on each bind, so a recycled row clicks through with its current
        // model.
        itemView.setOnClickListener {
            onItemClick(lcsName, model, callBack, itemView)
        }
    }

    private fun onItemClick(lcsName: String, questions: Questions, back: SubAnswerAdapter.CallBack?, view: View?) {
        when (type) {
            SubAnswerAdapter.FROM_LIVE -> {
                AppClickEvent().setElementContent("")
                    .setLcsName(lcsName)
                    .setLcsId(mModel?.planner_id)
                    .send()
            }
            SubAnswerAdapter.FROM_LIVE_END -> {
                AppClickEvent().setElementContent("直播结束页“滚动问答”点击")
                    .setContent(questions.question)
                    .setContentId(questions.id.toString())
                    .send()
            }
            else -> {
                AppClickEvent().setElementContent("首页“滚动问答”点击")
                    .setLcsName(lcsName)
                    .setLcsId(mModel?.planner_id)
                    .send()
            }
        }
        // Direct navigation happens only when no login is required and no CallBack is set; the
        // CallBack below is called whether or not login is required.
        if (!ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).isToLogin(itemView.context)) {
            if (back == null) {
                ModuleProtocolUtils.getBaseApp(itemView.context)?.commonModuleProtocol?.turnToQuestionResultActivity(
                    itemView.context,
                    questions.planner_id,
                    questions.id.toString()
                )
            }
        }
        back?.turnToQuesResultActivityClick(questions.planner_id!!, questions.id.toString())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 根据日期换算成几天前
    fun newformatOtherTime(theTime: String?): String? {
        // Null or empty input gives an empty label.
        if (TextUtils.isEmpty(theTime)) {
            return ""
        }
        val date = DateUtils2.DATE_FORMAT.parse(theTime)
        val nowDate = Date(System.currentTimeMillis())
        val time1 = date.time
        val time2 = nowDate.time
        val dayCount = differentDays(date, nowDate)
        // Whole minutes and whole hours elapsed, truncated; a future time gives negative values
        // and so the just-now label.
        val timeDiff = ((time2 - time1) / (1000 * 60)).toInt()
        val hour = ((time2 - time1) / (1000 * 60 * 60)).toInt()
        // Under 24 hours, anything under 10 minutes is just now, then minutes, then hours; for
        // example, 95 minutes gives hour = 1, so 1小时前.
        return if (hour < 24) {
            when {
                hour < 1 -> {
                    when {
                        timeDiff < 10 -> {
                            "刚刚"
                        }
                        else -> {
                            "${timeDiff}分钟前"
                        }
                    }
                }
                else -> {
                    "${hour}小时前"
                }
            }
        } else {
            // From 24 hours on, the calendar-day gap decides: an answer three calendar days back
            // shows 3天前, and 30 days or more shows the one-month label.
            when {
                dayCount < 1 -> {
                    when {
                        hour < 1 -> {
                            when {
                                timeDiff < 10 -> {
                                    "刚刚"
                                }
                                else -> {
                                    "${timeDiff}分钟前"
                                }
                            }
                        }
                        else -> {
                            "${hour}小时前"
                        }
                    }
                }
                dayCount < 30 -> {
                    "${dayCount}天前"
                }
                else -> {
                    "1个月前"
                }
            }
        }
    }

    /**
     * 两个时间之间相差距离多少天
     * @param date1 时间参数 1：
     * @param date2 时间参数 2：
     * @return 相差天数
     */
    fun differentDays(date1: Date?, date2: Date?): Int {
        // Both calendars use the default time zone, so the gap counts calendar days there, not
        // 24-hour spans.
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        val day1 = cal1[Calendar.DAY_OF_YEAR]
        val day2 = cal2[Calendar.DAY_OF_YEAR]
        var year1 = cal1[Calendar.YEAR]
        val year2 = cal2[Calendar.YEAR]
        // Across years, each year from year1 to year2 − 1 adds 366 for a Gregorian leap year, else
        // 365, and then the day-of-year offset is applied. For example, day 365 of a common year
        // to day 1 of the next gives 365 + 1 − 365 = 1. If date1 is in a later year, the loop is
        // skipped and only day2 − day1 is returned.
        return if (year1 != year2) { //不同年
            var timeDistance = 0
            while (year1 < year2) {
                timeDistance += if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0) //闰年
                    366
                else
                    365
                year1 += 1
            }
            timeDistance + day2 - day1
        } else { //同年
            val timeDistance = day2 - day1
            println("判断day2 - day1 : $timeDistance")
            timeDistance
        }
    }
}
