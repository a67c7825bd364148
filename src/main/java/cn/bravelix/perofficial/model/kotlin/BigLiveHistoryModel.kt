/*
 * Holds one page of a history listing as strings: the paging counters, the lists of columns and
 * their entries, and the selected column. The whole graph is Serializable, so nested items travel
 * with it.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable
import java.util.ArrayList

class BigLiveHistoryModel : Serializable {
    var total: String? = null
    var num: String? = null
    var pages: String? = null
    var page: String? = null
    var choice_column: String? = null
    var column : ArrayList<columnModel>? = null
    var column_list: ArrayList<columnListModel>? = null

    /**
     * Each inner instance keeps a reference to its enclosing BigLiveHistoryModel, which
     * serialization writes out with it.
     */
    inner class columnModel : Serializable {
        var name: String? = null
        var id: String? = null
    }

    inner class columnListModel : Serializable {
        var title: String? = null
        var time: String? = null
        var video_id: String? = null
        var video_duration: String? = null
    }
}
