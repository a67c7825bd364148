/*
 * Base fragment for live-room surfaces. It inflates the layout id that a subclass supplies, passes
 * setup to the subclass's initView, and manages three beginner-gift dialogs plus a floating entry
 * icon. Dialogs are created lazily from the live user info in the activity-scoped LiveViewModel.
 * They are shown through childFragmentManager only while the host activity is neither finishing
 * nor destroyed. Dialog callbacks write back into LiveViewModel (beginnerGiftBuoy,
 * beginnerGiftInfo). The fragment stays on the default EventBus from onCreate to onDestroy, and
 * onDestroyView drops the dialogs and animation so the next view rebuilds them.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels

import cn.bravelix.perofficial.dialog.BeginnerGiftGuideDialog
import cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog
import cn.bravelix.perofficial.dialog.GiftMsgPushDialog
import cn.bravelix.perofficial.model.BeginnerGiftModel
import cn.bravelix.perofficial.model.BeginnerRewardModel
import cn.bravelix.perofficial.ui.activity.live.repo.LiveApi
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.activity.live.vm.SurfaceContainerViewModel

import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSurfaceFragment : Fragment() {

    /**
     * Both view models are scoped to the host activity, so sibling fragments of that activity
     * share the same instances and state.
     */
    val surfaceContainerViewModel: SurfaceContainerViewModel by activityViewModels()
    val liveViewModel: LiveViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var rootView: View
    /**
     * Never assigned in this class; every use goes through a safe call, so a null buoy is simply
     * skipped.
     */
    var beginnerGiftBuoy: ImageView? = null//新手礼物入口
    private var beginnerGiftGuideDialog: BeginnerGiftGuideDialog? = null//引导弹层
    private var beginnerGiftRewardDialog: BeginnerGiftRewardDialog? = null//打赏弹层
    private var giftMsgPushDialog: GiftMsgPushDialog? = null //弹幕提示
    var translateAnimation: Animation? = null//浮标动画

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check avoids a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getContentViewId(), container, false)
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    /**
     * 展示新手礼物引导弹层
     */
    fun showBeginnerGiftGuide(isLandscape: Boolean = false) {
        // Returns quietly when the fragment is detached, since the dialog needs a Context.
        val context = this.context ?: return
        // Built once per view lifetime. Later calls reuse it, so the avatar, orientation, name and
        // id captured here stay until onDestroyView clears it.
        if (beginnerGiftGuideDialog == null) {
            beginnerGiftGuideDialog = BeginnerGiftGuideDialog(
                context,
                liveViewModel.liveUserInfoLv.value?.avatar, isLandscape,
                {
                    activity?.let {
                        // The first callback requests the gift with option type "2"; the result
                        // lands in liveViewModel.beginnerGiftInfo.
                        getBeginnerGift(it, "2")
                    }
                },
                {
                    // The second callback sets the buoy flag back on.
                    liveViewModel.beginnerGiftBuoy.value = true
                })
            beginnerGiftGuideDialog?.setNameAndId(
                liveViewModel.liveUserInfoLv.value?.nickName,
                liveViewModel.liveUserInfoLv.value?.userId
            )
        }
        // isAdded == false is also false for a null dialog, so nothing is shown if creation was
        // skipped.
        if (beginnerGiftGuideDialog?.isAdded == false) {
            if (activity?.isFinishing == false) {
                if (activity?.isDestroyed == false) {
                    // The buoy flag is cleared while the guide is shown; the guide's second
                    // callback restores it.
                    liveViewModel.beginnerGiftBuoy.value = false
                    beginnerGiftGuideDialog?.show(childFragmentManager, "BeginnerGiftGuideDialog")
                }
            }
        }
    }

    /**
     * 领取礼品
     */
    fun getBeginnerGift(activity: FragmentActivity, option_type: String) {
        val userid = liveViewModel.liveUserInfoLv.value?.userId
        // Asynchronous request. option_type is copied onto the response so the posted value
        // carries which option produced it.
        LiveApi.getBeginnerGiftInfo(activity, option_type, userid, object : HttpCallback<BeginnerRewardModel> {
            override fun onSuccess(t: BeginnerRewardModel?) {
                // A null response is still posted, which sets beginnerGiftInfo to null.
                t?.option_type = option_type
                liveViewModel.beginnerGiftInfo.value = t
            }

            override fun onFailure(failureCode: Int, failureMessage: String?) {
                ToastUtil.showToast(failureMessage ?: "领取失败")
            }
        })
    }

    /**
     * 展示/隐藏引导弹窗
     */
    fun showOrHideGuideDialog(showOrHiden: Boolean = false) {
        // Shows only an existing dialog and never creates one, so before showBeginnerGiftGuide has
        // run this does nothing.
        if (showOrHiden) {
            if (beginnerGiftGuideDialog?.isAdded == false) {
                if (activity?.isDestroyed == false) {
                    if (activity?.isFinishing == false) {
                        beginnerGiftGuideDialog?.show(childFragmentManager, "BeginnerGiftGuideDialog")
                    }
                }
            }
        } else {
            // dismissAllowingStateLoss lets this run after the fragment state has been saved
            // without throwing.
            beginnerGiftGuideDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * 展示新手礼物打赏弹层
     */
    fun showBeginnerGiftReward(isTomorrow: Boolean = false, isLandscape: Boolean = false, giftList: List<BeginnerGiftModel>? = null) {
        val context = this.context ?: return
        if (beginnerGiftRewardDialog == null) {
            // next_gift is read only when the dialog is built, so later changes to
            // beginnerGiftInfo do not reach an existing dialog.
            val nextGift = liveViewModel.beginnerGiftInfo.value?.next_gift ?: ""
            beginnerGiftRewardDialog = BeginnerGiftRewardDialog(context, isTomorrow, isLandscape, nextGift, giftList, {
                // The reward dialog's callback chains into the gift message dialog.
                showGiftMsgPushDialog()
            })
            beginnerGiftRewardDialog?.setNameAndId(
                liveViewModel.liveUserInfoLv.value?.nickName,
                liveViewModel.liveUserInfoLv.value?.userId
            )
        }
        if (beginnerGiftRewardDialog?.isAdded == false) {
            if (activity?.isFinishing == false) {
                if (activity?.isDestroyed == false) {
                    beginnerGiftRewardDialog?.show(childFragmentManager, "BeginnerGiftRewardDialog")
                }
            }
        }
    }

    /**
     * 展示/隐藏新手奖励弹层
     */
    fun showOrHideRewardDialog(showOrHiden: Boolean = false) {
        if (showOrHiden) {
            if (beginnerGiftRewardDialog?.isAdded == false) {
                if (activity?.isDestroyed == false) {
                    if (activity?.isFinishing == false) {
                        beginnerGiftRewardDialog?.show(childFragmentManager, "BeginnerGiftRewardDialog")
                    }
                }
            }
        } else {
            beginnerGiftRewardDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * 展示礼物消息弹窗
     */
    fun showGiftMsgPushDialog() {
        if (giftMsgPushDialog == null) {
            val context = this.context
            if (context != null) {
                val avatar = liveViewModel.liveUserInfoLv.value?.avatar
                // Orientation comes from LiveViewModel here rather than from a parameter.
                val isLandScape = liveViewModel.isLandScape
                giftMsgPushDialog = GiftMsgPushDialog(context, avatar, isLandScape)
            }
            // This show attempt sits inside the null check, so it runs only on the call that
            // builds the dialog.
            if (giftMsgPushDialog?.isAdded == false) {
                if (activity?.isFinishing == false) {
                    if (activity?.isDestroyed == false) {
                        giftMsgPushDialog?.show(childFragmentManager, "GiftMsgPushDialog")
                    }
                }
            }
        }
    }

    /**
     * 展示/隐藏礼物消息弹窗
     */
    fun showOrHidePushDialog(showOrHiden: Boolean = false) {
        if (showOrHiden) {
            if (giftMsgPushDialog?.isAdded == false) {
                if (activity?.isDestroyed == false) {
                    if (activity?.isFinishing == false) {
                        giftMsgPushDialog?.show(childFragmentManager, "BeginnerGiftRewardDialog")
                    }
                }
            }
        } else {
            giftMsgPushDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * 更新新手礼物浮标显示和隐藏
     */
    open fun updateBeginnerGiftbuoy(showBeginnerGift: Boolean) {
        if (showBeginnerGift) {
            // Visibility is read before it is changed, so the shake plays only when the buoy goes
            // from GONE to visible; an INVISIBLE buoy is shown without animation.
            val isGone = beginnerGiftBuoy?.visibility == View.GONE
            beginnerGiftBuoy?.visibility = View.VISIBLE
            if (isGone) {
                if (translateAnimation == null) {
                    // Shifts up to 10 px along x and back, with CycleInterpolator(5f) repeating
                    // the sway five times within the 500 ms duration.
                    translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
                    translateAnimation?.interpolator = CycleInterpolator(5f)
                    translateAnimation?.duration = 500
                }
                // reset lets the reused animation start again from its beginning.
                translateAnimation?.reset()
                beginnerGiftBuoy?.startAnimation(translateAnimation)
            }
        } else {
            beginnerGiftBuoy?.visibility = View.GONE
        }
    }

    /**
     * 事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: NetworkEvent?) {
        if (event != null) {
            // Code 9000 calls updateButtonText(false) and 9001 calls it with true; other codes and
            // null events are ignored, as is a missing dialog.
            if (event.code == 9000) {
                beginnerGiftGuideDialog?.updateButtonText(false)
            } else if (event.code == 9001) {
                beginnerGiftGuideDialog?.updateButtonText(true)
            }
        }
    }

    override fun onDestroyView() {
        // Nulling each field after dismissing makes the next view build fresh dialogs with current
        // user info.
        beginnerGiftGuideDialog?.dismissAllowingStateLoss()
        beginnerGiftGuideDialog = null
        beginnerGiftRewardDialog?.dismissAllowingStateLoss()
        beginnerGiftRewardDialog = null
        giftMsgPushDialog?.dismissAllowingStateLoss()
        giftMsgPushDialog = null
        translateAnimation?.cancel()
        translateAnimation = null
        // Cleanup runs before super so the fields are cleared while the fragment's view is still
        // being torn down.
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering here rather than in onDestroyView keeps events arriving while the fragment
        // has no view; guide updates then hit the null dialog safely.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called from onViewCreated, after rootView has been set.
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Layout resource inflated in onCreateView.
     */
    abstract fun getContentViewId(): Int
}
