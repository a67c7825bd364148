/*
 * Holds one fortune-circle dynamic entry: planner details, counts, praise state and nested
 * content.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

class FurtuneCircleDynamicInfo :Serializable{

    var p_time : String ?= null
    var planner_name : String ?= null
    var attention: Int = 0
    var id : String ?= null
    var summary :String ?= null
    var comment_num :String ?= null
    var title :String ?= null
    /**
     * Nested content body, which may be null when absent.
     */
    var content_info :FurtuneCircleDynamicContentInfo ?= null
    var is_praise : Int = 0
    var praise_num :String ?= null
    var p_uid :String ?= null
    var planner_avatar :String ?= null
}
