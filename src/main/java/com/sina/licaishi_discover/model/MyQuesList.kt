/*
 * Holds one question record whose states are stored as integer codes.
 */
package com.sina.licaishi_discover.model

class MyQuesList {
    /**
     * Integer fields default to 0, which means unanswered, unread and unprocessed.
     */
    var id = 0
    var uid: String? = null
    var planner_id: String? = null
    var price: String? = null
    var question: String? = null
    var c_time: String? = null
    /*0未回答；1已回答；2已关闭*/
    var answer_status = 0
    var review_status = 0
    /*0未读1已读*/
    var user_read = 0
    /*0未处理1已处理（包括已回答和已关闭）*/
    var status = 0
}
