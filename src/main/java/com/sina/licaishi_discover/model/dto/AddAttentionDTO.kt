/*
 * Holds three nullable string ids, each defaulting to an empty string.
 */
package com.sina.licaishi_discover.model.dto

data class AddAttentionDTO(
        var topic_user_id :String ?= "",
        var uid :String ?= "",
        var topic_id :String ?= ""
)
