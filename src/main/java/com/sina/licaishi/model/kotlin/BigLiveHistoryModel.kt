/*
 * Mutable holder for a paged history listing: a list of columns (id and name) and a list of
 * broadcast entries, with paging values kept as strings.
 */
package com.sina.licaishi.model.kotlin

class BigLiveHistoryModel {

    /**
     * Both element types are inner classes, so each one holds a reference to an outer
     * BigLiveHistoryModel instance.
     */
    var column: ArrayList<columnModel>? = null
    var column_list: ArrayList<columnListModel>? = null
    var choice_column: String? = null
    var page: String? = null
    var num: String? = null
    var total: String? = null
    var pages: String? = null

    //话题
    public inner class columnModel {
        var id: String? = null
        var name: String? = null

    }

    //列表
    public inner class columnListModel {
        var title: String? = null
        var video_id: String? = null    //视频id
        var video_duration: String? = null      //时长
        var time: String? = null        //播出时间
    }

}
