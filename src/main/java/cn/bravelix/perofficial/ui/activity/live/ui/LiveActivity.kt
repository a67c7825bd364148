/*
 * Hosts a live video room screen. It copies launch extras into a shared LiveViewModel and observes
 * that model's live data to switch the permission, end-of-live and retry views, and to relaunch or
 * finish the room when the live status says so. A coroutine loop ticks every three seconds while
 * the screen is resumed; it sends visit and play analytics and periodic count reports, and it
 * checks a task guide. EventBus subscriptions react to network, follow and disabled-user events,
 * so the registration in onCreate must be paired with the unregistration in onDestroy. Background
 * artwork for a circle is downloaded once per update time into app-specific external storage,
 * recorded in preferences, and shown only inside its start and end window.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.dialog.LcsLiveShareNotLoginDialog
import cn.bravelix.perofficial.dialog.LcsLiveVideoConfirmDialog
import cn.bravelix.perofficial.helper.WalletHelper
import cn.bravelix.perofficial.helper.WalletListenerHelper
import cn.bravelix.perofficial.model.event.AttentionEvent
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.activity.live.Injector
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.isSameData
import cn.bravelix.perofficial.ui.activity.live.switchScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.activity.live.widget.DraggableSurfaceLayout
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import cn.bravelix.perofficial.util.LcsVerticalWindowManger
import cn.bravelix.perofficial.util.LcsWindowManger
import cn.bravelix.perofficial.util.PermissionPageUtils
import cn.bravelix.perofficial.util.SaveImageUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.LiveVisitEvent
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.lcs.playerlibrary.utils.CommonUtil
import com.sina.licaishi.R
import com.sina.licaishi_discover.util.RequestPermissionsUtil
import com.sina.licaishicircle.AlivcLiveRoom.ScreenRotateUtil
import com.sina.licaishicircle.common.CircleConfig
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.DisableUserEvent
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.PreferenceUtil
import com.pelrezo.framework.util.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_live.*
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The annotation and the _nbs_trace field belong to the performance instrumentation whose begin
 * and end calls wrap the lifecycle methods below.
 */
