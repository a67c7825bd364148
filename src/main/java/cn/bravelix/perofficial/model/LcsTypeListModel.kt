package cn.bravelix.perofficial.model

/**
 * One planner of a planner-type list: s_uid is the planner's id; is_fan "0" when not followed;
 * attention the fans; responseLength the average answer time in minutes; currentEarn the current
 * earnings as a fraction (0.1234: 12.34%).
 */
class LcsTypeListModel {
    var s_uid: String? = null
    var name: String? = null
    var image: String? = null
    var department: String? = null
    var summary: String = ""
    var attention: String? = null
    var responseLength = 0
    var currentEarn = 0.0
    var is_fan: String? = null
}
