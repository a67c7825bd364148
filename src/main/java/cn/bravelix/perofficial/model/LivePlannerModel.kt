/*
 * Wraps one nullable live planner record in a Serializable data class.
 */
package cn.bravelix.perofficial.model

import cn.bravelix.perofficial.model.kotlin.LivePlannerDataModel
import java.io.Serializable

data class LivePlannerModel(var now_live_planner: LivePlannerDataModel? = null) : Serializable
