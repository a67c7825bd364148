/*
 * Fetches the user's attribute record for a tag through UserApi and caches its counters in shared
 * preferences. The two-argument overload simply passes a null listener. On success with data,
 * stock_num, planner_num and hide_td are each saved only when zero or greater, and the listener
 * then gets true. Null data or a request failure reports false.
 */
package cn.bravelix.perofficial.util.kotlin

import android.content.Context
import android.util.Log

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.kotlin.NUserAttribute
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil

import com.pelrezo.framework.network.volley.HttpCallback

object UserAttributeHelper {

    fun getUserAttribute(context: Context, tag: String) {
        getUserAttribute(context, tag, null)
    }

    fun getUserAttribute(context: Context, tag: String, listener: OnFlowCompleted?) {
        UserApi.getUserAttribute(tag, object :
            HttpCallback<NUserAttribute> {
            override fun onSuccess(data: NUserAttribute?) {
                if (null == context) {
                    listener?.onFlowCompleted(false)
                    return
                }
                Log.d(
                    "UserAttributeHelper",
                    "tag=$tag" + "data.stockNum=${data?.stock_num}" + "data.PlannerNum=${data?.planner_num}"
                )
                if (null != data) {
                    // A negative value is skipped and leaves the stored value as it was, while 0
                    // is saved; for example, -1 is skipped and 0 is written.
                    if (0 <= data.stock_num) {
                        LcsSharedPreferenceUtil.setReportStockNum(context, data.stock_num)
                    }
                    if (0 <= data.planner_num) {
                        LcsSharedPreferenceUtil.setReportPlannerNum(context, data.planner_num)
                    }
                    if (0 <= data.hide_td) {
                        LcsSharedPreferenceUtil.setIsTdHide(context, data.hide_td)
                    }
                    // The listener reports true even if all three values were negative and nothing
                    // was saved.
                    listener?.onFlowCompleted(true)
                } else {
                    listener?.onFlowCompleted(false)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                listener?.onFlowCompleted(false)
            }
        })
    }
}
