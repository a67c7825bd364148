/*
 * Describes one coupon's scope, planner and service limits, deduction amounts, validity window and
 * status, all as nullable fields.
 */
package com.sina.licaishi_discover.model.dto

import com.sina.licaishilibrary.model.TalkTopModel

/**
 * Amounts and times are kept as strings, so any arithmetic or comparison needs parsing first; list
 * fields default to null, not empty.
 */
data class GeneralCoupon(
        val id: String? = "",
        val name: String? = "", //名称
        val type: String? = "", //使用范围
        val relation_services: List<String>? = null, //限定的服务类型
        val is_relation_planner_all: String? = "", //投顾是否全部
        val relation_planners: List<RelationPlanners>? = null, //限定关联投顾
        val deduction: String? = "", //抵扣额度
        val deduction_limit: String? = "", //限制最低消费额度
        val start_time: String? = "", //有效期开始时间
        val status: String? = "", //状态
        val end_time: String? = "", //有效期结束时间
        val router: TalkTopModel? = null //跳转链接

)
