/*
 * Holds one optional title, which defaults to an empty string.
 */
package cn.bravelix.perofficial.ui.activity.cou.mol

data class CouponDTO(val title: String? = "")
