package com.sina.licaishi_discover.model

import com.sina.licaishilibrary.model.Questions

//财经问答
class LcsAnsweredListModel {
    var planner_info: Planner_info? = null// 分析
    var qa: ArrayList<Questions>? = null

    /**
     * Inner class, so creating one needs an enclosing LcsAnsweredListModel instance.
     */
    inner class Planner_info {
        var name: String? = null
        var image: String? = null
        /**
         * Score is kept as text, not a number.
         */
        var q_a_score: String? = null// 评分
        var q_a_answer_time: String? = null// 响应时间
        var q_a_answer_count: Int = 0// 接单量
        var q_a_remark: String? = null

        var type: Int = 0 //0 个人理财师 1 虚拟理财师
        var s_uid: Long = 0
        var tags: List<String>? = null
        var qa_status: Qa_status? = null
        var show_server_customer: Int = 0 //根据这个判断是否显示立即咨询按钮。0 不显示 1 显示
        var server_customer: Int = 0    // 是否开通客服消息，1、开通。 0、未开通。
    }

    /**
     * Also inner, so it is tied to an outer instance too.
     */
    inner class Qa_status {
        var status: Int = 0       // 在线：1，离线：0
        var fast: Int = 0         // 速答 1 支持 0 不支持
        var exact: Int = 0        // 专答 1 支持 0 不支持
    }
}
