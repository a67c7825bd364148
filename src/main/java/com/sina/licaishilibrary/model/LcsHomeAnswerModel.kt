/*
 * Serializable container joining profile fields, two separate AnswerModel lists and paging
 * counters; nothing here ties the counters to the list sizes.
 */
package com.sina.licaishilibrary.model

import java.io.Serializable

/**
 * goodRate and answerNum are Strings, so numeric use needs parsing; isVip defaults to false.
 */
class LcsHomeAnswerModel(
        var pUid: String? = null, // 规划师UID
        var avatar: String? = null,// 规划师头像
        var name: String? = null, //规划师名字
        var isVip: Boolean = false, // 是否是加V的规划师
        var tags: MutableList<String>? = null,//规划师标签
        var summary: String? = null,//首页有再投资人的专业领域一级二级
        var answers: ArrayList<AnswerModel>? = null,
        var goodRate: String? = null,//--点赞率
        var answerNum: String? = null,//--回答问题数量
        var page: Int = 0,
        var page_num: Int = 0,
        var page_size: Int = 0,
        var total: Int = 0,
        var list: ArrayList<AnswerModel>? = null


) : Serializable
