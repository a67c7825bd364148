package cn.bravelix.perofficial.ui.activity.live.ui

import com.pelrezo.framework.network.volley.HttpCallback

/**
 * Ignores both outcomes, so a failed follow is never reported.
 * Both results are ignored, so a failed follow gives no feedback.
 */
class PlannerAddCallback : HttpCallback<Any> {
     override fun onSuccess(data: Any?) {
     }

     override fun onFailure(errorcode: Int, reason: String) {
     }
 }
