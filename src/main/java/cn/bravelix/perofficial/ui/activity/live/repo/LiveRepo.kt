/*
 * Gathers the live-room network calls into one singleton, covering circle, planner, fans-club,
 * task, reward, box, share and video requests. Most suspend functions get a LiveService, attach
 * either the shared common parameters from ModuleProtocolUtils or the user headers from UserApi,
 * and run the service call inside invokeIOSafety. loadImage instead switches to the IO dispatcher
 * itself and waits on a Glide bitmap request. getLiveOutlineNode is the only callback-based path:
 * it hands a call to a DataViewModel built from the caller's owner and forwards the outcome to an
 * HttpCallback.
 */
package cn.bravelix.perofficial.ui.activity.live.repo

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelStoreOwner
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.ui.activity.live.Injector
import cn.bravelix.perofficial.ui.activity.live.api.LiveService
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean
import cn.bravelix.perofficial.ui.activity.live.beans.ReceivePrizeResponse
import cn.bravelix.perofficial.ui.activity.live.beans.ShareInfo
import cn.bravelix.perofficial.ui.activity.live.invokeIOSafety
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; each function asks for its service and parameters afresh, so calls
 * have no required order.
 */
object LiveRepo {
    suspend fun getNewInfoCircle(circleId: String, plannerId: String?) = invokeIOSafety {
        val mLiveService = Injector.provideLiveService()
        // Only here is the common-protocol lookup null-safe: a missing protocol or parameter map
        // falls back to an empty map.
        val map = ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext)?.commenParams
            ?: emptyMap()
        // A null plannerId is sent as an empty string, as also done in getWareList,
        // getPlannerGoodChoice and getLiveNode.
        mLiveService.getNewInfoCircle(plannerId ?: "", circleId, map)
    }

    suspend fun getWareList(plannerId: String?) = invokeIOSafety {
        val map =
            ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mLiveService = Injector.provideLiveService()
        mLiveService.getLcsCircleDetail(map, plannerId ?: "")
    }

    suspend fun focusAnchor(pUid: String, opts: String?) = invokeIOSafety {
        // Following and the other user-specific calls send the headers from UserApi rather than
        // the common parameters; opts is passed through even when null.
        val headers = UserApi.getHeaders()
        val mLiveService = Injector.provideLiveService()
        mLiveService.userPlanner(headers, pUid, opts)
    }

    suspend fun getPlannerGoodChoice(plannerId: String?) = invokeIOSafety {
        val map =
            ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mLiveService = Injector.provideLiveService()
        mLiveService.getPlannerGoodChoice(map, plannerId ?: "")
    }

    suspend fun getFansClub(pUid: String) = invokeIOSafety {
        val headers = UserApi.getHeaders()
        val mLiveService = Injector.provideLiveService()
        mLiveService.getFansClub(headers, pUid)
    }

    suspend fun getTaskList(types: List<Int>? = null, circleId: String) = invokeIOSafety {
        val headers = UserApi.getHeaders()
        val mService = Injector.provideLiveService()
        // toMutableList hands the service a new list copied from types; a null types stays null
        // rather than becoming an empty list.
        mService.getTaskList(types?.toMutableList(), headers, circleId)
    }

    suspend fun isFirstCharge(): DataWrapper<FirstRechargeBean>? = invokeIOSafety {
        val headers = UserApi.getHeaders()
        val mService = Injector.provideLiveService()
        mService.getFirstChargeInfo(headers)
    }

    suspend fun receivePrize(
        type: String,
        configId: String,
        relationType: Int = 1
    ): DataWrapper<ReceivePrizeResponse>? = invokeIOSafety {
        val headers = UserApi.getHeaders()
        val mService = Injector.provideLiveService()
        mService.receivePrize(type, configId, relationType)
    }

    suspend fun getYingCoins() = invokeIOSafety {
        val commonParams = ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = Injector.provideLiveService()
        mService.getYingCoins(commonParams)
    }

    suspend fun getLiveShareInfo(plannerId: String?): DataWrapper<ShareInfo>? = invokeIOSafety {
        val commonParams = ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = Injector.provideLiveService()
        mService.getShareInfo(plannerId, commonParams)
    }

    /**
     * Glide's submit().get() blocks the calling thread until the bitmap is ready, which is why the
     * body runs on Dispatchers.IO.
     */
    suspend fun loadImage(url: String) : Bitmap? = withContext(Dispatchers.IO) {
        try{
            GlideApp.with(LCSApp.applicationContext).asBitmap().load(url).submit().get()
        }catch (e:Throwable){
            e.printStackTrace()
            null
        }
    }

   suspend fun getVideoUrl(url:String) = invokeIOSafety {
        val commonParams = ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = Injector.provideLiveService()
        mService.getLiveUrl(url, commonParams)
    }

    suspend fun getLiveInfo(circleId: String, plannerId: String?) = invokeIOSafety {
        val map =
            ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = Injector.provideLiveService()
        // Here plannerId goes to the service as is, null included, like getLiveShareInfo;
        // getNewInfoCircle sends "" for the same case.
        mService.getLiveInfo(plannerId, circleId, map)
    }

    suspend fun getVideoResource(circleId: String) = invokeIOSafety {
        // From here on the service comes from RetrofitUtil.getApiServer with Domain.APP instead of
        // the Injector. This request sends only the circle id, with no common parameters or
        // headers.
        val mService = RetrofitUtil.getApiServer(LiveService::class.java, Domain.APP)
        mService.getVideoResource(circleId)
    }

    suspend fun getBoxStatu() = invokeIOSafety {
        val commonParams = ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = RetrofitUtil.getApiServer(LiveService::class.java, Domain.APP)
        mService.getBoxStatus(commonParams)
    }

    suspend fun getBoxReward(
        type: String,
        round: String,
        plannerId: String
    ) = invokeIOSafety {
        val commonParams =
            ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = RetrofitUtil.getApiServer(LiveService::class.java, Domain.APP)
        mService.getBoxReward(type, round, plannerId, commonParams)
    }

    suspend fun getTaskGuideStatu() = invokeIOSafety {
        val commonParams =
            ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mService = RetrofitUtil.getApiServer(LiveService::class.java, Domain.APP)
        mService.getTaskNotice(commonParams)
    }

    suspend fun getLiveNode(plannerId: String?) =   invokeIOSafety {
        val commenParams =
            ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.applicationContext).commenParams
        val mCircleService=RetrofitUtil.getApiServer(LiveService::class.java, Domain.APP)
        // Uses the two-argument getLiveOutlineNode with no circle id, while the callback method
        // below calls the three-argument form.
        mCircleService.getLiveOutlineNode(plannerId?:"",commenParams)


    }

    /**
     * Returns at once without a result; the node arrives later through listener, on success or
     * error.
     */
    fun getLiveOutlineNode(owner: ViewModelStoreOwner?,
                           context:Activity?,
                           plannerId: String?,
                           circleId: String?,
                           listener: HttpCallback<NodeModel>){
        val viewModel = DataViewModel.build(owner)
        // The cast throws ClassCastException if the parameter map is not a HashMap. Parameters are
        // looked up with the given Activity, not the application context.
        val map = ModuleProtocolUtils.getCommonModuleProtocol(context).commenParams as HashMap<String, String>

        // Uses getPlainServer, unlike the suspend functions, whose services come from getApiServer
        // or the Injector.
        val mCircleService=RetrofitUtil.getPlainServer(LiveService::class.java, Domain.APP)

        // plannerId!! and circleId!! throw NullPointerException before any request is made if
        // either is null, even though the parameters are nullable.
        viewModel.loadAutoSwitchThread(mCircleService.getLiveOutlineNode(plannerId!!, circleId!!, map),
                object : LoadCallback<NodeModel, DataWrapper<NodeModel>>() {

                    override fun onError(errorCode: Int, reason: String) {
                        // Error code and reason are forwarded unchanged.
                        listener.onFailure(errorCode,reason)
                    }
                    override fun onSuccess(t: DataWrapper<NodeModel>?) {
                      // The listener gets null when the wrapper itself is null, so onSuccess does
                      // not guarantee a node.
                      listener.onSuccess(t?.data)
                    }
                })
    }
}
