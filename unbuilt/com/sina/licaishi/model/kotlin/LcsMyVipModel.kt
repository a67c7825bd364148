/*
 * Paged result holder: a list of MLcsPlanVipModel plus page, num and pages as nullable Int, while
 * total and sys_time stay strings.
 */
package com.sina.licaishi.model.kotlin

import com.sina.licaishilibrary.model.MLcsPlanVipModel

class LcsMyVipModel {
        var list: ArrayList<MLcsPlanVipModel>? = null
        var page: Int? = null
        var num: Int? = null
        var pages: Int? = null
        var total: String? = null
        var sys_time: String? = null

}
