package cn.bravelix.perofficial.model.kotlin

/**
 *  @description 分享直播间
 */
data class LiveShareModel(val integral: Int = 0)
