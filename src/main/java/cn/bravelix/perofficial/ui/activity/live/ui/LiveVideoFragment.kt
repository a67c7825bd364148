/*
 * Hosts the live room's video player inside a fragment, driven by LiveData in the activity-scoped
 * LiveViewModel. Observers turn page-model, URL, status and event updates into source swaps,
 * pauses, replay switches and loading-indicator changes. The nested PlayerEventListener writes
 * player events back into the same view model, so state flows both ways through it. showWindow
 * hands the player view to LcsWindowManger or LcsVerticalWindowManger for a floating window, and
 * onResume takes it back into playerRoot. The two showLiveWindow variants decide, on leaving,
 * between floating the player, asking for the overlay permission, prompting to follow the planner,
 * or destroying the player.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.dialog.LcsLivePermissionDialog
import cn.bravelix.perofficial.dialog.LcsLivePermissionDialog.LcsLivePermissionListener
import cn.bravelix.perofficial.dialog.LcsLiveVideoConfirmDialog
import cn.bravelix.perofficial.dialog.LivePlayBackCountDownDialog
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.activity.live.getScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.isSameData
import cn.bravelix.perofficial.ui.activity.live.smallWindowShown
import cn.bravelix.perofficial.ui.activity.live.switchScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.activity.live.vm.PlayControlData
import cn.bravelix.perofficial.ui.dialog.LcsPlayBackDialog
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils
import cn.bravelix.perofficial.util.GuideUtils
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import cn.bravelix.perofficial.util.LcsVerticalWindowManger
import cn.bravelix.perofficial.util.LcsWindowManger
import cn.bravelix.perofficial.util.UserUtil
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.LiveSts
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.pelredex.AppClickEvent
import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.lcs.playerlibrary.AlivcLiveRoom.TipsView
import com.sina.lcs.playerlibrary.utils.CommonUtil
import com.sina.lcs.playerlibrary.window.WindowPermissionCheck
import com.sina.licaishi.R
import com.sina.licaishicircle.sections.circledetail.utils.MEIZU
import com.sina.licaishicircle.sections.circledetail.utils.MIUI
import com.sina.licaishicircle.sections.circledetail.utils.PermissionUtils
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.pelrezo.framework.util.LogUtil
import com.pelrezo.framework.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveVideoFragment : Fragment() {

    /**
     * Shared with the host activity and any other fragment using activityViewModels, so values
     * written here such as isReplay, liveLoadingStatu and liveStatusLv are visible to them, and
     * their writes reach these observers.
     */
    private val liveViewModel by activityViewModels<LiveViewModel>()
    /**
     * Parent container; onResume expects either the player view or a view taken back from a
     * floating window at child index 0.
     */
    private lateinit var playerRoot: ConstraintLayout
    /**
     * Assigned in onCreateView; being lateinit, any access before then throws
     * UninitializedPropertyAccessException. The same instance may be moved into a floating window
     * by showWindow and reattached by onResume.
     */
    lateinit var player: AliyunVodPlayerView

    /**
     * True from the moment showWindow hands the player to a floating window until the next
     * onResume; onStop reads it so a player now running in the floating window is not stopped.
     */
    private var isGoMini = false
    /**
     * Created at the end of setupViewModel and shown when a "count_down" event arrives.
     */
    var mReplayCountDownDialog: LivePlayBackCountDownDialog? = null
    /**
     * Created at the end of setupViewModel and passed into each PlayerEventListener, which
     * dismisses it when loading ends unless a replay is running.
     */
    var mPlayBackDialog: LcsPlayBackDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_live_video, container, false)
        // Both views are looked up once here; the buttons elsewhere are re-queried through
        // requireView() on each use.
        playerRoot = view.findViewById(R.id.playerRoot)
        player = view.findViewById(R.id.playerLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData dispatches only once viewLifecycleOwner reaches STARTED, which is after this
        // method returns, so the dialogs assigned at the end of setupViewModel already exist when
        // the first observer runs.
        setupViewModel()
        setupViews()
        val am: AudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Makes the hardware volume keys adjust the music stream, the same stream the
        // "adjust_play_control" event raises or lowers.
        activity?.setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }

    private fun setupViews() {
        // Toggles the activity's orientation; the resulting configuration change is handled in
        // onConfigurationChanged, which resizes the player and sets the button visibility.
        requireView().findViewById<ImageView>(R.id.fullScreenImage)
            .setOnClickListener {
                activity?.switchScreenOrientation()
            }

        // This button only asks for the overlay permission and does not float the player itself;
        // each click builds a new LcsLivePermissionDialog and records a click event.
        requireView().findViewById<ImageView>(R.id.smallWindowImage)
            .setOnClickListener {
                var dialog = LcsLivePermissionDialog(requireActivity())
                dialog.setListener(object : LcsLivePermissionListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                        ToastUtil.showToast("请开启悬浮窗权限")

                        // When MEIZU.isMeizuFlymeOS() is false the intent carries a package: URI
                        // for this app; otherwise it is sent with no data. Either way the result
                        // returns through onActivityResult with request code 1101.
                        if (!MEIZU.isMeizuFlymeOS()) {
                            var intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + requireContext().packageName)
                            )
                            startActivityForResult(
                                intent, 1101
                            )
                        } else {
                            var intent =
                                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                            startActivityForResult(
                                intent, 1101
                            )
                        }
                    }

                    // Declining does nothing in this listener.
                    override fun onNegetiveClick() {
                    }

                })
                dialog.show()
                AppClickEvent()
                    .setElementContent("视频直播间-小窗点击")
                    .send()
            }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so they are removed when the view is
     * destroyed and registered again if the view is recreated.
     */
    private fun setupViewModel() {
        //竖屏直播间隐藏小窗图标
        liveViewModel.lcsNewPageModelLv.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            // Vertical-only rooms hide both buttons; other rooms show the full-screen button and
            // show the small-window button only while PermissionUtils.hasPermission reports false.
            if (it.isVerticalOnly) {
                requireView().findViewById<ImageView>(R.id.fullScreenImage)
                    .visibility = View.GONE
                //隐藏小窗按钮
                requireView().findViewById<ImageView>(R.id.smallWindowImage)
                    .visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.fullScreenImage)
                    .visibility = View.VISIBLE
                //隐藏小窗按钮
                requireView().findViewById<ImageView>(R.id.smallWindowImage)
                    .visibility = if (!PermissionUtils.hasPermission(context)) View.VISIBLE else View.GONE
            }
        })

        // Drives loading_bg and loading_icon together; true shows both, false hides both, and null
        // is ignored. PlayerEventListener writes false on prepare, loading end and completion.
        liveViewModel.liveLoadingStatu.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (it) {
                requireView().findViewById<TextView>(R.id.loading_bg)
                    .visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.loading_icon)
                    .visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.loading_bg)
                    .visibility = View.GONE
                requireView().findViewById<LottieAnimationView>(R.id.loading_icon)
                    .visibility = View.GONE
            }
        })


        // Swaps the stream on the existing player without rebuilding it: empty or null URLs are
        // ignored, the loading indicator is shown first, and PlayerEventListener clears it once
        // the new source is ready.
        liveViewModel.liveRealUrl.observe(viewLifecycleOwner, Observer {
            if (TextUtils.isEmpty(it)) {
                return@Observer
            }
            liveViewModel.liveLoadingStatu.value = true
            val builder = LiveSts()
            builder.url = it
            // For rtmp URLs the title is explicitly set to an empty string before the source is
            // applied; other schemes keep the LiveSts default title.
            if ("rtmp" == Uri.parse(it).scheme) {
                builder.title = ""
            }
            player.setLiveStsDataSource(builder)
        })

        // Full rebuild path: each non-null value first destroys the current player, so re-posting
        // the same value, as onResume does, tears playback down and starts it again.
        liveViewModel.liveUrl.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            player.onDestroy()

            // Only status "0" rebuilds; any other status leaves the player destroyed.
            if ("0" == it.status) {
                // Example: height 720, wide 1280 and a 1080 px screen width give 720*1080/1280 =
                // 607 after integer division. A zero dimension yields 0, which resizeLayout treats
                // as "use the screen height" for vertical rooms.
                val height = if (it.height == 0 || it.wide == 0) 0 else
                    it.height * DimensionUtils.getScreenWidth(context) / it.wide
                // A live_source of "2" is what is passed as the isVerticalOnly flag.
                resizeLayout(player, "2" == it.live_source, height)
                val builder = LiveSts()
                builder.url = it.aliyun_url
                if ("rtmp" == Uri.parse(it.aliyun_url).scheme) {
                    builder.title = ""
                }
                // Kept so setupPlayer and the isReplay observer can return to the live stream
                // after a replay.
                liveViewModel.localSource = builder
                LogUtil.log("AliyunVodPlayer", "=======setupPlayer========" + System.currentTimeMillis())
                // Only circle_live_auth 1 gets a configured player; otherwise the destroyed player
                // is hidden.
                if (it.circle_live_auth == 1) {
                    setupPlayer(player, liveViewModel)
                } else {
                    player.visibility = View.GONE
                }
            }
        })

        // 1 resumes and 0 or -1 pause; other values and null leave the player as it is. The
        // isReplay observer re-posts the current value to reapply it after switching back to the
        // live source.
        liveViewModel.liveStatusLv.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (it == 1) {
                player.onResume()
            } else if (it == 0 || it == -1) {
                player.pause()
            }
        })

        // Dispatches on the event type. The branches of the if chain exclude each other, while
        // "count_down" is checked separately after the chain.
        liveViewModel.eventLv.observe(viewLifecycleOwner, Observer {
            if ("showLiveWindow" == it.type) {
                // data must be a Boolean here; the cast runs before showLiveWindow's try block, so
                // any other value throws at this point.
                showLiveWindow(it.data as Boolean)
            } else if ("showLiveOnPersonalPage" == it.type) {
                showLiveWindow()
            } else if ("onlyShowLiveWindow" == it?.type) {
                // Floats the player and finishes only when a page model exists and its
                // hasPermission() returns true.
                liveViewModel.lcsNewPageModelLv.value?.let { pageModel ->
                    if (pageModel.hasPermission()) {
                        onlyShowLiveWindow()
                    }
                }
            } else if ("adjust_play_control" == it?.type && it.data != null) {
                // data must be a PlayControlData. Section 1 leaves the volume untouched; any other
                // section steps STREAM_MUSIC by one, and flag 0 means no system volume UI is
                // shown.
                val data = it.data as PlayControlData
                if (data.section == 1) {
                    if (data.increase) {

                    } else {

                    }
                } else {
                    val am: AudioManager =
                        activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (data.increase) {
                        am.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, 0
                        )
                    } else {
                        am.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            0
                        )
                    }
                }
            } else if ("playback" == it?.type) {
                // Plays the URL in data on the same player and marks isReplay true. The isReplay
                // observer acts only on false, so localSource stays saved. PlayerEventListener
                // resets isReplay to false on prepare or completion, which makes that observer
                // restore localSource.
                val builder = LiveSts()
                builder.url = it.data as String
                if ("rtmp" == Uri.parse(it.data as String).scheme) {
                    builder.title = ""
                }
                player.setLiveStsDataSource(builder)
                liveViewModel.isReplay.value = true
                mPlayBackDialog?.showPlayBack()
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(4000)
                }
            }
            // Starts the countdown back to live. isReplayCountDownDialogConfirm stays false while
            // the dialog is pending and becomes true when the user confirms or the timer ends the
            // replay.
            if ("count_down" == it?.type) {
                mReplayCountDownDialog?.setText("当前回看已结束\n3s后 自动返回直播")
                mReplayCountDownDialog?.show()
                liveViewModel.isReplayCountDownDialogConfirm.value = false
                // Confirming ends the replay at once; setting isReplay false makes the observer
                // below switch back to the live source.
                mReplayCountDownDialog?.setOnConfirmClick {
                    liveViewModel.isReplay.value = false
                    liveViewModel.isReplayCountDownDialogConfirm.value = true
                    mReplayCountDownDialog?.dismiss()
                }
                // After 4000 ms the replay is ended only if it is still running, so an earlier
                // confirm is not repeated. The coroutine lives in the fragment's lifecycleScope
                // and is cancelled if the fragment is destroyed first.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(4000)
                    if (liveViewModel.isReplay.value == true) {
                        mReplayCountDownDialog?.dismiss()
                        liveViewModel.isReplay.value = false
                        liveViewModel.isReplayCountDownDialogConfirm.value = true
                    }
                }
            }
        })

        // Only false triggers anything: it restores the saved live LiveSts, shows the back-to-live
        // dialog, and re-posts liveStatusLv so its observer pauses or resumes the player for the
        // restored stream.
        liveViewModel.isReplay.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (!it) {
                player.setLiveStsDataSource(liveViewModel.localSource);
                mPlayBackDialog?.showBackToLiveDialog()
                liveViewModel.liveStatusLv.value = liveViewModel.liveStatusLv.value
            }
        })

        // Created after the observers are registered but before any of them can run, as explained
        // in onViewCreated.
        mPlayBackDialog = LcsPlayBackDialog(requireContext())
        mReplayCountDownDialog = LivePlayBackCountDownDialog(requireContext())
    }

    /**
     * Detaches the event callback, so the old PlayerEventListener stops replaying, toggling
     * loading or writing to the view model once the player lives in a floating window.
     */
    private fun removePlayerCallBack(player: AliyunVodPlayerView){
        player.setPlayerEventCallBack(null);
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the fragment and gets
     * everything through its constructor. setupPlayer creates a fresh instance for each setup,
     * which restarts the retry counters.
     */
    class PlayerEventListener(
        val player: AliyunVodPlayerView,
        var liveViewModel: LiveViewModel,
        var mPlayBackDialog: LcsPlayBackDialog?
    ) :
        AliyunVodPlayerView.onPlayerEventCallBack {

        private val TAG = "AliyunVodPlayer"
        private val logStrs: MutableList<String> = ArrayList()
        private val format = SimpleDateFormat("HH:mm:ss.SS")
        /**
         * Automatic retries after errors and after stops are counted separately, and these
         * counters only ever increase within one listener.
         */
        private var errorexp = 0
        private var urlexp = 0
        private var timeoutexp = 0
        private var stopexp = 0
        override fun onPlayerStateChanged(playerState: Int) {
            // 5: stopped
            if (playerState == 5) {
                Log.e(TAG, "--onStopped")
                // At most 11 automatic replays (stopexp 0 through 10) per listener; later stops
                // are ignored. The loop body runs exactly once, with i equal to stopexp.
                if (stopexp <= 10) {
                    for (i in stopexp..stopexp) {
                        // From the seventh stop on (i of 6 or more), a stall toast suggesting a
                        // quality switch is shown. It appears at once when lastNoticeTime is 0,
                        // and otherwise only if more than 3600000 ms (one hour) passed since the
                        // stored time; a null lastNoticeTime suppresses it.
                        if (i > 5 && liveViewModel.lastNoticeTime.value != null && liveViewModel.lastNoticeTime.value != 0L) {
                            if (System.currentTimeMillis() - liveViewModel.lastNoticeTime.value!!.toLong() > 3600000) {
                                ToastUtil.showToast("检测到您当前直播卡顿，可在下方功能区切换直播清晰度")
                                liveViewModel.lastNoticeTime.value = System.currentTimeMillis()
                            }
                        }else if(i > 5 && liveViewModel.lastNoticeTime.value != null && liveViewModel.lastNoticeTime.value == 0L){
                            ToastUtil.showToast("检测到您当前直播卡顿，可在下方功能区切换直播清晰度")
                            liveViewModel.lastNoticeTime.value = System.currentTimeMillis()
                        }
                        // The counter is advanced before the replay is requested, so each pass
                        // uses up one of the 11 attempts.
                        stopexp++
                        player.rePlay()
                    }
                }
            }
        }

        override fun onPlayerLoadingBegin() {
            LogUtil.log(TAG, "=======onLoadStart========" + System.currentTimeMillis())
        }

        override fun onPlayerPrepare() {
            Log.e("player ", "prepare")
            // Set by onStop and cleared by onResume; while it is set, a prepared source neither
            // resumes playback nor hides the loading indicator.
            if (liveViewModel.liveVideoFragmentPlayerIsStop) {
                return
            }
            player.onResume()
            // Any replay flagged in isReplay is ended here, which makes the fragment's isReplay
            // observer put the live source back.
            if (liveViewModel.isReplay.value == true) {
                liveViewModel.isReplay.value = false
            }
            liveViewModel.liveLoadingStatu.value = false
            LogUtil.log(TAG, "=======onPrepared========" + System.currentTimeMillis())
        }

        override fun onPlayerLoadingProgress(percent: Int, netSpeed: Float) {
            LogUtil.log(TAG, "=======onLoadProgress========$percent============${System.currentTimeMillis()}")
        }

        override fun onNetunConnect() {
        }

        override fun onNetReConnect(type: Boolean) {
            // Replays only when the reconnect callback passes true.
            if (type) {
                player.rePlay()
            }
        }

        override fun onPlayerError(event: ErrorInfo?) {
            // Same rules as for stopped states: at most 11 replays, and the throttled toast from
            // the seventh error on. It uses its own counter, so errors and stops do not share one
            // budget; event is not read.
            if (errorexp <= 10) {
                for (i in errorexp..errorexp) {
                    if (i > 5 && liveViewModel.lastNoticeTime.value != null && liveViewModel.lastNoticeTime.value != 0L) {
                        if (System.currentTimeMillis() - liveViewModel.lastNoticeTime.value!!.toLong() > 3600000) {
                            ToastUtil.showToast("检测到您当前直播卡顿，可在下方功能区切换直播清晰度")
                            liveViewModel.lastNoticeTime.value = System.currentTimeMillis()
                        }
                    }else if(i > 5 && liveViewModel.lastNoticeTime.value != null && liveViewModel.lastNoticeTime.value == 0L){
                        ToastUtil.showToast("检测到您当前直播卡顿，可在下方功能区切换直播清晰度")
                        liveViewModel.lastNoticeTime.value = System.currentTimeMillis()
                    }
                    errorexp++
                    player.rePlay()
                }
            }
        }

        override fun onPlayerCompletion() {
            // Completion ends any replay and hides the loading indicator.
            if (liveViewModel.isReplay.value == true) {
                liveViewModel.isReplay.value = false
            }
            liveViewModel.liveLoadingStatu.value = false
            LogUtil.log(TAG, "=======onCompletion========" + System.currentTimeMillis())
        }

        override fun onPlayerLoadingEnd() {
            // While a replay is running the playback dialog stays up; otherwise it is dismissed
            // when buffering ends.
            if (liveViewModel.isReplay.value != true) {
                mPlayBackDialog?.dismiss()
            }
            liveViewModel.liveLoadingStatu.value = false
            LogUtil.log(TAG, "=======onLoadEnd========" + System.currentTimeMillis())
        }

    }

    /**
     * Sets auto-play and screen-on and turns the control and title bars off. It then applies
     * liveViewModel.localSource and attaches a new PlayerEventListener; source is the fragment's
     * own view model instance.
     */
    private fun setupPlayer(player: AliyunVodPlayerView, source: LiveViewModel) {

        player.setOperatorPlay(true)
        // Captures mPlayBackDialog as it is now; it is already non-null, because setupViewModel
        // assigns it before any observer can call this method.
        var playerEventListener = PlayerEventListener(player, source, mPlayBackDialog)
        player.onResume()
        player.setKeepScreenOn(true)
        player.setAutoPlay(true)
        player.setControlBarCanShow(false)
        player.setTitleBarCanShow(false)
        player.initVideoView()
        player.setLiveStsDataSource(source.localSource)
        player.visibility = View.VISIBLE
        player.enableNativeLog()
        player.currentVolume = 100f
        player.setPlayerEventCallBack(playerEventListener)
        // Continue hides the tips and starts playback, retry and replay call reTry, stop finishes
        // the activity, and the other callbacks do nothing.
        player.setOnTipClickListener(object : TipsView.OnTipClickListener {
            override fun onContinuePlay() {
                player?.getTipsView()?.hideAll()
                player?.start()
            }

            override fun onRetryPlay(v: Int) {
                player.reTry()
            }

            override fun onStopPlay() {
                activity?.finish()
            }

            override fun onRefreshSts() {}
            override fun onWait() {}
            override fun onExit() {}
            override fun onReplay() {
                player.reTry()
            }
        })
    }

    /**
     * Runs on every return, including from a floating window or the overlay settings screen.
     * Clearing isGoMini and the stop flag lets PlayerEventListener resume handling prepares.
     */
    override fun onResume() {
        super.onResume()
        isGoMini = false
        liveViewModel.liveVideoFragmentPlayerIsStop = false

        // If child 0 is not the player view, showWindow moved the player out. The view is taken
        // back from whichever window manager holds one, LcsWindowManger first, and that window is
        // closed.
        if (playerRoot.childCount > 0) {
            if (playerRoot.getChildAt(0) is AliyunVodPlayerView) {
                //玩是原来的播放器
            } else {
                //玩是小屏，判断是哪种小屏
                if (LcsWindowManger.get().playerView != null) {
                    // A view can have only one parent, so it is removed from the window's
                    // container first; adding it while still attached would throw
                    // IllegalStateException.
                    if (LcsWindowManger.get().playerView.parent != null) {
                        (LcsWindowManger.get().playerView.parent as ViewGroup).removeView(LcsWindowManger.get().playerView)
                    }
                    playerRoot.addView(LcsWindowManger.get().playerView, 0)
                    LcsWindowManger.get().close()
                } else if (LcsVerticalWindowManger.get().playerView != null) {
                    if (LcsVerticalWindowManger.get().playerView.parent != null) {
                        (LcsVerticalWindowManger.get().playerView.parent as ViewGroup).removeView(
                            LcsVerticalWindowManger.get().playerView
                        )
                    }
                    playerRoot.addView(LcsVerticalWindowManger.get().playerView, 0)
                    LcsVerticalWindowManger.get().close()
                } else {
                    // When no window manager holds a view, the fragment's own player is reattached
                    // to fill playerRoot, but only if it still has a parent to be removed from.
                    if (player.parent != null) {
                        (player.parent as ViewGroup).removeView(player)
                        player.layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )
                        playerRoot.addView(player, 0)
                    }
                }

                // Re-posting the same value re-triggers the liveUrl observer, which destroys and
                // rebuilds the player at its proper size from the saved URL.
                val v = liveViewModel.liveUrl.value
                liveViewModel.liveUrl.value = v
            }
        }
        player.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The player is stopped and flagged only when LCSApp.isBackstage is false and the player
        // has not just gone to a floating window; in those two cases playback keeps running.
        if (!LCSApp.getInstance().isBackstage && !isGoMini) {//没退到后台的情况
            player.onStop()
            liveViewModel.liveVideoFragmentPlayerIsStop = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Skips destroying while smallWindowShown() is true, leaving the player to the floating
        // window.
        if (!smallWindowShown()) {
            player.onDestroy()
        }
    }

    /**
     * Called when the activity handles configuration changes itself, so the player is resized in
     * place. The layout changes only while its layoutParams are ConstraintLayout.LayoutParams,
     * meaning it sits in a ConstraintLayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player.layoutParams is ConstraintLayout.LayoutParams) {
                val rlp = player.layoutParams as ConstraintLayout.LayoutParams
                // Portrait uses a 16:9 box: a 1080 px wide screen gives 1080*9/16 = 607 px, placed
                // 110 dp below the top. This replaces any height resizeLayout computed from the
                // video size.
                rlp.height =
                    ScreenUtils.getWidth(context) * 9 / 16
                rlp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                rlp.topMargin = DensityUtil.dp2px(context, 110f)
            }

            // Mirrors the lcsNewPageModelLv observer: the small-window button shows only in
            // non-vertical rooms while PermissionUtils.hasPermission is false.
            requireView().findViewById<ImageView>(R.id.fullScreenImage)
                .visibility = if (liveViewModel.lcsNewPageModelLv.value?.isVerticalOnly == true) View.GONE else View.VISIBLE
            //隐藏小窗按钮
            requireView().findViewById<ImageView>(R.id.smallWindowImage)
                .visibility = if (liveViewModel.lcsNewPageModelLv.value?.isVerticalOnly == true || PermissionUtils.hasPermission(context)) {
                View.GONE
            } else {
                View.VISIBLE
            }

        } else {
            // Landscape fills the parent and hides both buttons.
            if (player.layoutParams is ConstraintLayout.LayoutParams) {
                val rlp = player.layoutParams as ConstraintLayout.LayoutParams
                rlp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                rlp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                rlp.topMargin = 0
            }
            requireView().findViewById<ImageView>(R.id.fullScreenImage)
                .visibility = View.GONE
            //隐藏小窗按钮
            requireView().findViewById<ImageView>(R.id.smallWindowImage)
                .visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the overlay settings result to WindowPermissionCheck with an
        // ActivityResultPermissionListener for this fragment; the permission dialogs here start
        // that screen with request code 1101.
        WindowPermissionCheck.onActivityResult(requireActivity(), requestCode, resultCode, data,
            ActivityResultPermissionListener(requestCode, this))
    }

    /**
     * Silent variant: floats the player and finishes the activity when overlay drawing is allowed,
     * and otherwise does nothing, with no dialog or prompt. Exceptions are printed and swallowed,
     * including the NullPointerException showWindow throws when no page model exists.
     */
    private fun onlyShowLiveWindow() {
        try {
            // On API 23 and above, Settings.canDrawOverlays decides. Below it, devices where
            // MIUI.rom() is true also need PermissionUtils.hasPermission, and all other devices
            // proceed directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val canDraw = Settings.canDrawOverlays(context)
                if (canDraw) {
                    // finish runs even when showWindow moved nothing, for example because the
                    // player is not playing.
                    showWindow()
                    activity?.finish()
                }
            } else {
                if (MIUI.rom()) {
                    if (PermissionUtils.hasPermission(context)) {
                        showWindow()
                        activity?.finish()
                    }
                } else {
                    showWindow()
                    activity?.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exit flow for leaving the room. Every path either floats the player and finishes, shows a
     * follow prompt whose buttons finish, shows a permission dialog, or destroys the player and
     * finishes. Finishing paths without a floating window also reset LCSApp.circleId, startTime
     * and realDuration.
     */
    private fun showLiveWindow(isNeedShowAtt: Boolean) {
        val isClick = true
        val liveBean: LcsNewPageModel? = liveViewModel.lcsNewPageModelLv.value
        val planner_info: LcsNewPageModel.PlannerBean.PlannerInfoBean? = liveBean?.planner?.planner_info
        val p_uid = planner_info?.p_uid
        val p_name = planner_info?.p_name
        // Missing planner info counts as not followed, since is_attention falls back to 0.
        val is_attention = planner_info?.is_attention ?: 0
        val liveTitle = liveViewModel.liveTitle
        val status = liveViewModel.liveStatusLv.value == 1
        val context = requireContext()
        // playerState 2 or 3 counts as playing. With any other state, or when liveStatusLv is not
        // 1, the player is destroyed and the activity finished at once.
        val isPlaying = player?.playerState == 2 || player?.playerState == 3
        val startTime: Long = liveViewModel.enterTime
        try {
            if (status && isPlaying) {
                var isMoreThanAHour = false
                // isMoreThanAHour becomes true only when a prompt time was saved earlier and
                // isSameData returns false for it against now. With no saved time it stays false,
                // so branches that require it cannot show the prompt.
                if (LcsSharedPreferenceUtil.hasKey(
                        context,
                        "LCS_LIVE_FOUCUS_ATTENTION"
                    )
                ) {
                    val saveTime = LcsSharedPreferenceUtil.getLong(
                        context,
                        "LCS_LIVE_FOUCUS_ATTENTION",
                        0L
                    )
                    if (!isSameData(
                            System.currentTimeMillis().toString() + "",
                            "$saveTime"
                        )
                    ) {
                        isMoreThanAHour = true
                    }
                }
                // With overlay permission the prompt needs playing, not followed, at least 180000
                // ms (3 minutes) since enterTime, a logged-in user and isNeedShowAtt, but not
                // isMoreThanAHour. Every other prompt site below also needs isMoreThanAHour.
                // Example: leaving 120000 ms after entering floats the player instead of
                // prompting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0 及以上系统
                    val canDraw = Settings.canDrawOverlays(context)
                    if (canDraw) {
                        if (isPlaying && isClick && is_attention <= 0 && System.currentTimeMillis() - startTime >= 3 * 60 * 1000 && UserUtil.isLogin() && isNeedShowAtt) {
                            // Both buttons leave the same way: they reset the LCSApp session
                            // fields, destroy the player and finish, differing only in the
                            // recorded event label. The prompt never offers floating.
                            LcsLiveVideoConfirmDialog(
                                context,
                                planner_info?.image,
                                planner_info?.name,
                                " 关注老师，下次直播不迷路",
                                "关注并退出",
                                "继续退出",
                                object : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
                                    override fun onPositiveClick() {
                                        AppClickEvent()
                                            .setElementContent("关注并退出")
                                            .setLcsId(p_uid)
                                            .setLcsName(p_name)
                                            .markFirstTime()
                                            .send()
                                        LCSApp.getInstance().circleId = ""
                                        LCSApp.getInstance().startTime = 0
                                        LCSApp.getInstance().realDuration = 0
                                        player?.onDestroy()
                                        activity?.finish()
                                    }

                                    override fun onNegetiveClick() {
                                        LCSApp.getInstance().circleId = ""
                                        LCSApp.getInstance().startTime = 0
                                        LCSApp.getInstance().realDuration = 0
                                        player?.onDestroy()
                                        activity?.finish()
                                        AppClickEvent()
                                            .setElementContent("继续退出")
                                            .setLcsId(p_uid)
                                            .setLcsName(p_name)
                                            .markFirstTime()
                                            .send()
                                    }
                                }
                            ).show()

                            // Saving this time is what later lets isMoreThanAHour become true. It
                            // is written as soon as the dialog is shown, whichever button is
                            // chosen.
                            LcsSharedPreferenceUtil.saveLong(
                                context,
                                "LCS_LIVE_FOUCUS_ATTENTION",
                                System.currentTimeMillis()
                            )
                        } else {
                            showWindow()
                            activity?.finish()
                        }
                    } else {
                        // Without overlay permission, the guide check decides between asking for
                        // it and going straight to the prompt-or-exit choice. The positive button
                        // leaves the activity open while the user visits settings, and the
                        // negative one exits.
                        if (GuideUtils.isLcsLiveVideoShowGuide(requireActivity())) {
                            //显示权限弹框
                            val dialog = LcsLivePermissionDialog(requireActivity())
                            dialog.setListener(object : LcsLivePermissionListener {
                                override fun onPositiveClick() {
                                    dialog.dismiss()
                                    ToastUtil.showToast("请开启悬浮窗权限")

                                    if (!MEIZU.isMeizuFlymeOS()) {
                                        var intent = Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + context.packageName)
                                        )
                                        startActivityForResult(
                                            intent, 1101
                                        )
                                    } else {
                                        var intent =
                                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                        startActivityForResult(
                                            intent, 1101
                                        )
                                    }
                                }

                                override fun onNegetiveClick() {
                                    LCSApp.getInstance().circleId = ""
                                    LCSApp.getInstance().startTime = 0
                                    LCSApp.getInstance().realDuration = 0
                                    player?.onDestroy()
                                    activity?.finish()
                                }

                            })
                            dialog.show()
                        } else {
                            // Same prompt, now also requiring isMoreThanAHour; failing it, the
                            // activity exits without floating, since overlays are not permitted.
                            if (isPlaying && isClick && is_attention <= 0 && System.currentTimeMillis() - startTime >= 3 * 60 * 1000 && UserUtil.isLogin() && isMoreThanAHour && isNeedShowAtt) {
                                LcsLiveVideoConfirmDialog(
                                    context,
                                    planner_info?.image,
                                    planner_info?.name,
                                    " 关注老师，下次直播不迷路",
                                    "关注并退出",
                                    "继续退出",
                                    object : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
                                        override fun onPositiveClick() {
                                            AppClickEvent()
                                                .setElementContent("关注并退出")
                                                .setLcsId(p_uid)
                                                .setLcsName(p_name)
                                                .markFirstTime()
                                                .send()
                                            LCSApp.getInstance().circleId = ""
                                            LCSApp.getInstance().startTime = 0
                                            LCSApp.getInstance().realDuration = 0
                                            player?.onDestroy()
                                            activity?.finish()
                                        }

                                        override fun onNegetiveClick() {
                                            LCSApp.getInstance().circleId = ""
                                            LCSApp.getInstance().startTime = 0
                                            LCSApp.getInstance().realDuration = 0
                                            player?.onDestroy()
                                            activity?.finish()
                                            AppClickEvent()
                                                .setElementContent("继续退出")
                                                .setLcsId(p_uid)
                                                .setLcsName(p_name)
                                                .markFirstTime()
                                                .send()
                                        }
                                    }
                                ).show()
                                LcsSharedPreferenceUtil.saveLong(
                                    context,
                                    "LCS_LIVE_FOUCUS_ATTENTION",
                                    System.currentTimeMillis()
                                )
                            } else {
                                LCSApp.getInstance().circleId = ""
                                LCSApp.getInstance().startTime = 0
                                LCSApp.getInstance().realDuration = 0
                                player?.onDestroy()
                                activity?.finish()
                            }
                        }
                    }
                } else {
                    // Below API 23, devices where MIUI.rom() is true need
                    // PermissionUtils.hasPermission before floating. Without it, the guide
                    // dialog's positive button calls MIUI.req instead of opening the overlay
                    // settings screen.
                    if (MIUI.rom()) {
                        if (PermissionUtils.hasPermission(context)) {
                            if (isPlaying && isClick && is_attention <= 0 && System.currentTimeMillis() - startTime >= 3 * 60 * 1000 && UserUtil.isLogin() && isMoreThanAHour && isNeedShowAtt) {
                                LcsLiveVideoConfirmDialog(
                                    context,
                                    planner_info?.image,
                                    planner_info?.name,
                                    " 关注老师，下次直播不迷路",
                                    "关注并退出",
                                    "继续退出",
                                    object : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
                                        override fun onPositiveClick() {
                                            AppClickEvent()
                                                .setElementContent("关注并退出")
                                                .setLcsId(p_uid)
                                                .setLcsName(p_name)
                                                .markFirstTime()
                                                .send()
                                            LCSApp.getInstance().circleId = ""
                                            LCSApp.getInstance().startTime = 0
                                            LCSApp.getInstance().realDuration = 0
                                            player?.onDestroy()
                                            activity?.finish()
                                        }

                                        override fun onNegetiveClick() {
                                            LCSApp.getInstance().circleId = ""
                                            LCSApp.getInstance().startTime = 0
                                            LCSApp.getInstance().realDuration = 0
                                            player?.onDestroy()
                                            activity?.finish()
                                            AppClickEvent()
                                                .setElementContent("继续退出")
                                                .setLcsId(p_uid)
                                                .setLcsName(p_name)
                                                .markFirstTime()
                                                .send()
                                        }
                                    }
                                ).show()
                                LcsSharedPreferenceUtil.saveLong(
                                    context,
                                    "LCS_LIVE_FOUCUS_ATTENTION",
                                    System.currentTimeMillis()
                                )
                            } else {
                                showWindow()
                                activity?.finish()
                            }
                        } else {
                            if (GuideUtils.isLcsLiveVideoShowGuide(context)) {
                                //显示权限弹框
                                val dialog = LcsLivePermissionDialog(context)
                                dialog.setListener(object : LcsLivePermissionListener {
                                    override fun onPositiveClick() {
                                        MIUI.req(context)
                                    }

                                    override fun onNegetiveClick() {
                                        LCSApp.getInstance().circleId = ""
                                        LCSApp.getInstance().startTime = 0
                                        LCSApp.getInstance().realDuration = 0
                                        player?.onDestroy()
                                        activity?.finish()
                                    }
                                })
                                dialog.show()
                            } else {
                                LCSApp.getInstance().circleId = ""
                                LCSApp.getInstance().startTime = 0
                                LCSApp.getInstance().realDuration = 0
                                player?.onDestroy()
                                activity?.finish()
                            }
                        }
                    } else {
                        // Other devices below API 23 are treated as able to float without any
                        // permission check.
                        if (isPlaying && isClick && is_attention <= 0 && System.currentTimeMillis() - startTime >= 3 * 60 * 1000 && UserUtil.isLogin() && isMoreThanAHour && isNeedShowAtt) {
                            LcsLiveVideoConfirmDialog(
                                context,
                                planner_info?.image,
                                planner_info?.name,
                                " 关注老师，下次直播不迷路",
                                "关注并退出",
                                "继续退出",
                                object : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
                                    override fun onPositiveClick() {
                                        AppClickEvent()
                                            .setElementContent("关注并退出")
                                            .setLcsId(p_uid)
                                            .setLcsName(p_name)
                                            .markFirstTime()
                                            .send()
                                        LCSApp.getInstance().circleId = ""
                                        LCSApp.getInstance().startTime = 0
                                        LCSApp.getInstance().realDuration = 0
                                        player?.onDestroy()
                                        activity?.finish()
                                    }

                                    override fun onNegetiveClick() {
                                        LCSApp.getInstance().circleId = ""
                                        LCSApp.getInstance().startTime = 0
                                        LCSApp.getInstance().realDuration = 0
                                        player?.onDestroy()
                                        activity?.finish()
                                        AppClickEvent()
                                            .setElementContent("继续退出")
                                            .setLcsId(p_uid)
                                            .setLcsName(p_name)
                                            .markFirstTime()
                                            .send()
                                    }
                                }
                            ).show()
                            LcsSharedPreferenceUtil.saveLong(
                                context,
                                "LCS_LIVE_FOUCUS_ATTENTION",
                                System.currentTimeMillis()
                            )
                        } else {
                            showWindow();
                            activity?.finish()
                        }
                    }
                }
            } else {
                // Not live or not playing: the player is destroyed before the activity finishes.
                player?.onDestroy()
                activity?.finish()
                LCSApp.getInstance().circleId = ""
                LCSApp.getInstance().startTime = 0
                LCSApp.getInstance().realDuration = 0
            }
        } catch (e: java.lang.Exception) {
            // Any exception during the flow falls back to the plain exit, so the user still leaves
            // the room.
            e.printStackTrace()

            LCSApp.getInstance().circleId = ""
            LCSApp.getInstance().startTime = 0
            LCSApp.getInstance().realDuration = 0
            player?.onDestroy()
            activity?.finish()

        }
    }

    /**
     * Opens the planner's home page for p_uid and logs the click; with no page model the ids
     * passed are null.
     */
    fun goToPersonalHomePage() {
        val liveBean: LcsNewPageModel? = liveViewModel.lcsNewPageModelLv.value
        val planner_info: LcsNewPageModel.PlannerBean.PlannerInfoBean? = liveBean?.planner?.planner_info
        ActivityTurn2Control.turn2LcsPersonHomePage(
            context,
            planner_info?.p_uid
        )
        AppClickEvent()
            .setElementContent("视频直播页_简介弹窗_进主页")
            .setLcsId(planner_info?.p_uid)
            .setLcsName(planner_info?.p_name)
            .markFirstTime()
            .send()
    }

    /**
     * Variant used when heading to the planner's page. Instead of finishing, it ends in
     * goToPersonalHomePage, floating the player first when live, playing and overlay drawing is
     * permitted. The permission dialog's positive button opens settings and does not open the
     * page.
     */
    private fun showLiveWindow() {
        val isClick = true
        val liveBean: LcsNewPageModel? = liveViewModel.lcsNewPageModelLv.value
        val planner_info: LcsNewPageModel.PlannerBean.PlannerInfoBean? = liveBean?.planner?.planner_info
        val p_uid = planner_info?.p_uid
        val p_name = planner_info?.p_name
        val is_attention = planner_info?.is_attention ?: 0
        val liveTitle = liveViewModel.liveTitle
        val status = liveViewModel.liveStatusLv.value == 1
        val context = requireContext()
        val isPlaying = player?.playerState == 2 || player?.playerState == 3
        val startTime: Long = liveViewModel.enterTime
        try {
            // Not live or not playing: skip floating and go straight to the page.
            if (!status || !isPlaying) {
                goToPersonalHomePage()
                return
            }
            var isMoreThanAHour = false
            if (LcsSharedPreferenceUtil.hasKey(
                    context,
                    "LCS_LIVE_FOUCUS_ATTENTION"
                )
            ) {
                val saveTime = LcsSharedPreferenceUtil.getLong(
                    context,
                    "LCS_LIVE_FOUCUS_ATTENTION",
                    0L
                )
                if (!isSameData(
                        System.currentTimeMillis().toString() + "",
                        "$saveTime"
                    )
                ) {
                    isMoreThanAHour = true
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0 及以上系统
                val canDraw = Settings.canDrawOverlays(context)
                // With overlay permission the player is floated and then the page is opened.
                if (canDraw) {
                    if (!isClick || is_attention > 0 || System.currentTimeMillis() - startTime < 3 * 60 * 1000 || !UserUtil.isLogin()) {
                        showWindow()
                        goToPersonalHomePage()
                    } else {
                        showWindow()
                        goToPersonalHomePage()
                    }
                } else {
                    // Without permission, the guide check decides between a dialog whose positive
                    // button opens overlay settings and opening the page directly.
                    if (GuideUtils.isLcsLiveVideoShowGuide(requireActivity())) {
                        //显示权限弹框
                        val dialog = LcsLivePermissionDialog(requireActivity())
                        dialog.setListener(object : LcsLivePermissionListener {
                            override fun onPositiveClick() {
                                dialog.dismiss()
                                ToastUtil.showToast("请开启悬浮窗权限")

                                if (!MEIZU.isMeizuFlymeOS()) {
                                    var intent = Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + context.packageName)
                                    )
                                    startActivityForResult(
                                        intent, 1101
                                    )
                                } else {
                                    var intent =
                                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                    startActivityForResult(
                                        intent, 1101
                                    )
                                }
                            }

                            override fun onNegetiveClick() {
                                goToPersonalHomePage()
                            }

                        })
                        dialog.show()
                    } else {

                        goToPersonalHomePage()
                    }
                }
            } else {
                // Below API 23 the split matches showLiveWindow(Boolean): devices where MIUI.rom()
                // is true need PermissionUtils.hasPermission, and other devices float unchecked.
                if (MIUI.rom()) {
                    if (PermissionUtils.hasPermission(context)) {
                        if (!isClick || is_attention > 0 || System.currentTimeMillis() - startTime < 3 * 60 * 1000 || !UserUtil.isLogin()) {
                            showWindow()
                            goToPersonalHomePage()
                        } else {
                            showWindow()
                            goToPersonalHomePage()
                        }
                    } else {
                        if (GuideUtils.isLcsLiveVideoShowGuide(context)) {
                            //显示权限弹框
                            val dialog = LcsLivePermissionDialog(context)
                            dialog.setListener(object : LcsLivePermissionListener {
                                override fun onPositiveClick() {
                                    MIUI.req(context)
                                }

                                override fun onNegetiveClick() {
                                    goToPersonalHomePage()
                                }
                            })
                            dialog.show()
                        } else {
                            goToPersonalHomePage()
                        }
                    }
                } else {
                    if (!isClick || is_attention > 0 || System.currentTimeMillis() - startTime < 3 * 60 * 1000 || !UserUtil.isLogin()) {
                        showWindow();
                        goToPersonalHomePage()
                    } else {
                        showWindow()
                        goToPersonalHomePage()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Errors fall back to opening the page.
            goToPersonalHomePage()
        }
    }

    /**
     * Hides both buttons and moves the player into a floating window only if it is playing and
     * liveViewModel.showWindow is true. Callers finish the activity or open another page right
     * after, relying on isGoMini to keep onStop from stopping playback.
     */
    fun showWindow() {
        requireView().findViewById<ImageView>(R.id.fullScreenImage)
            .visibility = View.GONE
        //隐藏小窗按钮
        requireView().findViewById<ImageView>(R.id.smallWindowImage)
            .visibility = View.GONE
        val isShowWindow = liveViewModel.showWindow
        val orientation = liveViewModel.orientation
        val liveTitle = liveViewModel.liveTitle
        val circleId = liveViewModel.circleId
        val plannerId = liveViewModel.plannerId
        val p_name = liveViewModel.lcsNewPageModelLv.value?.planner?.planner_info?.p_name
        // The !! throws NullPointerException when lcsNewPageModelLv is empty; this fragment's
        // callers catch it in their try blocks. Height uses the liveUrl formula, for example
        // 1920*1080/1080 = 1920 for a 1080 by 1920 video on a 1080 px wide screen.
        val height = liveViewModel.lcsNewPageModelLv.value!!.circle.video_circle.let {
            if (it.wide == 0 || it.height == 0) 0 else
                it.height * DimensionUtils.getScreenWidth(context) / it.wide
        }
        val isPlaying = player?.playerState == 2 || player?.playerState == 3

        // The event callback is removed first, so playback in the floating window does not report
        // into this listener.
        if (isPlaying && isShowWindow) removePlayerCallBack(player)

        if (isPlaying && isShowWindow) {
            CommonUtil.isNeedShowWiFiTips = false
            ((player.parent) as ViewGroup).removeView(player)
            // An orientation of "2", compared ignoring case, selects the vertical window; anything
            // else, including null, selects the regular one.
            if ("2".equals(orientation, true)) {
                LcsVerticalWindowManger.get()
                    .setAliyunVodPlayerView(player, circleId, plannerId, p_name, isPlaying, height, liveTitle)
                // Set before show so onStop, which can follow right away when the activity
                // finishes, leaves the player running.
                isGoMini = true
                LcsVerticalWindowManger.get().show()
            } else {
                LcsWindowManger.get()
                    .setAliyunVodPlayerView(player, circleId, plannerId, p_name, isPlaying, height, liveTitle)
                isGoMini = true
                LcsWindowManger.get().show()
            }
        }
    }

    /**
     * Builds fresh LayoutParams pinned to the parent's top, left and right; constraint id 0 is
     * ConstraintLayout.LayoutParams.PARENT_ID.
     */
    private fun resizeLayout(player: AliyunVodPlayerView, isVerticalOnly: Boolean, height: Int) {

        val rlp =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        rlp.topToTop = 0
        rlp.leftToLeft = 0
        rlp.rightToRight = 0

        // Vertical rooms fill the screen width and use the computed height only when it exceeds
        // the screen height, e.g. 2400 on a 2340 px screen; 0 or anything shorter uses the screen
        // height.
        if (isVerticalOnly) {
            rlp.width = DimensionUtils.getScreenWidth(context)

            if (height > 0 && height > DimensionUtils.getScreenHeigh(context)) {
                rlp.height = height
            } else {
                rlp.height = DimensionUtils.getScreenHeigh(context)
            }
        } else {
            // Other rooms match onConfigurationChanged: a 16:9 box 110 dp from the top in
            // portrait, full size otherwise.
            if (getScreenOrientation(requireActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                rlp.height = ScreenUtils.getWidth(context) * 9 / 16
                rlp.topMargin = DensityUtil.dp2px(context, 110f)
            } else {
                rlp.height = ViewGroup.LayoutParams.MATCH_PARENT
                rlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                rlp.topMargin = 0
            }
        }

        player.layoutParams = rlp
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reports the visibility change to NBSFragmentSession before the framework call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPause() {
        // Reports the pause to NBSFragmentSession with the current visibility before the framework
        // call.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible());
        super.onPause()
    }
}