@NBSInstrumented
class LiveActivity : AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Tick counter for the loop in executeDelayTasks, where one tick is three seconds of resumed
     * time. It is a field and is never reset, so it keeps counting across pause and resume.
     */
    private var time = 0
    private val liveVM: LiveViewModel by viewModels()
    /**
     * Set from the live_circle_id extra in initLiveBg together with liveUi; both stay null when
     * that extra is empty.
     */
    private var circleInfoId:String?=null
    private var liveUi:LcsNewPageModel.Live_ui?=null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        // Registered before the rest of setup so that events posted meanwhile reach the @Subscribe
        // methods; onDestroy unregisters.
        EventBus.getDefault().register(this)
        Injector.injectApplication()
        // requestWindowFeature must run before setContentView. The two flags keep the screen on
        // and hide the status bar before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)

        CommonUtil.isNeedShowWiFiTips = true
        // Each window manager is initialised with the application context only when it has none
        // yet, and then any window it currently shows is closed so it does not overlap this
        // screen.
        if (LcsWindowManger.get().getMcontext() == null) {
            LcsWindowManger.init(LCSApp.getInstance())
        }
        if (LcsVerticalWindowManger.get().getMcontext() == null) {
            LcsVerticalWindowManger.init(LCSApp.getInstance())
        }
        LcsWindowManger.get().close()
        LcsVerticalWindowManger.get().close()

        if (ModuleProtocolUtils.getAppSource(this) == 1 || ModuleProtocolUtils.getAppSource(this) != 2) {
            CircleConfig.initGiftWithOutTimeLimit(this)
        }
        // Request code 1099 is matched in onRequestPermissionsResult, which runs initLiveBg again
        // once storage access is granted.
        var permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        if(!RequestPermissionsUtil.isHavePermissions(this,permissions)){
            requestPermissions(permissions, 1099)
        }
        // initLiveBg needs only views and intent extras. setupViewModel fills the view model ids
        // before the loop in executeDelayTasks reads them, and setupViews wires the listeners
        // last.
        initLiveBg()
        setupViewModel()
        executeDelayTasks()
        setupViews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        //横竖屏切换
        val instance = ScreenRotateUtil.getInstance(applicationContext)
        // Auto-rotation follows the sensor with reverse orientations disabled and respects the
        // system rotation setting. The lcsNewPageModelLv observer later overrides that setting
        // flag for vertical-only rooms, and onStop stops the rotation helper.
        instance.enableReverse(false)
        instance.setEffetSysSetting(true)
        instance.start(this)
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onPause() {
        super.onPause()
        // Sends the count report with the arguments "0" and "10" on every pause. The loop's calls
        // differ only in those two values, and both callbacks ignore the outcome.
        UserApi.realTimeCount("LiveActivity", "圈子视频直播", liveVM.circleId, liveVM.plannerId, "0", "", "", "-1", "10", object : HttpCallback<String> {
            override fun onFailure(code: Int, message: String) {
            }

            override fun onSuccess(s: String?) {
            }
        })
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
        //横竖屏切换
        ScreenRotateUtil.getInstance(this).stop()
    }

    private fun executeDelayTasks() {
        // launchWhenResumed suspends the loop while the activity is not resumed and cancels it
        // with the lifecycle, so ticks only advance while the screen is shown. At time 0 the loop
        // only increments, so the first report comes after 3 s. At time 1 the entry report and the
        // visit event fire once. From time 2 on, each tick sends a play event, and every tenth
        // tick (10, 20, 30, which is every 30 s) repeats the count report and the task guide
        // check.
        lifecycleScope.launchWhenResumed {
            while (true) {
                if (time == 0) {
                    time++
                } else if (time == 1) {
                    //请求事件中埋点
                    UserApi.realTimeCount("LiveActivity", "圈子视频直播", liveVM.circleId, liveVM.plannerId, "1", "", "", "-1", "0", object : HttpCallback<String> {
                        override fun onFailure(code: Int, message: String) {
                        }

                        override fun onSuccess(s: String?) {
                        }
                    })
                    EventSender.sendEvent(
                            AppVisitEvent().setElementContent("视频直播页访问")
                                    .setMessageTitle(liveVM.lcsNewPageModelLv.value?.circle?.circle_info?.title)
                                    .setMessageId(liveVM.lcsNewPageModelLv.value?.circle?.circle_info?.id)
                                    .setLcsId(liveVM.plannerId)
                                    .setLcsName(liveVM.lcsNewPageModelLv.value?.planner?.planner_info?.p_name ?: "")
                                    .setCustomParams(if (liveVM.liveStatusLv.value == 1) "开播" else "关播")
                                    .markFirstTime())
                    // The task popup is shown only when the request succeeded and if_notice equals
                    // 1; a null response shows nothing.
                    val showStatuGuide = LiveRepo.getTaskGuideStatu()
                    if (showStatuGuide?.isSuccessful == true && showStatuGuide.data.if_notice == 1) {
                        liveVM.showTaskPop()
                    }
                    time++
                } else {
                    EventSender.sendEvent(LiveVisitEvent().setElementContent("视频直播播放")
                            .setMessageId(liveVM.circleId)
                            .setMessageTitle(liveVM.liveTitle)
                            .setMessageTitle(liveVM.lcsNewPageModelLv.value?.circle?.circle_info?.title)
                            .setMessageId(liveVM.lcsNewPageModelLv.value?.circle?.circle_info?.id)
                            .setLcsId(liveVM.plannerId)
                            .setLcsName(liveVM.lcsNewPageModelLv.value?.planner?.planner_info?.p_name ?: "")
                            .setCustomParams(if (liveVM.liveStatusLv.value == 1) "开播" else "关播")
                            .setPageName("直播间"))
                    if (time % 10 == 0) {
                        //请求事件中埋点
                        UserApi.realTimeCount("LiveActivity", "圈子视频直播", liveVM.circleId, liveVM.plannerId, "1", "", "", "-1", "10", object : HttpCallback<String> {
                            override fun onFailure(code: Int, message: String) {
                            }

                            override fun onSuccess(s: String?) {
                            }
                        })
                        val showStatuGuide = LiveRepo.getTaskGuideStatu()
                        if (showStatuGuide?.isSuccessful == true && showStatuGuide.data.if_notice == 1) {
                            liveVM.showTaskPop()
                        }
                    }
                    // Tick 200 comes after about 600 s of resumed time, and because 200 % 10 == 0
                    // that tick also sends the count report. time only grows, so shareComplete
                    // runs once per activity instance.
                    if (time == 200) {
                        UserApi.shareComplete(this@LiveActivity, this@LiveActivity, "live")
                    }
                    time++
                }
                delay(3000)
            }
        }
    }

    private fun setupViews() {
        // popLayerContainer is dimmed with translucent black and made clickable whenever a
        // fragment view is attached directly to it. The false argument limits the callbacks to
        // this FragmentManager's own fragments and leaves out nested ones.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, v: View, savedInstanceState: Bundle?) {
                        super.onFragmentViewCreated(fm, fragment, v, savedInstanceState)
                        if (v.parent == popLayerContainer) {
                            popLayerContainer.setBackgroundColor(Color.parseColor("#66000000"))
                            popLayerContainer.isClickable = true
                        }
                    }

                    override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
                        super.onFragmentViewDestroyed(fm, fragment)
                        if (fragment.view?.parent == popLayerContainer) {
                            // The destroyed view can still be counted as a child at this point, so
                            // a count of 1 or less means it was the last one and the dim is
                            // removed.
                            if (popLayerContainer.childCount <= 1) {
                                popLayerContainer.setBackgroundColor(Color.parseColor("#00000000"))
                                popLayerContainer.isClickable = false
                            }
                        }
                        // This second check clears a container that is already empty but still
                        // clickable, whichever fragment was destroyed.
                        if (popLayerContainer.childCount < 1 && popLayerContainer.isClickable) {
                            popLayerContainer.setBackgroundColor(Color.parseColor("#00000000"))
                            popLayerContainer.isClickable = false
                        }
                    }
                },
                false
        )
        // Tapping the dimmed area pops the top back-stack entry, and only while the container
        // holds a child.
        popLayerContainer.setOnClickListener {
            if (popLayerContainer.childCount > 0) {
                supportFragmentManager.popBackStack()
            }
        }
        // The container starts non-clickable so touches pass through to the room until a popup
        // arrives.
        popLayerContainer.isClickable = false
        // With viewing permission, leaving is handed to the view model as a showLiveWindow event
        // for its observers instead of finishing; without permission the activity simply finishes.
        back.setOnClickListener { _ ->
            if (liveVM.lcsNewPageModelLv.value?.hasPermission() == true) {
                liveVM.eventLv.value = EventData("showLiveWindow", true)
            } else {
                finish()
            }
        }
        // The portrait surface drawer starts open. Its listener mirrors the open or closed state
        // into isPortraitSurfaceVisible on the view model.
        drawerLayout.openDrawer()
        drawerLayout.addDrawerListener(object : DraggableSurfaceLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                liveVM.isPortraitSurfaceVisible = true
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                liveVM.isPortraitSurfaceVisible = false
            }
        })
        // Retry runs the same fetch as the first load. The button is only made visible when
        // liveStatusLv reports 999.
        retry_btn.setOnClickListener {
            liveVM.fetchData(this)
        }
    }

    override fun onBackPressed() {
        // Back is handled in order: an open popup layer is closed through the normal back stack
        // first, then full screen is left by switching orientation, and only then is the room
        // exited, using the same permission rule as the back button.
        if (popLayerContainer.childCount > 0) {
            super.onBackPressed()
            return
        }
        if (LiveActivity@ this.isFullScreen()) {
            LiveActivity@ this.switchScreenOrientation()
        } else {
            AppClickEvent().setElementContent("视频直播_关闭").send()
            if (liveVM.lcsNewPageModelLv.value?.hasPermission() == true) {
                liveVM.eventLv.value = EventData("showLiveWindow", true)
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun setupViewModel() {
        // Copies the circle id, gift board, title, planner id, show-window flag and orientation
        // from the intent. The flag defaults to true only when the extra is absent, and
        // orientation defaults to "1".
        liveVM.circleId = intent.getStringExtra(LiveActivity.EXTRA_CIRCLE_ID)
        liveVM.giftBoard = intent.getStringExtra(LiveActivity.EXTRA_GIFT_BOARD)
        liveVM.liveTitle = intent.getStringExtra(EXTRA_LIVE_TITLE)
        liveVM.plannerId = intent.getStringExtra(EXTRA_PLANNER_ID)
        liveVM.showWindow = intent.getBooleanExtra(LiveActivity.EXTRA_SHOW_WINDOW, true)

        val orientation = intent.getStringExtra(EXTRA_ORIENTATION)
        liveVM.orientation = orientation ?: "1"
        // live_model is cast to a nullable type, so a missing extra leaves liveUrl null instead of
        // throwing.
        liveVM.liveUrl.value = intent.getSerializableExtra("live_model") as LcsNewPageModel.CircleBean.VideoCircle?
        liveVM.enterTime = System.currentTimeMillis()
        // The app-wide duration counters are kept only when the same circle is re-entered with a
        // start time already set. Switching circles or a zero start time resets startTime and
        // realDuration to 0.
        if(liveVM.circleId != LCSApp.getInstance().circleId || LCSApp.getInstance().startTime == 0L){
            LCSApp.getInstance().circleId = liveVM.circleId
            LCSApp.getInstance().startTime = 0L
            LCSApp.getInstance().realDuration = 0L
        }

        // The loading background is hidden once isShowLoadingBg turns false; this observer never
        // shows it again.
        liveVM.isShowLoadingBg.observe(this@LiveActivity) {
            if(!it){
                findViewById<View>(R.id.loadingbg_live_activity).visibility = View.GONE
            }
        }

        // This is the first load. The same fetch runs again from retry and from network events
        // 9001 and 180000.
        liveVM.fetchData(this)

        // A clearScreen event closes the portrait drawer; this observer ignores other event types.
        liveVM.eventLv.observe(this) {
            if (it?.type == "clearScreen") {
                drawerLayout.closeDrawer()
            }
        }
        // Socket messages are mapped onto liveStatusLv. liveFlowStatus sets 0 when live_status is
        // "0" (ignoring case) and 1 otherwise; liveSwitch sets -1 for status "1" and 1 for any
        // other status. Other routes change nothing.
        liveVM.circleSocketLiveLv.observe(this@LiveActivity, Observer {
            var isFlowStatus = it.router == "circle/liveFlowStatus"
            if (isFlowStatus && it.alivcCut != null) {
                liveVM.liveStatusLv.value = if ("0".equals(it.alivcCut!!.live_status, true)) 0 else 1
            }
            if (it.router == "circle/liveSwitch" && it.circleSocketLive != null) {
                if ("1" == it.circleSocketLive!!.status) {
                    //开播
                    liveVM.liveStatusLv.value = -1
                } else {
                    liveVM.liveStatusLv.value = 1
                }
            }
        })
        // A null page model shows the no-permission layout without a toast. Otherwise rotation
        // follows the system setting only for rooms that are not vertical-only, and a missing
        // permission shows the layout plus a toast.
        liveVM.lcsNewPageModelLv.observe(this@LiveActivity) {
            if (it == null) {
                noPermissionLayout.visibility = View.VISIBLE
            } else {
                ScreenRotateUtil.getInstance(this).setEffetSysSetting(!it.isVerticalOnly())
                if (it.hasPermission()) {
                    noPermissionLayout.visibility = View.GONE
                } else {
                    //无权限查看
                    noPermissionLayout.visibility = View.VISIBLE
                    ToastUtil.showToast("暂无权限查看")
                }
            }
        }

        // The observer does nothing while isReplay is true. 999 shows the retry button and end
        // text; -1 reopens the room through ActivityTurn2Control and finishes this instance; 1
        // hides both views. Any other value, such as 0 from the flow status, leaves the views as
        // they are.
        liveVM.liveStatusLv.observe(this@LiveActivity, Observer {
            if(liveVM.isReplay.value == true){
                return@Observer
            }
            if(it == 999){
                //关播
                retry_btn.visibility = View.VISIBLE
                endLiveTv.visibility = View.VISIBLE
            }else if(it == -1){
                //开播(不停留房间，再开播退出)
                ActivityTurn2Control.turn2LcsLiveActivity(this, liveVM.circleId)
                finish()
            }else if(it == 1){
                retry_btn.visibility = View.GONE
                endLiveTv.visibility = View.GONE
            }
        });
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //横竖屏切换
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            drawerLayout.setDrawerLockMode(2)
            back.visibility = View.GONE
        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            drawerLayout.setDrawerLockMode(0)
            back.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The wallet listener and handler are released before EventBus unregistration. The leave
        // event's remain value is the whole seconds since enterTime, so 125,400 ms gives "125".
        WalletListenerHelper.get().removeListener(liveVM.mWalletDialogListener)
        WalletHelper.get().resetHandler()
        EventBus.getDefault().unregister(this)
        
        EventSender.sendEvent(AppLeaveEvent().setElementContent("视频直播页离开").setMessageTitle(liveVM.liveTitle).setLcsName(liveVM.lcsNewPageModelLv.value?.planner?.planner_info?.p_name).setLcsId(liveVM.lcsNewPageModelLv.value?.planner?.planner_info?.p_uid).setRemain("${(System.currentTimeMillis() - liveVM.enterTime) / 1000}"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        // Code 9001 refetches, rechecks first recharge and reloads gifts, unless its data is
        // exactly the string circle_refresh. Code 180000 only refetches, and code 19088743
        // requests the share reward.
        if (event.code == 9001){
            if (event.data is String && event.data == "circle_refresh") {
                return
            }
            liveVM.fetchData(this)
            liveVM.checkFirstRecharge()
            //重新初始化礼物信息
            CircleConfig.onlyInitGift(this)
        }else if(event.code == 180000){
            liveVM.fetchData(this)
        }else if(event.code == 19088743){
            // Reward handling: a positive reward with login shows a centred long toast reading
            // "+N" from an inflated layout. A positive reward without login opens a dialog showing
            // N whose action opens login. Zero or negative without login opens the same dialog,
            // showing 50 for zero and the value itself otherwise. A logged-in user with no reward
            // gets nothing, and failures are ignored.
            UserApi.plannerLiveShare(LiveActivity::class.java.simpleName, this, this, liveVM.plannerId, object : HttpCallback<Int> {
                override fun onSuccess(shareIncome: Int) {
                    if (shareIncome > 0) {
                        if (CircleUtils.isLogin(this@LiveActivity)) {
                            val inflate = LayoutInflater.from(this@LiveActivity).inflate(R.layout.lcs_login_share_succ, null)
                            inflate.findViewById<TextView>(R.id.lcs_login_share_toast_bg).text = "+" + shareIncome
                            Toast(this@LiveActivity).apply {
                                duration = Toast.LENGTH_LONG
                                setGravity(Gravity.CENTER, 0, 0)
                                view = inflate
                                show()
                            }
                        } else {
                            LcsLiveShareNotLoginDialog(this@LiveActivity).apply {
                                setInteger(shareIncome) {
                                    ModuleProtocolUtils.getCommonModuleProtocol(this@LiveActivity).turnToLogin(this@LiveActivity)
                                    dismiss()
                                }
                                show()
                            }

                        }

                    } else {
                        if (!CircleUtils.isLogin(this@LiveActivity)) {
                            LcsLiveShareNotLoginDialog(this@LiveActivity).apply {
                                setInteger(if(shareIncome==0)50 else shareIncome) {
                                    ModuleProtocolUtils.getCommonModuleProtocol(this@LiveActivity).turnToLogin(this@LiveActivity)
                                    dismiss()
                                }
                                show()
                            }
                        }
                    }
                }
                override fun onFailure(code: Int, message: String) {
                }
            })
            // Runs right after the reward request starts, not in its callback, so completion is
            // reported whatever the reward turns out to be.
            UserApi.shareComplete(this, this, "live")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttentionEvent?) {
        // These values are captured before the event is checked so that the dialog callbacks below
        // use the room's state at the time of the event.
        val plannerInfo = liveVM.lcsNewPageModelLv.value?.planner?.planner_info
        val plannerId = liveVM.plannerId
        val circleId = liveVM.circleId
        val liveTitle = liveVM.liveTitle
        event?.run {
            // Only events whose pUid matches this room's planner are handled. The follow state is
            // copied into isJoinLv and the cached planner info, and afterwards any
            // RequestAttentionFragment is removed whether or not the user followed.
            if (TextUtils.equals(pUid, plannerId)) {
                liveVM.isJoinLv.value = attention
                plannerInfo?.setIs_attention(attention)
                if (event.attention == 1 && plannerInfo != null) {
                    // The notification prompt is allowed when no timestamp is stored, or when
                    // isSameData reports the current time and the stored time as different. The
                    // stored time is rewritten every time the prompt is shown.
                    val showLiveFoucus = if (LcsSharedPreferenceUtil.hasKey(this@LiveActivity, "LCS_LIVE_FOUCUS_TO_PUSH")) {
                        !isSameData("" + System.currentTimeMillis(), "" + LcsSharedPreferenceUtil.getLong(this@LiveActivity, "LCS_LIVE_FOUCUS_TO_PUSH", 0))
                    } else {
                        true
                    }
                    // The dialog appears only when system notifications are off and the prompt is
                    // allowed. Both buttons log the same click event and differ only in the custom
                    // param.
                    if (!PermissionPageUtils.isNotification(this@LiveActivity) && showLiveFoucus) {
                        LcsLiveVideoConfirmDialog(this@LiveActivity, plannerInfo.image, plannerInfo.name, " 打开系统通知权限，我开播了通知你", "立即开启", "忽略",
                                object : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
                                    override fun onPositiveClick() {
                                        PermissionPageUtils.gotoSettingPage(this@LiveActivity)
                                        EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_通知权限弹窗")
                                                .setMessageTitle(liveTitle)
                                                .setLcsName(plannerInfo.p_name)
                                                .setLcsId(plannerInfo.p_uid)
                                                .setCustomParams("立即开启"))
                                    }

                                    override fun onNegetiveClick() {
                                        EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_通知权限弹窗")
                                                .setMessageTitle(liveTitle)
                                                .setLcsName(plannerInfo.p_name)
                                                .setLcsId(plannerInfo.p_uid)
                                                .setCustomParams("忽略"))
                                    }
                                }).show()
                        LcsSharedPreferenceUtil.saveLong(this@LiveActivity, "LCS_LIVE_FOUCUS_TO_PUSH", System.currentTimeMillis())
                    } else {
                        val findFragmentFullScreen = supportFragmentManager.findFragmentByTag("introduce_fullscreen")
                        // Otherwise a share tip appears when more than 30,000 ms have passed since
                        // lastGuideShowTime and the full-screen introduce fragment is absent or
                        // hidden. This method does not update lastGuideShowTime itself.
                        if (System.currentTimeMillis() - liveVM.lastGuideShowTime > 30 * 1000
                                && (findFragmentFullScreen == null || !findFragmentFullScreen.isVisible)) {
                            var userInfo = liveVM.liveUserInfoLv.value
                            AppVisitEvent().setElementContent("视频直播页_分享提示条")
                                    .setMessageTitle(userInfo?.title ?: "")
                                    .setLcsName(userInfo?.nickName ?: "")
                                    .setLcsId(userInfo?.userId ?: "")
                                    .send()
                            liveVM.let {
                                ShareTipsFragment.show(supportFragmentManager, it, plannerInfo.image, "感谢关注，分享给好友吧～")
                            }
                        }
                    }
                }
                var f = supportFragmentManager.findFragmentByTag(RequestAttentionFragment::class.java.simpleName)
                if (f != null) {
                    // commitNowAllowingStateLoss removes the fragment synchronously and still
                    // works after the activity state has been saved.
                    supportFragmentManager.beginTransaction().remove(f).commitNowAllowingStateLoss()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DisableUserEvent) {
        // Appending an empty string turns a null msg into the text null instead of failing.
        ToastUtil.showToast(event.msg + "")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the gift board is refreshed from a new intent; the circle, planner and other extras
        // it carries are ignored.
        liveVM.giftBoard = intent?.getStringExtra(LiveActivity.EXTRA_GIFT_BOARD)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request 1099 is handled. If both storage permissions are now held, the
            // backgrounds are set up again; otherwise a toast points to the settings.
            1099 -> {
                var permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                if(RequestPermissionsUtil.isHavePermissions(this,permissions)){
                    initLiveBg()
                }else{
                    ToastUtil.showToast(this, "App申请的权限已被拒绝,为了更好的APP体验，请进入设置--权限管理打开相关权限")
                }
            }
            else -> {
            }
        }

    }

    private fun initLiveBg(){

        (findViewById<ImageView>(R.id.live_bg_top).layoutParams as ConstraintLayout.LayoutParams).apply {
            height = DensityUtil.dp2px(this@LiveActivity,100f)
        }.run {
            findViewById<ImageView>(R.id.live_bg_top).layoutParams = this
        }
        (findViewById<ImageView>(R.id.live_bg).layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = ScreenUtils.getWidth(this@LiveActivity) * 9/16 + DensityUtil.dp2px(this@LiveActivity,100f)
        }.run {
            findViewById<ImageView>(R.id.live_bg).layoutParams = this
        }
        (findViewById<ImageView>(R.id.live_bg_down).layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = ScreenUtils.getWidth(this@LiveActivity) * 9/16 + DensityUtil.dp2px(this@LiveActivity,73f)
            rightMargin = DensityUtil.dp2px(this@LiveActivity,35f)
            leftMargin = DensityUtil.dp2px(this@LiveActivity,35f)
            height = (ScreenUtils.getWidth(this@LiveActivity) - DensityUtil.dp2px(this@LiveActivity,70f)) * 260/940
        }.run {
            findViewById<ImageView>(R.id.live_bg_down).layoutParams = this
        }

        // Artwork is handled only when live_circle_id is non-empty, and then live_ui must be
        // present as well, because the cast to a non-null type throws otherwise. Without storage
        // permission nothing is loaded until the permission result arrives.
        if(!TextUtils.isEmpty(intent.getStringExtra("live_circle_id"))){
            circleInfoId = intent.getStringExtra("live_circle_id")
            liveUi = intent.getSerializableExtra("live_ui") as LcsNewPageModel.Live_ui
            var permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            if(RequestPermissionsUtil.isHavePermissions(this@LiveActivity, permissions)){
                checkBgImg(intent.getStringExtra("live_circle_id")?:"",liveUi!!)
            }
        }
    }

    private fun checkBgImg(circleInfoId: String,liveUi: LcsNewPageModel.Live_ui) {
        // saved value has the form "uTime-startTime-endTime"
        val s = PreferenceUtil.get(this, "downloadImage$circleInfoId", "") as String
        // Times are parsed in the device's default time zone and cut to whole seconds. A string
        // that does not match yyyy-MM-dd HH:mm:ss makes parse throw.
        val uTimeUnix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveUi.u_time).time /1000//更新时间
        val startTimeUnix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveUi.start_time).time /1000//开始时间
        val endTimeUnix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveUi.end_time).time /1000//结束时间
        // A missing record, or any change in the update, start or end time, triggers a new
        // download instead of reusing files.
        if (TextUtils.isEmpty(s) || s != "$uTimeUnix" + "-" + "$startTimeUnix" + "-" + "$endTimeUnix") {
            saveLiveImg(liveUi,circleInfoId)
        } else {
            // Worked case: the stored value "100-200-300" gives folder image/100 and window
            // 200..300. At now 250 the images show; at 200 or 300 they do not, because both bounds
            // are strict.
            val split = s.split("-")
            if (split.size < 3) {
                return
            }
            val path:String = split[0]
            val nowTimeUnix = Date().time /1000
            val startTimeUnix = split[1].toLong()
            val endTimeUnix = split[2].toLong()
            val imageDir = File(getExternalFilesDir(null), "image/${path}")
            if (nowTimeUnix > startTimeUnix && nowTimeUnix < endTimeUnix) {
                // Only the bg, up and down files are displayed; the loading file is downloaded but
                // not shown here. Memory and disk caches are skipped so a replaced file is read
                // fresh. listFiles returns null for a missing folder, and then nothing is shown.
                val files = imageDir.listFiles()
                files?.forEach {
                    if (it.name == "bg" + circleInfoId + ".png") {
                        Glide.with(this@LiveActivity).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.live_bg))
                        findViewById<ImageView>(R.id.live_bg).visibility = View.VISIBLE
                    }else if (it.name == "up" + circleInfoId + ".png") {
                        Glide.with(this@LiveActivity).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.live_bg_top))
                        findViewById<ImageView>(R.id.live_bg_top).visibility = View.VISIBLE
                    }else if (it.name == "down" + circleInfoId + ".png") {
                        Glide.with(this@LiveActivity).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.live_bg_down))
                        findViewById<ImageView>(R.id.live_bg_down).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun saveLiveImg(liveUi: LcsNewPageModel.Live_ui,circleInfoId: String){
        // now is captured when this method is called, so the window check in the callback uses the
        // time the download started, not the time it finished.
        var nowTimeUnix = Date().time /1000
        val uTimeUnix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveUi.u_time).time /1000//更新时间
        val startTimeUnix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveUi.start_time).time /1000//开始时间
        val endTimeUnix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveUi.end_time).time /1000//结束时间

        // fileName and fileUrl are parallel lists in the order loading, bg, down, up, with empty
        // URLs skipped, so index i names the file for URL i.
        val fileName = mutableListOf<String>()
        val fileUrl = mutableListOf<String>()
        if(liveUi.image != null){
            if(!TextUtils.isEmpty(liveUi.image.image_loading)){
                fileName.add("loading" + circleInfoId + ".png")
                fileUrl.add(liveUi.image.image_loading)
            }
            if(!TextUtils.isEmpty(liveUi.image.image_bg)){
                fileName.add("bg" + circleInfoId + ".png")
                fileUrl.add(liveUi.image.image_bg)
            }
            if(!TextUtils.isEmpty(liveUi.image.image_down)){
                fileName.add("down" + circleInfoId + ".png")
                fileUrl.add(liveUi.image.image_down)
            }
            if(!TextUtils.isEmpty(liveUi.image.image_up)){
                fileName.add("up" + circleInfoId + ".png")
                fileUrl.add(liveUi.image.image_up)
            }
        }
        // The folder is named after the update time, so a changed u_time gets a fresh folder, and
        // checkBgImg finds it through the first field of the stored record.
        val imageDir = File(getExternalFilesDir(null), "image/${uTimeUnix}")
        val saveImageUtil = SaveImageUtil(this, fileName, {
            // The preference record is written inside the callback passed to SaveImageUtil, not
            // before the save is started.
            PreferenceUtil.put(this, "downloadImage$circleInfoId", "$uTimeUnix" + "-" + "$startTimeUnix" + "-" + "$endTimeUnix")
            if (nowTimeUnix > startTimeUnix && nowTimeUnix < endTimeUnix) {
                val files = imageDir.listFiles()
                files?.forEach {
                    if (it.name == "bg" + circleInfoId + ".png") {
                        // Glide loads are skipped once the activity is destroyed, because the
                        // callback may arrive later; the visibility is still set.
                        if(!isDestroyed){
                            Glide.with(this@LiveActivity).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.live_bg))
                        }
                        findViewById<ImageView>(R.id.live_bg).visibility = View.VISIBLE
                    }else if (it.name == "up" + circleInfoId + ".png") {
                        if(!isDestroyed) {
                            Glide.with(this@LiveActivity).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.live_bg_top))
                        }
                        findViewById<ImageView>(R.id.live_bg_top).visibility = View.VISIBLE
                    }else if (it.name == "down" + circleInfoId + ".png") {
                        if(!isDestroyed){
                            Glide.with(this@LiveActivity).load(it).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.live_bg_down))
                        }
                        findViewById<ImageView>(R.id.live_bg_down).visibility = View.VISIBLE
                    }
                }
            }
        })
        // A new folder gets a full saveImageList; an existing folder goes through
        // checkImageFileList with the same names and URLs.
        if (!imageDir.exists()) {
            saveImageUtil.saveImageList(imageDir, fileName, fileUrl)
        } else {
            saveImageUtil.checkImageFileList(imageDir, fileName, fileUrl)
        }
    }


    companion object {
        private const val EXTRA_CIRCLE_ID = "circle_id"
        private const val EXTRA_SHOW_WINDOW = "show_window"
        private const val EXTRA_LIVE_TITLE = "live_title"
        private const val EXTRA_ORIENTATION = "vertical_or_portal"
        private const val EXTRA_PLANNER_ID = "planner_id"
        private const val EXTRA_GIFT_BOARD = "giftBoard"
        /**
         * Always writes the circle id, title, orientation, show-window flag and planner id. It
         * never sets the gift board, live_model or live_circle_id extras, so rooms started this
         * way begin with a null liveUrl and skip the background artwork.
         */
        fun startLiveActivity(context: Context,
                              circleId: String,
                              liveTitle: String?,
                              plannerId: String?,
                              showWindow: Boolean = false,
                              orientation: String = "1") {
            context.startActivity(Intent(context, LiveActivity::class.java).apply {
                putExtra(EXTRA_CIRCLE_ID, circleId)
                putExtra(EXTRA_LIVE_TITLE, liveTitle)
                putExtra(EXTRA_ORIENTATION, orientation)
                putExtra(EXTRA_SHOW_WINDOW, showWindow)
                putExtra(EXTRA_PLANNER_ID, plannerId)
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is reported to the instrumentation before the default handling, and the
        // default result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }


    override fun onRestart() {
        // Instrumentation begin and end calls wrap super.onRestart so that the timing covers only
        // the framework work.
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }


    override fun onResume() {
        // Instrumentation begin and end calls wrap super.onResume; the resumed-only loop in
        // executeDelayTasks continues after this returns.
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

}
