/*
 * Describes one adviser as a Serializable data class with profile text, counts, live and course
 * flags and a TalkTopModel route.
 */
package com.sina.licaishi_discover.model

import com.sina.licaishilibrary.model.TalkTopModel

import java.io.Serializable

/**
 * is_attention is the only var and the only non-nullable field, defaulting to 0, so follow state
 * can change in place while the rest stays fixed.
 */
data class NFollowModel(
        val p_uid: String? = null,//顾问id
        val name: String? = null,//顾问名
        val image: String? = null,//头像
        val summary: String? = null,//简介
        val department: String? = null,//部门机构
        val dynamic_sum: Int? = 0,
        val is_live: String? = null,
        var is_attention: Int = 0,
        val is_course: Int? = 0,
        val route:TalkTopModel?=null
) : Serializable {

}
