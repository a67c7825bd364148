/*
 * Holds one planner's p_uid, name, image and title; every field is mutable, nullable and defaults
 * to null.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable

data class LivePlannerDataModel(var p_uid: String? = null,
                                var name: String? = null,
                                var image: String? = null,
                                var title: String? = null) : Serializable
