/*
 * Hosts a portrait and a landscape surface child fragment and forwards live-room data from the
 * activity-scoped LiveViewModel into SurfaceContainerViewModel and those two children. Socket
 * messages become chat entries or praise/enter notices, and each emission of user info starts the
 * beginner gift request. The gift result is stored in beginnerGiftInfo, and its observer picks the
 * guide, a second request, or the reward dialog. Configuration changes swap which child is
 * visible. The child fragments are looked up in onViewCreated, so nothing may touch them before
 * that.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.bravelix.perofficial.model.BeginnerRewardModel
import cn.bravelix.perofficial.ui.activity.live.beans.MessageWrapper
import cn.bravelix.perofficial.ui.activity.live.repo.LiveApi
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.activity.live.vm.SurfaceContainerViewModel

import com.sina.licaishi.R
import com.sina.licaishicircle.model.ChatListModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback

internal class SurfaceContainerFragment : Fragment() {
    /**
     * Both view models are taken from the activity's ViewModelProvider, so sibling fragments share
     * the same instances; activity!! throws if the fragment is not attached when first read.
     */
    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(activity!!).get(LiveViewModel::class.java)
    }

    private val surfaceContainerViewModel: SurfaceContainerViewModel by lazy {
        ViewModelProvider(activity!!).get(SurfaceContainerViewModel::class.java)
    }

    /**
     * Assigned only in onViewCreated from the inflated layout by tag; reading them earlier throws,
     * and the casts throw if a tag is absent.
     */
    private lateinit var portraitSurfaceFragment: PortraitSurfaceFragment
    private lateinit var landscapeSurfaceFragment: LandscapeSurfaceFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Gives the container view model the same LiveViewModel instance this fragment observes.
        surfaceContainerViewModel.liveViewModel = liveViewModel
        var rootView = inflater.inflate(R.layout.fragment_surface_container, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        landscapeSurfaceFragment = childFragmentManager.findFragmentByTag("landscape_surface") as LandscapeSurfaceFragment
        portraitSurfaceFragment = childFragmentManager.findFragmentByTag("portrait_surface") as PortraitSurfaceFragment
        // The screen starts with only the portrait child visible; commitNow applies this
        // synchronously, before any observer below can run.
        childFragmentManager.beginTransaction().hide(landscapeSurfaceFragment).commitNow()

        // The router value picks the handling; the three checks are independent ifs, and each
        // needs its payload to be non-null.
        liveViewModel.circleSocketLiveLv.observe(this, Observer<MessageWrapper> {
            if (it.router == "circle/balaComment" && it.circleMsg != null) {
                surfaceContainerViewModel.addNewMessage(it.circleMsg!!)
            }
            if (it.router == "circle/livePraise" && it.alivcPraise != null) {
                val dataModel = ChatListModel()
                dataModel.type = 1
                val user = it.alivcPraise!!
                // A missing level becomes an empty level image rather than a null.
                dataModel.setmLevel(if (user.level == null) "" else user.level.circle_image)
                dataModel.setmEnterString(user.name + "点赞了老师")
                surfaceContainerViewModel.praiseAndEnterLv.value = dataModel
            }
            if (it.router == "circle/enterLive" && it.alivcPraise != null) {
                val user = it.alivcPraise!!
                // 自己进入直播间且已有重复消息时，不推送消息
                if (TextUtils.equals(user.uid, ModuleProtocolUtils.getUID(context)) && surfaceContainerViewModel.hasRepeatMessage(user.uid)) return@Observer
                val dataModel = ChatListModel()
                dataModel.type = 0
                dataModel.setmLevel(if (user.level == null) "" else user.level.circle_image)
                dataModel.setmEnterString(user.name + "加入了直播间")
                surfaceContainerViewModel.praiseAndEnterLv.value = dataModel
            }
        })
        // Batches of messages go straight to the container view model.
        liveViewModel.circleMessagesLv.observe(this, Observer {
            surfaceContainerViewModel.addNewMessages(it)
        })
        // A true value shows the buoy only when the latest gift info was requested with
        // option_type "1"; false or null hides it on both children.
        liveViewModel.beginnerGiftBuoy.observe(this, Observer {
            if (it == true) {
                if (liveViewModel.beginnerGiftInfo.value?.option_type == "1") {
                    portraitSurfaceFragment.updateBeginnerGiftbuoy(it)
                    landscapeSurfaceFragment.updateBeginnerGiftbuoy(it)
                }
            } else {
                portraitSurfaceFragment.updateBeginnerGiftbuoy(it ?: false)
                landscapeSurfaceFragment.updateBeginnerGiftbuoy(it ?: false)
            }
        })

        liveViewModel.beginnerGiftInfo.observe(this, Observer {
            //has_auth int 0：无新人礼包 1：有新人礼包
            if (it?.has_auth == 1) {
                // Because of the != false tests, a null activity also stops here, just like a
                // finishing or destroyed one.
                if (activity?.isFinishing != false || activity?.isDestroyed != false) return@Observer
                if (it.option_type == "1") {//用户进入直播间立即获取 新人礼包引导弹框信息

                    // A logged-out user is always shown the guide, whatever open_day says.
                    if (ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context)) {

                        //open_day int 1：新人礼开启（第一天，新人礼浮标，按后弹出弹框）
                        //open_day int 2：新人礼开启（第二天，新人礼浮标，按后弹出弹框）
                        if (it.open_day != null && (it.open_day == 1)) {
                            if (liveViewModel.isLandScape)
                                landscapeSurfaceFragment.showBeginnerGiftGuide(true)
                            else
                                portraitSurfaceFragment.showBeginnerGiftGuide(false)
                        } else if (it.open_day != null && it.open_day == 2) {
                            // Example: a logged-in user on open_day 2 triggers a request with "2";
                            // its result comes back through beginnerGiftInfo stamped "2" and
                            // enters the reward branch below.
                            getBeginnerGift(activity ?: return@Observer, "2")
                        }
                    } else {
                        if (liveViewModel.isLandScape)
                            landscapeSurfaceFragment.showBeginnerGiftGuide(true)
                        else
                            portraitSurfaceFragment.showBeginnerGiftGuide(false)
                    }

                } else if (it.option_type == "2") {//加载完引导弹框 弹出奖励弹框/设置推送弹框
                    // Setting the buoy to false also runs the buoy observer's hide branch on both
                    // children.
                    liveViewModel.beginnerGiftBuoy.value = false
                    portraitSurfaceFragment.showOrHideGuideDialog(false)
                    landscapeSurfaceFragment.showOrHideGuideDialog(false)
                    if (liveViewModel.isLandScape) {
                        // The first argument is true only on the second day; the second argument
                        // says whether the landscape child is the one showing it.
                        landscapeSurfaceFragment.showBeginnerGiftReward(it.open_day == 2, true, it?.user_gift)
                    } else {
                        portraitSurfaceFragment.showBeginnerGiftReward(it.open_day == 2, false, it?.user_gift)
                    }
                }
            } else {
                // Reached when has_auth is not 1, including a null value after a failed request:
                // every dialog on both children is closed and the buoy is hidden.
                portraitSurfaceFragment.showOrHideGuideDialog(false)
                portraitSurfaceFragment.showOrHideRewardDialog(false)

                portraitSurfaceFragment.showOrHidePushDialog(false)

                landscapeSurfaceFragment.showOrHideGuideDialog(false)
                landscapeSurfaceFragment.showOrHideRewardDialog(false)
                landscapeSurfaceFragment.showOrHidePushDialog(false)
                liveViewModel.beginnerGiftBuoy.value = false
            }
        })

        // Every new user-info value starts a fresh option "1" request; a null activity skips it.
        liveViewModel.liveUserInfoLv.observe(this, Observer {
            //用户进入直播间立即获取 新人礼包引导弹框信息
            getBeginnerGift(activity ?: return@Observer, "1")
        })

        surfaceContainerViewModel.fetchLiveInfo()
    }

    fun getBeginnerGift(activity: FragmentActivity, option_type: String) {
        // The user id may be null if user info has not arrived yet.
        LiveApi.getBeginnerGiftInfo(activity, option_type, liveViewModel.liveUserInfoLv.value?.userId, object : HttpCallback<BeginnerRewardModel?> {
            override fun onSuccess(pData: BeginnerRewardModel?) {
                // The request's option_type is written onto the response because the
                // beginnerGiftInfo observer branches on it.
                pData?.option_type = option_type
                liveViewModel.beginnerGiftInfo.value = pData
            }

            override fun onFailure(errno: Int, strMsg: String?) {
                // A failure publishes null, which sends the gift observer into its
                // close-everything branch.
                liveViewModel.beginnerGiftInfo.value = null
            }
        })
    }

    /**
     * The children are swapped rather than recreated. The outgoing side's dialogs are closed
     * first, and isLandScape is updated so later gift dialogs go to the visible child.
     * Orientations other than landscape or portrait change nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == ORIENTATION_LANDSCAPE) {
            liveViewModel.isLandScape = true
            portraitSurfaceFragment.showOrHideGuideDialog(false)
            portraitSurfaceFragment.showOrHideRewardDialog(false)
            portraitSurfaceFragment.showOrHidePushDialog(false)
            childFragmentManager.beginTransaction().show(landscapeSurfaceFragment).hide(portraitSurfaceFragment).commitNow()
        } else if (newConfig.orientation == ORIENTATION_PORTRAIT) {
            liveViewModel.isLandScape = false
            landscapeSurfaceFragment.showOrHideGuideDialog(false)
            landscapeSurfaceFragment.showOrHideRewardDialog(false)
            landscapeSurfaceFragment.showOrHidePushDialog(false)
            childFragmentManager.beginTransaction().show(portraitSurfaceFragment).hide(landscapeSurfaceFragment).commitNow()
        }
    }
}
