/*
 * Mutable price record for one planner, with four prices kept as strings and integer fields that
 * read zero until assigned.
 */
package cn.bravelix.perofficial.model

class QuesAndAnsPriceModel {
    var planner_id: String? = null
    var unlock_original_price: String? = null
    var unlock_present_price: String? = null
    var exact_price: String? = null
    var fast_price: String? = null
    var exact = 0
    var fast = 0
    var living = 0
    var show_original_price = 0

}
