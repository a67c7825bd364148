/*
 * Holds one module item as a tree of mutable, nullable properties: scalar fields on the outer
 * bean, lists of option and comment beans, and a planner tab that nests tab and service beans.
 * Every bean type here implements Serializable, so nested values can be serialized along with the
 * outer one.
 */
package com.sina.licaishi.havealook.entity

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument construction leaves all fields null except
 * people and day, which start at 0. As a plain class rather than a data class, it compares by
 * identity, unlike the nested beans.
 */
class LookModuleItemBean(
    var title: String? = null,
    var type: String? = null,
    var is_vote: Int? = null,
    var option: List<OptionBean>? = null,
    var id: String? = null,
    var v_id: String? = null,
    var participant: String? = null,
    var comment: List<CommentBean>? = null,
    var p_uid: String? = null,
    var liveTitle: String? = null,
    var circleId: String? = null,
    var circleTitle: String? = null,
    var image: String? = null,
    var real_name: String? = null,
    var people: Int? = 0,
    var planner_tab: PlannerTabBean? = null,
    var time: String? = null,
    var content: String? = null,
    var url: String? = null,
    var author: String? = null,
    var name: String? = null,
    var sub_title: String? = null,
    var num: String? = null,
    var is_learnt: String? = null,
    var day: Int? = 0,
    var sub_type: String? = null,
    var relation_id: String? = null
) : Serializable {

    /**
     * As a data class, two options with equal fields are equal and share a hash code; total is a
     * String while total_rate is an Int.
     */
    data class OptionBean(
        var vote_id: String? = null,
        var vote_option_title: String? = null,
        var vote_option_type: String? = null,
        var total: String? = null,
        var vote_option_id: String? = null,
        var total_rate: Int? = null
    ) : Serializable

    data class CommentBean(
        var uid: String? = null,
        var content: String? = null,
        var s_uid: String? = null,
        var name: String? = null,
        var image: String? = null,
        var ranking_lv: String? = null,
        var wx_name: String? = null,
        var wx_image: String? = null,
        var user_name: String? = null
    ) : Serializable

    /**
     * Reaches TabBean and ServiceBean through its tab and service fields.
     */
    data class PlannerTabBean(
        var p_uid: String? = null,
        var name: String? = null,
        var image: String? = null,
        var circle_id: String? = null,
        var tab: TabBean? = null,
        var service: ServiceBean? = null
    ) : Serializable

    /**
     * live and video each hold a list of IdTitleBean pairs.
     */
    data class TabBean(
        var live: List<IdTitleBean>? = null,
        var video: List<IdTitleBean>? = null
    ) : Serializable

    data class IdTitleBean(
        var title: String? = null,
        var id: String? = null
    ) : Serializable

    data class ServiceBean(
        var vip_url: String? = null,
        var service_id: String? = null,
        var planner_service: String? = null
    ) : Serializable

    /**
     * Its day is a String, unlike the outer bean's Int day.
     */
    data class StockBean(
        var type: String? = null,
        var p_uid: String? = null,
        var time: String? = null,
        var image: String? = null,
        var is_learnt: String? = null,
        var num: String? = null,
        var day: String? = null
    ) : Serializable
}
