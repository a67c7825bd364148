package cn.bravelix.perofficial.ui.activity.live.repo

import androidx.fragment.app.FragmentActivity
import cn.bravelix.perofficial.model.BeginnerRewardModel
import cn.bravelix.perofficial.ui.activity.live.api.LiveService
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * Live-room requests answered through a volley-style callback on the main thread, loaded in a
 * DataViewModel scoped to the activity.
 */
object LiveApi {
    /** The beginner gift of the room's planner: option_type "1" asks for the guide, "2" claims it. */
    fun getBeginnerGiftInfo(activity: FragmentActivity, option_type: String, planner_id: String?,
                            callback: HttpCallback<in BeginnerRewardModel>) {
        val map = HashMap(ModuleProtocolUtils.getCommonModuleProtocol(activity).commenParams)
        val service = RetrofitUtil.getPlainServer(LiveService::class.java, Domain.APP)
        DataViewModel.build(activity).loadAutoSwitchThread(service.getBeginnerGiftInfo(option_type, planner_id, map),
                object : LoadCallback<BeginnerRewardModel, DataWrapper<BeginnerRewardModel>>() {
                    override fun onError(errorCode: Int, reason: String?) {
                        callback.onFailure(errorCode, reason)
                    }

                    override fun onSuccess(t: DataWrapper<BeginnerRewardModel>?) {
                        callback.onSuccess(t?.data)
                    }
                })
    }
}
