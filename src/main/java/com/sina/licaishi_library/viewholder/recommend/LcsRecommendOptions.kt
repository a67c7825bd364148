/*
 * Holds nullable display switches for recommendation rows; null acts as false wherever checked.
 */
package com.sina.licaishi_library.viewholder.recommend

data class LcsRecommendOptions(var hidePlanner: Boolean? = false, var hideAttention: Boolean? = false, var isListCustomAble: Boolean? = false, var supportSearchRecommendPlanner: Boolean? = false)
