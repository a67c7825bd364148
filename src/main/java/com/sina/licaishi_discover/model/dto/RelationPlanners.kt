/*
 * Holds a related planner's id, name, two image strings and an optional company node, all
 * nullable.
 */
package com.sina.licaishi_discover.model.dto

import com.sina.licaishi_discover.model.NodeModel

data class RelationPlanners(
    val p_uid: String? = "",
    val name: String? = "",
    val image: String? = "",
    val image_photo: String? = "",
    val company: NodeModel.Company? = null
)
