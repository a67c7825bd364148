/*
 * Holds three read-only Int values; any omitted constructor argument defaults to zero.
 */
package cn.bravelix.perofficial.model.kotlin

data class NUserAttribute(val planner_num: Int = 0,
                          val stock_num: Int = 0,
                          val hide_td: Int = 0)
