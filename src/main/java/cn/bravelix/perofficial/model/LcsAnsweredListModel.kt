/*
 * Holds one planner info record beside a list of question entries; both start null, so readers
 * must null-check them.
 */
package cn.bravelix.perofficial.model

class LcsAnsweredListModel {

    var planner_info: Planner_info? = null
    var qa: ArrayList<Qa>? = null

    /**
     * Being inner, each instance keeps a reference to an outer model and can only be created
     * through one.
     */
    inner class Planner_info {

        var server_customer = 0
        var show_server_customer = 0
        var s_uid: Long = 0
        var name: String? = null
        var image: String? = null
        var q_a_remark: String? = null
        var q_a_score: String? = null
        var q_a_answer_count = 0
        var q_a_answer_time: String? = null
        var type = 0
        var tags: List<String>? = null

    }

    inner class Qa {

        var id = 0
        var uid: String? = null
        var question: String? = null
        var answer_time: String? = null
        var score = 0
        var unlock = 0
        var planner_id: String? = null

    }
}
