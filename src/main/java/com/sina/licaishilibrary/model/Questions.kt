/*
 * Serializable entry held in AnswerModel.questions; unlock takes any Int, not only the commented
 * 0, 1 or 2.
 */
package com.sina.licaishilibrary.model

import java.io.Serializable

class Questions(
        var id: Int = 0,
        var uid: String? = null,
        var planner_id: String? = null,
        var question: String? = null,
        var score: Int = 0,
        var answer_time: String? = null,
        var unlock: Int = 0//0 锁 1 免费 2 收费
) : Serializable
