/*
 * Immutable Serializable record; all seven fields are nullable, so readers must null-check each.
 */
package com.sina.licaishicircle.model

import java.io.Serializable

data class FansRankInfo(val id: String?, val user_name: String?, val user_image: String?, val intimacy: Int?, val fans_level: Int?, val e_time: String?, val is_extinguish: String?) : Serializable
