package com.sina.licaishicircle.model

import java.io.Serializable

/**
 * The user's own standing in the planner's fans club: the fans level (0 when not a member) and
 * whether the membership light has gone out (extinguish 1).
 */
data class CurrentFansInfo(val fans_level: Int?, val extinguish: Int?) : Serializable
