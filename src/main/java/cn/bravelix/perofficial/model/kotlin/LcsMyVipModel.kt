/*
 * Holds a paged list of MLcsPlanVipModel items, with total and sys_time as strings and the page
 * counters as nullable Ints.
 */
package cn.bravelix.perofficial.model.kotlin

import com.sina.licaishilibrary.model.MLcsPlanVipModel

import java.io.Serializable
import java.util.ArrayList

class LcsMyVipModel : Serializable {
    var total: String? = null
    var num: Int? = null
    var pages: Int? = null
    var page: Int? = null
    var sys_time: String? = null
    var list: ArrayList<MLcsPlanVipModel>? = null
}
