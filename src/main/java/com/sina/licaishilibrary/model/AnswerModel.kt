/*
 * Mutable Serializable holder of profile text, counters and flags, nesting a Questions list that
 * serializes with it.
 */
package com.sina.licaishilibrary.model

import java.io.Serializable

/**
 * Every parameter defaults to 0 or null, so Kotlin also emits a no-argument constructor; Int flags
 * like server_customer accept any value, not only the commented 0 or 1.
 */
class AnswerModel(

        var timeStamp: Long = 0,
        var question: String? = null,
        //问题
        var s_uid: Long = 0,
        //用户ID
        var name: String? = null,
        //规划师名字
        var image: String? = null,
        //头像
        var type: Int = 0,
        //是否是加V
        var tags: MutableList<String>? = null,
        //规划师标签
        var q_a_remark: String? = null,
        //附加信息
        var q_a_score: String? = null,
        //打分
        var q_a_answer_count: Int = 0,
        //总回答数
        var q_a_answer_time: String? = null,
        //回答时间
        var server_customer: Int = 0,
        //0 电话 1微信
        var show_server_customer: Int = 0,
        //0 不走向导流程 1 走
        var questions: ArrayList<Questions>? = null
) : Serializable
