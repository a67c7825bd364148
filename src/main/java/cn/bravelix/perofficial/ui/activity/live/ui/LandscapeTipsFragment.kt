/*
 * Shows two slide-in cards over the landscape live view: one asks the viewer to follow the host
 * and one offers to book a coming broadcast. setupViewModel watches the activity-scoped
 * LiveViewModel and starts timed coroutines that bring the cards in from the left. The shared
 * click listener then slides each card back out and carries out follow, home-page or booking
 * actions. liveViewModel is assigned in setupViewModel, so the click handler depends on it being
 * set before any card can be tapped.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.ui.activity.live.formatNoticeTime
import cn.bravelix.perofficial.ui.activity.live.isVisible
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.util.UserUtil
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.licaishi.R
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.fragment_landscape_tips.*
import kotlinx.coroutines.delay

@NBSInstrumented
class LandscapeTipsFragment : Fragment() {
    /**
     * Taken from the host activity's ViewModelProvider, so it is the same instance other fragments
     * of that activity observe.
     */
    lateinit var liveViewModel: LiveViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_landscape_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child manager restores the tagged fragment, so this check keeps a
        // second welfare fragment from being stacked in the container.
        if (childFragmentManager.findFragmentByTag("live_welfare") == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.container, LiveWelfareFragment.newInstance(1), "live_welfare")
                    .commitNow()
        }

        // Listeners are bound first, but they only read liveViewModel when tapped, by which time
        // setupViewModel has assigned it.
        setupViews()
        setupViewModel()
    }

    private fun setupViews() {
        raAttention.setOnClickListener(mCallback)


        sfBook.setOnClickListener(mCallback)

        raClose.setOnClickListener(mCallback)


        sfClose.setOnClickListener(mCallback)



    }

    /**
     * Every branch slides its card to translationX -1600 over 400 ms and hides it in the end
     * action, so the card takes no space once off screen.
     */
    private val mCallback = View.OnClickListener {
        when (it?.id) {
            R.id.sfClose -> {
                subscribeFuture.animate().translationX(-1600f)
                    .setDuration(400)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(java.lang.Runnable { subscribeFuture.visibility = View.GONE })
                    .start()
            }
            R.id.raClose -> {
                requestAttention.animate().translationX(-1600f)
                    .setDuration(400)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(java.lang.Runnable {
                        requestAttention.visibility = View.GONE
                    })
                    .start()
            }
            // When login is not required, a viewer with isJoinLv below 1 (null counts as 0) is
            // made to follow; any other value opens the host's home page. The click event is sent
            // and the card dismissed whether or not login was needed.
            R.id.raAttention -> {
                val plannerId = liveViewModel.plannerId
                val liveUser = liveViewModel.liveUserInfoLv.value
                val isJoinLv = liveViewModel.isJoinLv.value ?: 0
                if (!UserUtil.isToLogin(context)) {
                    if (isJoinLv < 1) {
                        liveViewModel.focusAnchor()
                    } else {
                        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context, plannerId, "live")
                    }
                }
                AppClickEvent().setElementContent("视频直播页_全屏_关注提示浮窗_关注").setMessageTitle(liveUser?.title ?: "")
                    .setLcsName(liveUser?.nickName ?: "").setLcsId(liveUser?.userId ?: "").send()
                requestAttention.animate().translationX(-1600f)
                        .setDuration(400)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(java.lang.Runnable { requestAttention.visibility = View.GONE })
                        .start()
            }
            R.id.sfBook -> {
                subscribeFuture.animate().translationX(-1600f)
                    .setDuration(400)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction(java.lang.Runnable { subscribeFuture.visibility = View.GONE })
                    .start()
                // The card has already been dismissed, so a tap that needs login only hides it
                // without booking.
                if (UserUtil.isToLogin(context)) {
                    return@OnClickListener
                }
                // Opening the bind screen does not stop the flow, so the booking request below is
                // still sent.
                if (!UserUtil.isBoundPhone(context)) {
                    BindHandler.startBindActivity(activity as Activity)
                }
                val noticeInfo = liveViewModel.noticeInfoLv.value
                val id = noticeInfo?.notice_id
                // The notice id is read when the tap happens; a null notice gives a null id.
                UserApi.SubscribeLive("ALivcLiveRoomView", id, 1, object : HttpCallback<Boolean?> {
                    override fun onSuccess(aBoolean: Boolean?) {
                        //预约成功后的提示
                        val ctx = context
                        if (ctx != null) {
                            val view = LayoutInflater.from(ctx).inflate(R.layout.alivc_live_room_toast_layout, null)
                            val toast = Toast(ctx)
                            toast.view = view
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                        // Marks the same notice object held in the LiveData as ordered, without
                        // posting a new value.
                        noticeInfo?.is_order = "1"
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        // Falls back to a fixed message when the server sends none.
                        val ctx = context ?: return
                        Toast.makeText(ctx, errorMsg ?: "预约失败", Toast.LENGTH_SHORT).show()
                    }

                })

            }

        }
    }

    private fun setupViewModel() {
        liveViewModel = ViewModelProvider(activity!!).get(LiveViewModel::class.java)
        // 控制接收到 noticeInfo 5 分钟、30 分钟后各出现一次预约卡片
        liveViewModel.noticeInfoLv.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Each non-null notice starts its own coroutine tied to the view lifecycle; it runs
            // only while resumed and is cancelled when the view is destroyed. Because the delays
            // add up, the card is offered at 300,000 ms (5 min) and again at 2,100,000 ms (35 min)
            // after the notice arrives.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                delay(300_000)
                showSubscribeFuture()
                delay(1_800_000)
                showSubscribeFuture()
            }
        }

        // 控制接收到 lcsNewPageModel 的 1 min 后出现关注卡片，10 s 后该卡片消失
        liveViewModel.lcsNewPageModelLv.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                delay(60_000)
                // The follow flag is read from the emitted model captured at emission time, not
                // from a later value.
                val isAttention = it.planner.planner_info.is_attention
                val liveUser = liveViewModel.liveUserInfoLv.value

                // Example: is_attention 1 means already following, so no card is shown; a missing
                // live user also skips it.
                if (isAttention > 0 || liveUser == null) return@launchWhenResumed

                showRequestAttention(liveUser)
                delay(10_000)
                // After the 10 s wait the card may already be gone from a tap, so it is dismissed
                // only if still visible.
                if (requestAttention != null && requestAttention.isVisible()) {
                    requestAttention.animate().translationX(-1600f)
                        .setDuration(400)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(java.lang.Runnable {
                            requestAttention?.visibility = View.GONE
                        })
                        .start()
                }

            }
        }
    }

    /**
     * Places the card off screen at -1600 before making it visible, then slides it to 0, so it
     * enters from the left.
     */
    internal fun showRequestAttention(userInfo: AlivcLiveUserInfo) {
        Glide.with(context!!)
                .load(userInfo.avatar)
                .into(raHeadImage)
        raName.text = userInfo.nickName
        requestAttention?.translationX = -1600f
        requestAttention?.visibility = View.VISIBLE
        requestAttention.animate().translationX(0f)
            .setDuration(400)
            .setInterpolator(AccelerateInterpolator())
            .start()

    }


    /**
     * Re-reads both LiveData values when the timer fires, so a notice that became subscribed or
     * changed type since then shows nothing; only type "4" passes.
     */
    internal fun showSubscribeFuture() {
        val liveUser = liveViewModel.liveUserInfoLv.value
        val noticeInfo = liveViewModel.noticeInfoLv.value
        if (liveUser == null || noticeInfo == null || noticeInfo!!.isSubscribed ||
                "4" != noticeInfo.type) return

        sfTitle.text = noticeInfo.title
        sfTimeTv.text = formatNoticeTime(noticeInfo.start_time)
        Glide.with(context!!)
                .load(liveUser.avatar)
                .into(sfHeadImage)
        subscribeFuture.translationX = -1600f
        subscribeFuture.visibility =View.VISIBLE
        subscribeFuture.animate().translationX(0f)
            .setDuration(400)
            .setInterpolator(AccelerateInterpolator())
            .start()
    }

}
