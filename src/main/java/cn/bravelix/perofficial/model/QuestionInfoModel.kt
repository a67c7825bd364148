/*
 * Mutable record for one question, with its text, images, answer fields and added answers; numeric
 * fields default to zero and all others to null until assigned.
 */
package cn.bravelix.perofficial.model

class QuestionInfoModel {

    var id = 0
    var mine = 0
    var question: String? = null
    var planner_id: String? = null
    var format_status = 0
    var paid = 0
    var score: String? = null
    var score_status = 0
    var question_image: List<String>? = null
    var answer_audio: String? = null
    var answer_video: String? = null
    var answer_time: String? = null
    var answer: String? = null
    var add_answer: List<Add_answer>? = null

}
