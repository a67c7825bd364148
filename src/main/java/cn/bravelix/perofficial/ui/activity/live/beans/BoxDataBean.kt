/*
 * Holds treasure-chest state from getBoxStatus and getBoxReward; only isCanGet is mutable, and it
 * defaults to false.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

data class BoxDataBean(
    val duration: Long,
    val reward: String,
    val type: Int,
    val round: Int,
    val img: String,
    var isCanGet: Boolean = false,
    val sts: Long,
    val reward_num: Int
)
