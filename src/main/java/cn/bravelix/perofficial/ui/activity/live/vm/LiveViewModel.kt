/*
 * Holds the state of the live-streaming room screen, loads it through LiveRepo and exposes it as
 * LiveData for the UI to observe. fetchData is the entry point. It loads the room page model,
 * fills the anchor, notice, status and poster fields, and registers the room with the shared
 * WebSocket manager. It then starts the follow-up loads (first recharge, goods lists, share info,
 * tasks, nodes, fans club and reward box), which rely on the plannerId it stores. Each load runs
 * in its own viewModelScope coroutine and writes its own LiveData, so they can finish in any
 * order. The reward box keeps its remaining seconds in the app-wide LCSApp object and runs one
 * countdown Job, which getBoxStatu and getBoxReward cancel and restart.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.dialog.LiveGiftAndFirstChargeDialog
import cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog
import cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog
import cn.bravelix.perofficial.model.BeginnerRewardModel
import cn.bravelix.perofficial.model.TaskBoxTextModel
import cn.bravelix.perofficial.model.event.AttentionEvent
import cn.bravelix.perofficial.ui.activity.live.beans.BoxDataBean
import cn.bravelix.perofficial.ui.activity.live.beans.MVideoResource
import cn.bravelix.perofficial.ui.activity.live.beans.MessageWrapper
import cn.bravelix.perofficial.ui.activity.live.beans.ShareInfo
import cn.bravelix.perofficial.ui.activity.live.beans.Task
import cn.bravelix.perofficial.ui.activity.live.beans.TaskGroup
import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo
import cn.bravelix.perofficial.ui.activity.live.ui.LiveGiftFragment
import cn.bravelix.perofficial.ui.dialog.RechargeSuccDialog

import com.aliyun.player.source.LiveSts
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.playerlibrary.utils.SharedPreferencesUtils
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lib.sdkproxy.share.BottomShareDialog1CallBack
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.licaishi_discover.model.NodeMapModel
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveRoomInfo
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.licaishicircle.CircleNoticeEvent
import com.sina.licaishicircle.api.CircleApis
import com.sina.licaishicircle.model.AlivcWelfarmDataInfoSymbolModel
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import com.sina.licaishicircle.model.AlivcWelfarmFortuneInfoModel
import com.sina.licaishicircle.model.CoinsModel
import com.sina.licaishicircle.model.FansClub
import com.sina.licaishicircle.model.MCircleMSGModel
import com.sina.licaishicircle.model.MPackageBaseModel
import com.sina.licaishicircle.sections.circledetail.presenter.CircleDetailListPresenter
import com.sina.licaishilibrary.bootstrap.LcsWebSocketManager
import com.sina.licaishilibrary.interf.OnSendMessageCallBack
import com.sina.licaishilibrary.interf.SimpleWebSocketMessageListener
import com.sina.licaishilibrary.model.LcsHomeAnswerModel
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.model.MAskModel
import com.sina.licaishilibrary.model.MPlanBaseModel
import com.sina.licaishilibrary.model.MPlanerModel
import com.sina.licaishilibrary.model.MViewBaseModel
import com.sina.licaishilibrary.model.MViewModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.model.UserActiveInfo
import com.sina.licaishilibrary.model.WebSocketMessage
import com.sina.licaishilibrary.model.WebSocketMessageBody
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.protocol.WalletDialogListener
import com.sina.licaishi.commonuilib.utils.ViewUtils
import sina.com.cn.courseplugin.channnel.utils.QRCodeUtil
import com.pelrezo.framework.model.MGiftModel
import com.pelrezo.framework.util.ToastUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Being a ViewModel, it survives configuration changes. Every coroutine launched in
 * viewModelScope, including the box countdown, is cancelled when the ViewModel is cleared.
 */
class LiveViewModel : ViewModel() {
    var liveUrl = MutableLiveData<LcsNewPageModel.CircleBean.VideoCircle>()
    var showWindow = true
    var liveTitle: String? = null
    var circleId: String? = null
    var plannerId: String? = null
    /**
     * Defaults to "1" until fetchData replaces it with the room's live_source value.
     */
    var orientation = "1"
    /**
     * getBoxReward reads this flag to choose between the portrait and the landscape reward dialog.
     */
    var isLandScape: Boolean = false // 是否当前全屏
    var localSource: LiveSts? = null
    var isPortraitSurfaceVisible: Boolean = true
    var mWalletDialogListener: WalletDialogListener? = null

    var lcsNewPageModelLv = MutableLiveData<LcsNewPageModel>()//主流直播间数据
    val circleMessagesLv = MutableLiveData<MutableList<MCircleMSGModel>?>(mutableListOf())//圈子/直播聊天列表
    val noticeInfoLv = MutableLiveData<LcsNewPageModel.CircleBean.NoticeInfoBean?>()//直播公告
    val userActiveInfoLv = MutableLiveData<UserActiveInfo?>()//直播间用户活跃信息
    val nodeLv: MutableLiveData<MutableList<NodeMapModel>?> = MutableLiveData(mutableListOf())//直播节点
    val nodeTitle = MutableLiveData<String?>()//节点标题
    /**
     * fetchData posts 1 when the video circle status is "0" and 0 for any other status. It posts
     * 999 when the page request fails, so observers must read 999 as a load error rather than a
     * stream state.
     */
    val liveStatusLv = MutableLiveData<Int>()//直播状态
    val lastNoticeTime = MutableLiveData<Long?>(0)//上次消息时间
    val circleSocketLiveLv = MutableLiveData<MessageWrapper>()//直播socket间实时消息
    val eventLv = MutableLiveData<EventData<*>>()//实时直播间事件
    var liveShowTaskPop = MutableLiveData<Boolean>()
    var lastGuideShowTime = 0L//上次显示指引时间
    var enterTime=0L
    val pendingGifAnimateLV = MutableLiveData<MGiftModel?>()//等待处理的礼物动画
    var liveUserInfoLv = MutableLiveData<AlivcLiveUserInfo>()//主播信息
    var livePosterInfo = ShareInfoModel.LivePosterShareInfoModel()//分享海报数据
    var isJoinLv = MutableLiveData<Int>()//是否已关注
    var liveOpenGiftClick = MutableLiveData<Boolean>()//直播间礼物点击
    val isReplay = MutableLiveData<Boolean>()
    val firstRecharge = MutableLiveData<Boolean>()//是否是首充用户
    val firstRechargeBanner = MutableLiveData<MutableList<TalkTopModel>?>(mutableListOf())//首充横幅list


    val yingCoinsLv = MutableLiveData<CoinsModel>()//硬币数量

    val fansClubLv = MutableLiveData<FansClub>()//粉丝团

    val welfareLv = MutableLiveData<MutableList<AlivcWelfarmDataModel>?>(mutableListOf())
    val welfareFortuneLv: MutableLiveData<MutableList<AlivcWelfarmFortuneInfoModel>?> = MutableLiveData(mutableListOf())
    var nowLiveType=EnumShareEvent.Original
    var nowLiveClarity=MutableLiveData<String>("原画")
    var liveRealUrl=MutableLiveData<String?>(null)
    /**
     * Starts true. getWareList and getLcsFoutuneList each hide the section only when the other
     * list is also empty, and show it again when their own data has entries.
     */
    val isWekfareShow=MutableLiveData<Boolean>(true)

    val boxLv = MutableLiveData<BoxDataBean?>()
    /**
     * Written by getTasks with the count of tasks that are finished but not yet granted.
     */
    val unclaimedRewardLv = MutableLiveData<Int>(0)//未领奖任务数量
    val tasksLv = MutableLiveData<MutableList<TaskGroup>?>(mutableListOf())

    /**
     * fetchData appends the live_speak entries on every successful load and never clears this list
     * first.
     */
    val fastSpeakList: MutableList<String> = ArrayList()//直播间快捷语
    var liveLoadingStatu = MutableLiveData<Boolean>(false)//是否在载入直播
    var needShowTaskGuide = MutableLiveData<Boolean>()
    val box_text = MutableLiveData<TaskBoxTextModel>()
    val isReplayCountDownDialogConfirm = MutableLiveData<Boolean>()
    /**
     * Handle to the running box countdown. Both callers cancel it before startBoxCountDown, so two
     * loops never decrement realDuration and post box_text at the same time.
     */
    private var nowLiveJob :Job ?= null

    /**
     * Set true when a box status or box reward request succeeds but carries no box data.
     */
    val boxGone = MutableLiveData<Boolean>()
    var liveVideoFragmentPlayerIsStop: Boolean = false
    var giftBoard: String? = null
    /**
     * onDialogDissmiss reads this with !!. It starts as false, so it is non-null unless someone
     * posts null.
     */
    val lastDialogIsGift = MutableLiveData<Boolean>(false)
    val videoResourceLv = MutableLiveData<List<MVideoResource>?>()

    var beginnerGiftInfo=MutableLiveData<BeginnerRewardModel?>()
    var beginnerGiftBuoy=MutableLiveData<Boolean>()//新人礼悬浮
    val newLiveRoomBanner = MutableLiveData<MutableList<LcsNewPageModel.NewLiveRoomBannerModel>>()
    /**
     * Filled by getShareInfo. share and showClarity read its text and bitmap; while it is null
     * they fall back to the default text and pass a null thumbnail.
     */
    private var liveShareInfo: ShareInfo? = null

    var isShowGiftBtn = MutableLiveData<Int>()//是否点亮礼物按钮

    var answerModel = MutableLiveData<LcsHomeAnswerModel>()
    val isShowLoadingBg = MutableLiveData<Boolean>(true)

    /**
     * Runs on the main dispatcher. getVideoResource and fetchYingCoins start their own coroutines,
     * so they run alongside the page request instead of before it.
     */
    fun fetchData(activity: FragmentActivity) {
        viewModelScope.launch(Dispatchers.Main) {
            getVideoResource()
            fetchYingCoins()

            val lcsNewPageModelHttpResult =
                LiveRepo.getNewInfoCircle(circleId ?: "", plannerId)
            if (lcsNewPageModelHttpResult != null && lcsNewPageModelHttpResult.isSuccessful) {
                isShowLoadingBg.value=false
                lcsNewPageModelLv.value = lcsNewPageModelHttpResult.data
                isJoinLv.value = lcsNewPageModelHttpResult.data.planner.planner_info.is_attention
                // plannerId is replaced by the server's p_uid. The later calls in this block
                // (goods, share info, nodes, fans club) read plannerId, so they must stay after
                // this line.
                plannerId = lcsNewPageModelHttpResult.data.planner.planner_info.p_uid
                newLiveRoomBanner.value = lcsNewPageModelHttpResult.data.live_room_banners
                val circleBean = lcsNewPageModelHttpResult.data.circle
                val plannerInfoBean = lcsNewPageModelHttpResult.data.planner.planner_info
                val videoCircle = lcsNewPageModelHttpResult.data.circle.video_circle
                liveTitle = videoCircle.live_title

                fastSpeakList.addAll(lcsNewPageModelHttpResult.data.live_speak)
                isJoinLv.value?.toInt()

                // 视频播放人数 用户头像
                val liveRoomInfo = AlivcLiveRoomInfo()
                val alivcLiveUserInfoList = ArrayList<AlivcLiveUserInfo>()
                // The viewer count is parsed from the string field acction_num.
                liveRoomInfo.room_viewer_count = Integer.valueOf(plannerInfoBean.acction_num)
                liveRoomInfo.room_user_list = alivcLiveUserInfoList

                // 排行榜最多前10名用户头像
                if (circleBean.ranking != null && circleBean.ranking.all != null && circleBean.ranking.all.size > 0) {
                    // Up to ten ranking avatars are shown. With 15 entries only indices 0–9 are
                    // taken, with 4 entries all four are taken, and a null or empty ranking leaves
                    // the list empty.
                    if (circleBean.ranking.all.size > 10) {
                        for (i in 0..9) {
                            val info = AlivcLiveUserInfo().apply {
                                avatar = circleBean.ranking.all[i].image
                            }
                            alivcLiveUserInfoList.add(info)
                        }
                    } else {
                        for (i in circleBean.ranking.all.indices) {
                            val info = AlivcLiveUserInfo().apply {
                                avatar = circleBean.ranking.all[i].image
                            }
                            alivcLiveUserInfoList.add(info)
                        }
                    }
                }

                val model = AlivcLiveUserInfo().apply {
                    avatar = plannerInfoBean.image
                    nickName = plannerInfoBean.name
                    summary = plannerInfoBean.summary ?: ""
                    userId = plannerInfoBean.p_uid
                    title = videoCircle.live_title
                    popular_num = plannerInfoBean.live_popularity_num//人气值
                }

                liveUserInfoLv.value = model
                userActiveInfoLv.value = lcsNewPageModelHttpResult.data?.user_active_info
                liveStatusLv.value = if ("0" == videoCircle.status) 1 else 0
                orientation = videoCircle.live_source
                // Only the first notice in video_notice_info is published.
                if (circleBean.video_notice_info != null && circleBean.video_notice_info.size > 0) {
                    noticeInfoLv.value = circleBean.video_notice_info[0]
                }

                livePosterInfo.anchorTitle = plannerInfoBean.name
                // When short_summary is empty, company_name and position are joined with no
                // separator.
                livePosterInfo.anchorIntroduction = if (TextUtils.isEmpty(plannerInfoBean.new_summary.short_summary)) {
                    plannerInfoBean.company_name + plannerInfoBean.position
                } else {
                    plannerInfoBean.new_summary.short_summary
                }

                livePosterInfo.anchorImgUrl = plannerInfoBean.image_photo

                //礼物点亮
                isShowGiftBtn.value = videoCircle.reward//1为点亮

                // Socket registration happens only after a successful load, with the circleId the
                // page was requested for.
                enterRoom(activity, circleId ?: "")

                checkFirstRecharge()
                getWareList()
                getLcsFoutuneList()
                getShareInfo()
                getTasks()
                getLiveNode()//节点
                getFansClub()
                getBoxStatu(activity)
                // mWalletDialogListener stays null until the page request has succeeded at least
                // once.
                initWalletDialogListener(activity.supportFragmentManager)
            } else {
                // On failure none of the follow-up loads or the socket registration run. Only the
                // activity's progress dialog is dismissed and 999 is posted.
                ProgressDialogUtil.dismiss(activity)
                liveStatusLv.value = 999
            }
        }
    }

    /**
     * Builds a wallet listener bound to the given FragmentManager, so the result dialogs and the
     * gift panel open in that activity.
     */
    fun initWalletDialogListener(fm: FragmentManager) {
        mWalletDialogListener = object : WalletDialogListener {
            override fun onPaySucc(num: String?, isFirstRecharge: Boolean) {
                if (this@LiveViewModel != null && num != null) {
                    // A first-recharge payment opens the combined gift/first-charge dialog with a
                    // callback holding the amount. Any other payment opens the recharge success
                    // dialog showing num.
                    if (isFirstRecharge){
                        LiveGiftAndFirstChargeDialog().apply {
                            show(fm, "", 2, null)
                        }.setCallBack(PaySuccFirstChargeCallback(fm, num))
                    } else {
                        RechargeSuccDialog().apply {
                            show(
                                fm,
                                "RechargeDialog",
                                num,
                                PaySuccGiftListener(fm))
                        }
                    }
                }
            }

            override fun onDialogDissmiss() {
                // The gift panel is reopened after the wallet dialog closes only if
                // lastDialogIsGift is true, i.e. only if it was the dialog shown before the
                // wallet.
                if(!lastDialogIsGift.value!!)return
                LiveGiftFragment.newInstance("alivc_live_room", ArrayList()).show(fm, "gift")
            }

            override fun onPayFail() {
            }

            override fun onPayCancle() {
            }

        }
    }

    private var messageListener: SimpleWebSocketMessageListener? = null

    fun showTaskPop() {
        liveShowTaskPop.value = true
    }

    /**
     * firstRecharge becomes true only when fistRecharge equals 1. A null data or field yields
     * false. A failed request clears the banner but leaves firstRecharge as it was.
     */
    fun checkFirstRecharge() {
        viewModelScope.launch {
            val firstRechargeBeanHttpResult= LiveRepo.isFirstCharge()
            if (firstRechargeBeanHttpResult==null||!firstRechargeBeanHttpResult.isSuccessful){
                firstRechargeBanner.value=null
                return@launch
            }

            var isFirstRechargeInt =firstRechargeBeanHttpResult.data?.fistRecharge

            firstRecharge.value=isFirstRechargeInt==1
            // Only first-recharge users get a banner list; all other users get null, which hides
            // the banner.
            if (firstRecharge.value!!){
                firstRechargeBanner.value = firstRechargeBeanHttpResult.data?.banner?.toMutableList()
            }else{
                firstRechargeBanner.value = null
            }

        }
    }

    /**
     * PrizeReceiver runs inside viewModelScope, so its work is cancelled if the ViewModel is
     * cleared first.
     */
    fun receivePrize(task: Task) {
        viewModelScope.launch {
            PrizeReceiver(task, this@LiveViewModel).receive()
        }
    }

    /**
     * Loads the current reward box, derives how many seconds remain and restarts the countdown. A
     * failed request changes nothing; a success without data only sets boxGone.
     */
    fun getBoxStatu(context: Context) {//获取宝箱信息
        viewModelScope.launch {
            val boxStatuHttpResult = LiveRepo.getBoxStatu()
            if (boxStatuHttpResult==null || !boxStatuHttpResult.isSuccessful){
                return@launch
            }
            if (boxStatuHttpResult.data == null) {
                boxGone.value=true
                return@launch
            }
             // cancleTimer is posted before the new box data and countdown.
             cancleTimer.value = true
            val boxDataBean = boxStatuHttpResult.data
            // A startTime of 0 means no box timing has been recorded in this process yet, so this
            // response becomes the anchor. Later responses subtract the server time elapsed since
            // then: startTime 1000, sts 1030 and duration 300 give realDuration 270.
            if (LCSApp.getInstance().startTime==0L){
                LCSApp.getInstance().startTime = boxDataBean!!.sts
                LCSApp.getInstance().realDuration = boxDataBean!!.duration
            }else{
                LCSApp.getInstance().realDuration = boxDataBean!!.duration - (boxDataBean.sts - LCSApp.getInstance().startTime)
            }
            // The guide flag is set when neither type nor round equals 1, or when the "box_guide"
            // preference key exists. Type 2 round 3 sets it; type 1 round 5 sets it only if the
            // key is stored.
            if ((boxDataBean.type != 1 && boxDataBean.round != 1) || SharedPreferencesUtils.contains(context, "box_guide")) {
                needShowTaskGuide.value=true
            }
            boxLv.value = boxDataBean

            // Despite the variable names, the label splits the seconds into minutes and seconds: a
            // realDuration of 125 gives "02:05", the same format countDownBox posts.
            val liveHour = LCSApp.getInstance().realDuration / (60)
            val liveMinute = LCSApp.getInstance().realDuration % 60
            val liveH = if (liveHour < 10) "0$liveHour" else "$liveHour"
            val liveM = if (liveMinute < 10) "0$liveMinute" else "$liveMinute"
            if (nowLiveJob?.isActive == true) {
                nowLiveJob?.cancel()
            }
             var taskBoxTextModel =  TaskBoxTextModel()
            taskBoxTextModel.str = "$liveH:$liveM"
            taskBoxTextModel.duration = LCSApp.getInstance().realDuration
            box_text.value = taskBoxTextModel
            startBoxCountDown(LCSApp.getInstance().realDuration)
        }

    }

    /**
     * Opens the current box on the server and logs an analytics event for the outcome. It then
     * shows a reward dialog and, if the response carries a next box, starts that box's countdown.
     */
    fun getBoxReward(context: Context, fm: FragmentManager) {
        viewModelScope.launch {
            // These values are captured before the request so the dialog shows the box that was
            // just opened, because boxLv is later replaced by the next box.
            val rounds = boxLv.value?.round
            val type = boxLv.value?.type
            val imgUrl=boxLv.value?.img
            val giftName=boxLv.value?.reward

            val boxRewardHttpResult = LiveRepo.getBoxReward("$type", "$rounds", plannerId ?: "")
            // On failure a "not opened" event with the round is sent and a toast is shown. The box
            // state and the running countdown are left as they were.
            if (boxRewardHttpResult == null || !boxRewardHttpResult.isSuccessful) {
                val userInfo = liveUserInfoLv.value
                // Type 1 selects the new-user element name; any other type, including null,
                // selects the old-user one.
                if (boxLv.value?.type != 1) {
                    EventSender.sendEvent(
                            AppClickEvent().setElementContent("视频直播页_老用户宝箱")
                                    .setLcsName(userInfo?.nickName ?: "").setLcsId(userInfo?.userId?:"")
                                    .setCustomParams("未开启").setCustomParams2("${boxLv.value?.round}"))
                } else {
                    EventSender.sendEvent(
                            AppClickEvent().setElementContent("视频直播页_新用户宝箱")
                                    .setLcsName(userInfo?.nickName ?: "").setLcsId(userInfo?.userId?:"")
                                    .setCustomParams("未开启").setCustomParams2("${boxLv.value?.round}"))
                }
                ToastUtil.showToast("领取失败，请稍后重试")
                return@launch
            }
            val userInfo = liveUserInfoLv.value
            if (boxLv.value?.type != 1) {
                EventSender.sendEvent(
                        AppClickEvent().setElementContent("视频直播页_老用户宝箱")
                                .setLcsName(userInfo?.nickName ?: "").setLcsId(userInfo?.userId?:"")
                                .setCustomParams("开启").setCustomParams2("${boxLv.value?.round}"))
            } else {
                EventSender.sendEvent(
                        AppClickEvent().setElementContent("视频直播页_新用户宝箱")
                                .setLcsName(userInfo?.nickName ?: "").setLcsId(userInfo?.userId?:"")
                                .setCustomParams("开启").setCustomParams2("${boxLv.value?.round}"))
            }

            // The last argument tells the dialog whether the response lacked next-box data.
            if (!isLandScape) {
                LiveNewRewardGiftDialog().show(
                    fm,
                    "LiveActivity",
                    imgUrl.toString(),
                    giftName.toString(),
                    DialogRewardClickListener(this@LiveViewModel), boxRewardHttpResult.data == null
                )
            } else {
                LiveNewRewardGiftLandDialog().show(
                    fm,
                    "LiveActivity",
                    imgUrl.toString(),
                    giftName.toString(),
                    LandRewardClickListener(this@LiveViewModel), boxRewardHttpResult.data == null
                )
            }
            if (boxRewardHttpResult.data == null) {
                boxGone.value=true
                return@launch
            }
            val boxDataBean = boxRewardHttpResult.data
            // Unlike getBoxStatu, the next box's sts and duration replace the stored timing
            // directly, with no elapsed-time subtraction.
            LCSApp.getInstance().startTime=boxDataBean.sts
            LCSApp.getInstance().realDuration=boxDataBean.duration
            boxLv.value = boxDataBean
           val liveHour = LCSApp.getInstance().realDuration / (60)
            val liveMinute = LCSApp.getInstance().realDuration % 60
            val liveH = if (liveHour < 10) "0$liveHour" else "$liveHour"
            val liveM = if (liveMinute < 10) "0$liveMinute" else "$liveMinute"
            var taskBoxTextModel =  TaskBoxTextModel()
            taskBoxTextModel.str = "$liveH:$liveM"
            taskBoxTextModel.duration = LCSApp.getInstance().realDuration
            box_text.value = taskBoxTextModel

            if (nowLiveJob?.isActive == true) {
                nowLiveJob?.cancel()
            }
            startBoxCountDown(LCSApp.getInstance().realDuration)
        }
    }

    /**
     * Ticks the box countdown once a second: the seconds left go down by one, are kept in
     * LCSApp.realDuration and posted to box_text as "mm:ss"; at 0 the box can be opened.
     */
    private suspend fun countDownBox(remaining: Ref.LongRef) {
        // The loop ends when the count reaches 0 or when nowLiveJob is cancelled during delay.
        // Starting from 3, it posts "00:02", "00:01" and "00:00" over three seconds.
        while (remaining.element > 0) {
            delay(1000)
            remaining.element--
            LCSApp.getInstance().realDuration = remaining.element
            val minute = remaining.element / 60
            val second = remaining.element % 60
            val model = TaskBoxTextModel()
            model.str = (if (minute < 10) "0$minute" else "$minute") + ":" + (if (second < 10) "0$second" else "$second")
            model.duration = remaining.element
            box_text.value = model
        }
    }

    /**
     * Launches the countdown in viewModelScope and stores the Job so the next caller can cancel
     * it. The LongRef holds the remaining seconds, which the loop updates in place.
     */
    private fun startBoxCountDown(duration: Long) {
        var runDuration=duration
        nowLiveJob=viewModelScope.launch {
            countDownBox(Ref.LongRef().also { it.element = runDuration })
        }
    }

    /**
     * Loads the share text and resolves a thumbnail bitmap. It tries share_pic first, then the
     * planner's p_image. When there is no share_pic it uses the anchor avatar from liveUserInfoLv.
     */
    private fun getShareInfo() {
        viewModelScope.launch {

            val shareInfoHttpResult=LiveRepo.getLiveShareInfo(plannerId)
            if (shareInfoHttpResult==null||!shareInfoHttpResult.isSuccessful)return@launch
            val shareInfoModel =shareInfoHttpResult.data
            val picurl = shareInfoModel?.share_pic
            if (!TextUtils.isEmpty(picurl)) {
                val byurl = LiveRepo.loadImage(picurl!!)
                var bitmap = byurl
                // If share_pic fails to load, the planner image from the page model is tried. The
                // result is null when the page model has not arrived yet.
                if (bitmap == null) {
                    val plannerInfoBean =
                        lcsNewPageModelLv.value?.planner?.planner_info
                           bitmap = if (plannerInfoBean != null) {
                            LiveRepo.loadImage(plannerInfoBean.p_image)
                        } else {
                            null
                        }
                }
                shareInfoModel!!.bmp = bitmap
            } else {
                // When no share_pic is given, the avatar set by fetchData is used. bmp is left
                // unchanged if that load returns null.
                if (!TextUtils.isEmpty(liveUserInfoLv.value?.avatar)) {
                    val bitmap = LiveRepo.loadImage(liveUserInfoLv.value!!.avatar)
                    if (bitmap!=null)shareInfoModel!!.bmp = bitmap
                }
            }
            liveShareInfo = shareInfoModel
        }
    }

    /**
     * Requires plannerId to be set, which fetchData does before calling this.
     */
    fun getFansClub() {
        viewModelScope.launch {
            val fairsClubHttpResult = LiveRepo.getFansClub(plannerId!!)
            if (fairsClubHttpResult==null||!fairsClubHttpResult.isSuccessful)return@launch
            fansClubLv.value=fairsClubHttpResult.data
        }
    }

    /**
     * Publishes the task groups and then counts the tasks whose reward can be claimed.
     */
    fun getTasks() {
        viewModelScope.launch {
            val taskListBeanHttpResult =LiveRepo.getTaskList(null, this@LiveViewModel.circleId ?: "")
            if(taskListBeanHttpResult==null||!taskListBeanHttpResult.isSuccessful)return@launch
            tasksLv.value=taskListBeanHttpResult.data
            var count = 0
            val taskGroups: List<TaskGroup>? = taskListBeanHttpResult.data
            if (taskGroups != null) {
                for (taskGroup in taskGroups) {
                    for (task in taskGroup.task_list) {
                        var complete_num = 0
                        // A count that cannot be parsed becomes 0. If both counts fail to parse,
                        // the task is treated as complete.
                        try {
                            complete_num = task.complete_num.toInt()
                        } catch (ignored: Throwable) {
                        }
                        var num = 0
                        try {
                            num = task.num.toInt()
                        } catch (ignored: Throwable) {
                        }
                        // Counted when the prize is not granted and the progress is full:
                        // grant_prize "0" with complete_num "3" and num "3" counts, while "2" of
                        // "3" does not.
                        if (task.grant_prize == "0" && complete_num == num) {
                            count += 1
                        }
                    }
                }
            }
            unclaimedRewardLv.value=count
        }
    }

    /**
     * Loads the live outline nodes for nodeLv and fills the poster's title, date and main points.
     * When there are no nodes, it still fills the poster title and date if present.
     */
    private fun getLiveNode() {//获取节点
        viewModelScope.launch {
           val liveShareHttpResult= LiveRepo.getLiveNode(plannerId)
            if (liveShareHttpResult!=null&&liveShareHttpResult.isSuccessful&&liveShareHttpResult.data.getNode_map().size>0) {
                if (!TextUtils.isEmpty(liveShareHttpResult.data?.getLive_title())) {
                    livePosterInfo.title = liveShareHttpResult.data?.getLive_title()
                }
                if (!TextUtils.isEmpty(liveShareHttpResult.data?.getStart_time())) {
                    // start_time is parsed in the "yyyy-MM-dd HH:mm:ss" pattern and reformatted as
                    // month, day, hour and minute for the poster.
                    val ff = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val parse = ff.parse(liveShareHttpResult.data?.getStart_time())
                    val format = SimpleDateFormat("MM月dd日 HH:mm")
                    livePosterInfo.date=format.format(parse)
                }

                nodeTitle.value = liveShareHttpResult.data.getLive_title()
                nodeLv.value = liveShareHttpResult.data.getNode_map()
                val list: MutableList<String> =
                    ArrayList()
                // The poster's main points are the node titles, in node order.
                for (i in 0 until liveShareHttpResult.data.getNode_map().size) {
                    list.add(
                        liveShareHttpResult.data.getNode_map()[i]
                            .title
                    )
                }
                livePosterInfo.mainPointList=list
                return@launch
            }
            // No nodes or a failed request leaves an empty node list. The poster fields are still
            // taken from whatever data the response carries.
            nodeLv.value=ArrayList()
            if (!TextUtils.isEmpty(liveShareHttpResult?.data?.getLive_title())) {
                livePosterInfo.title = liveShareHttpResult?.data?.getLive_title()
            }
            if (!TextUtils.isEmpty(liveShareHttpResult?.data?.getStart_time())) {
                val ff = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val parse = ff.parse(liveShareHttpResult?.data?.getStart_time())
                val format = SimpleDateFormat("MM月dd日 HH:mm")
                livePosterInfo.date=format.format(parse)
            }
        }
    }


    /**
     * Loads the anchor's goods list. Symbol entries go into welfareLv, and backvideo symbols
     * missing a change percent get one requested.
     */
    private fun getWareList() {
        viewModelScope.launch {
            val wareListHttpResult =LiveRepo.getWareList(plannerId)
            if (wareListHttpResult==null||!wareListHttpResult.isSuccessful){
                // A failed request hides the section only if the fortune list is also empty; a
                // null fortune list counts as empty.
                if(welfareFortuneLv.value.isNullOrEmpty()){
                    isWekfareShow.value=false
                }
                return@launch
            }

            val list = ArrayList<AlivcWelfarmDataModel>(wareListHttpResult.data?.size ?: 0)
            if (wareListHttpResult.data != null) {
                val modelList: List<AlivcWelfarmDataModel> = wareListHttpResult.data
                for (model in modelList) {
                    // Any entry at all, whatever its type, marks the section as shown.
                    isWekfareShow.value=true
                    // getChangePercent may write into welfareLv at once from the cache, or later
                    // from a quote observer.
                    if ("backvideo" == model.type) {
                        if (model.info.symbol != null) {
                            if (model.info.symbol.size > 0) {
                                for (fortuneInfoModel in model.info.symbol) {
                                    val udr = fortuneInfoModel.changepercent
                                    if (!TextUtils.isEmpty(udr)) {
                                        continue
                                    } else {
                                        var router = fortuneInfoModel.router
                                        val instrument = router.instrument
                                        val strMarket = router.market
                                        getChangePercent(instrument, strMarket)
                                    }
                                }
                            }
                        }
                    }
                    // Only "symbol" entries that carry symbol_info go into the published list;
                    // backvideo entries are not added.
                    if ("symbol" == model.type) {
                        if (model.info.symbol_info != null) {
                            list.add(model)
                        }
                    }
                }
            }

            // 如果不存在好货 且 商品列表为空，则隐藏好货栏目
            if (list.size == 0 && welfareFortuneLv.value.isNullOrEmpty()) {
                isWekfareShow.value=false
            }
            welfareLv.value=list.toMutableList()


        }

    }

    /**
     * Loads the planner's fortune items into welfareFortuneLv. Here a null welfareLv does not
     * count as empty, so only a list of size 0 hides the section.
     */
    private fun getLcsFoutuneList() {
        viewModelScope.launch {
            val foutuneListHttpResult =LiveRepo.getPlannerGoodChoice(plannerId)
            if (foutuneListHttpResult==null||!foutuneListHttpResult.isSuccessful){
                if(welfareLv.value?.size==0){
                    isWekfareShow.value=false
                }
                return@launch
            }
            val model = foutuneListHttpResult.data
            if (model.getFortune_infos() != null && model.getFortune_infos().size > 0) {
                isWekfareShow.value=true
                welfareFortuneLv.value=model.getFortune_infos()
            } else {
                if(welfareLv.value?.size==0){
                    isWekfareShow.value=false
                }
            }
        }
    }

    /**
     * Walks welfareLv, skipping entries that are not backvideo or whose symbol list is null. In
     * each remaining entry, the first symbol whose router.instrument equals symbol gets udr, and
     * the scan moves to the next entry.
     */
    private fun applyChangePercent(symbol: String, udr: String?) {
        if (welfareLv.value == null) return
        val welfareDataModels = welfareLv.value!!
        val welfareIterator: Iterator<AlivcWelfarmDataModel> = welfareDataModels.iterator()
        while (true) {
            var dataModel: AlivcWelfarmDataModel
            do {
                do {
                    if (!welfareIterator.hasNext()) {
                        return
                    }

                    dataModel = welfareIterator.next()
                } while (!"backvideo".equals(dataModel.type))
            } while (dataModel.info.symbol == null)

            if (dataModel.info.symbol.size > 0) {
                val symbolIterator: Iterator<AlivcWelfarmDataInfoSymbolModel> = dataModel.info.symbol.iterator()

                while (symbolIterator.hasNext()) {
                    val infoSymbolModel = symbolIterator.next()
                    val dataInfoSymbolRouterModel = infoSymbolModel.router
                    if (dataInfoSymbolRouterModel.instrument.equals(symbol)) {
                        infoSymbolModel.changepercent = udr
                        // The same list is reassigned so observers are notified of the in-place
                        // change.
                        welfareLv.value = welfareLv.value
                        break
                    }
                }
            }
        }

    }

    /**
     * Resolves a change percent in three steps: the global cache, then a dyna subscription
     * snapshot, then an observer registered on the cache. Each step that yields a value passes it
     * to applyChangePercent.
     */
    private fun getChangePercent(symbol: String, strMarket: String) {
        val udr = GlobalCommonStockCache.getInstance().getUDR(strMarket, symbol)
        if (udr == null) {
            val info = QuotationApi.getInstance().subscribeDyna(strMarket, symbol)
            if (info == null) {
                // The observer returns true while no value is available and false once it has
                // applied one.
                GlobalCommonStockCache.getInstance().addObservable(object : GlobalCommonStockCache.CommonStockInfoObserver(strMarket, symbol) {
                    override fun update(
                        market: String,
                        instrument: String,
                        info: MCommonStockInfo,
                    ): Boolean {
                        val udr = GlobalCommonStockCache.getInstance().getUDR(info)
                        return if (TextUtils.isEmpty(udr)) {
                            true
                        } else {
                            applyChangePercent(symbol, udr)
                            false
                        }
                    }
                })
            } else {
                val udr = GlobalCommonStockCache.getInstance().getUDR(info)
                applyChangePercent(symbol, udr)
            }
        } else {
            applyChangePercent(symbol, udr)
        }

    }


    /**
     * A failed request keeps the previous coin value.
     */
    fun fetchYingCoins() {
        viewModelScope.launch {
            val coinsHttpResult= LiveRepo.getYingCoins()
            if (coinsHttpResult==null||!coinsHttpResult.isSuccessful){
                return@launch
            }
           yingCoinsLv.value=coinsHttpResult.data
        }
    }

    fun getVideoUrl(video_id: String){
        viewModelScope.launch {
            VideoUrlLoader(video_id, this@LiveViewModel).load()
        }
    }


    /**
     * Does nothing while circleId is null.
     */
    fun getVideoResource(){
        circleId?.let {
            viewModelScope.launch {
                VideoResourceLoader(it, this@LiveViewModel).load()
            }
        }
    }

    /**
     * Appends to the current list, or to a new one when it is null, and reassigns it so observers
     * fire.
     */
    fun addWelfare(model: AlivcWelfarmDataModel) {
        val list= welfareLv.value ?: mutableListOf()
        list.add(model)
        welfareLv.value=list
    }

    /**
     * Registers this room with the shared circle socket.
     */
    private fun enterRoom(activity: FragmentActivity, circleId: String) {

        if (!LcsWebSocketManager.getInstance().isHostValide){
            // When the socket host is not valid, the socket is initialized first and this same
            // call is retried from the init callback.
            LcsWebSocketManager.getInstance().initCircleSocket(activity) {
                enterRoom(activity, circleId)
            }
        } else {
            // One listener is created per ViewModel and reused. Each incoming message is handled
            // on the main thread by MessageCommingHandler.
            if (messageListener==null) messageListener=object : SimpleWebSocketMessageListener() {
                override fun onMessageComming(messageBody: WebSocketMessageBody) {
                    viewModelScope.launch(Dispatchers.Main){
                        MessageCommingHandler(messageBody, this@LiveViewModel).run()
                    }
                }

            }
            // When the listener is already bound to a different circle, it is unregistered there
            // before being rebound and registered again.
            if (messageListener?.circleId?.isNotEmpty() == true) {
                if (messageListener?.circleId!=circleId){
                    LcsWebSocketManager.getInstance().unRegisterCircle(messageListener)
                }
            }
            messageListener?.circleId =circleId
            LcsWebSocketManager.getInstance().registerCircle(messageListener)
        }
    }

    /**
     * Marks node positions relative to the current node. With node 2 in a five-node list, indices
     * 0 and 1 get "0", index 2 gets "1", and indices 3 and 4 get "2". indexOf returns the first
     * equal element, so equal duplicates take that element's status.
     */
    fun nodeNext(node: Int) {
        val newList: MutableList<NodeMapModel> =ArrayList()
        for (modelNode in nodeLv.value!!) {
            val index = nodeLv.value!!.indexOf(modelNode)
            if (node == index) {
                modelNode.status = "1"
            } else if (node < index) {
                modelNode.status = "2"
            } else {
                modelNode.status = "0"
            }
            newList.add(modelNode)
        }
        // The models are mutated in place, but a new list is posted so observers receive a
        // different instance.
        nodeLv.value = newList
    }

    /**
     * Needs the page model; without planner_info it returns without showing anything. type picks
     * the chat-friend share or the full share panel with a poster.
     */
    fun share(fm:FragmentManager, type: String) {
        viewModelScope.launch(Dispatchers.Main){
            try{
                val bean = lcsNewPageModelLv.value?.planner?.planner_info ?: return@launch

                val circleInfoBean = lcsNewPageModelLv.value?.circle?.circle_info
                val liveTitle = liveTitle

                // The planner's name is used when the circle title contains the circle keyword;
                // otherwise the circle title is used.
                val titleTp = if (circleInfoBean?.title?.contains("圈子")==true) bean.name else circleInfoBean?.title
                var title = liveShareInfo?.share_text
                var content = liveShareInfo?.subtitle
                // The server text is used only when both title and subtitle are non-empty;
                // otherwise both are replaced by the default pair.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                    title = String.format("【快来免费提问】#%s#老师正在直播《%s》", titleTp + "", liveTitle + "")
                    content = "加入老师粉丝团，免费在线提问"
                }
                val sPURL =
                    "http://live.example/FE_vue_wap/h5VideoLive.html#/h5VideoLive?planner_id=" + bean.p_uid
                if (type == SHARE_TYPE_GO_WX) {
                    ShareProxy.Builder()
                        .setTitle(title)
                        .setDescription(content)
                        .setWeiboTitle("视频直播：$title")
                        .setMomentTitle("视频直播：$title")
                        .setClipTitle("视频直播：$title|$content$sPURL").setUrl(sPURL)
                        .setThumbBitmap(liveShareInfo?.bmp).create(SHARE_TYPE_GO_WX).show(fm)
                } else if (type == SHARE_TYPE_PLANNER_LIVE) {
                    // The poster gets a QR code of the live page URL, 70dp wide converted to
                    // pixels.
                    livePosterInfo.qrCode=QRCodeUtil.createQRCode(sPURL,ViewUtils.dp2px(70f))
                    EventSender.sendEvent(
                        AppClickEvent().setElementContent("市盈率-直播界面-分享按钮点击").setLcsName(titleTp)
                            .setLcsId(plannerId)
                    )
                    ShareProxy.Builder()
                        .setTitle(title)
                        .setDescription(content)
                        .setWeiboTitle("视频直播：$title")
                        .setMomentTitle("视频直播：$title")
                        .setClipTitle("视频直播：$title|$content$sPURL").setUrl(sPURL)
                        .setReportTitle(liveTitle)
                        .setLcsName(titleTp)
                        .setShowPoster(true)
                        .setLivePosterShareInfo(livePosterInfo)
                        .setLcsId(bean.p_uid)
                        .setThumbBitmap(liveShareInfo?.bmp)
                        .setDenifi(nowLiveType.channel)
                        .setOnShareListener(ShareEventReporter(titleTp ?: "", this@LiveViewModel))
                        .setBottomShareDialog1CallBack(PosterShareCallBack(titleTp ?: "", this@LiveViewModel, fm))
                        .create(SHARE_TYPE_PLANNER_LIVE).show(fm)
                }
            }catch (e:Exception){
                // Exceptions raised while building or showing the share panel are printed and not
                // rethrown.
                e.printStackTrace()
            }


        }

    }


    /**
     * Opens the share panel in clarity-only mode after logging the click with the same title rule
     * as share.
     */
    fun showClarity(fm: FragmentManager) {
        viewModelScope.launch(Dispatchers.Main){
            val bean = lcsNewPageModelLv.value?.planner?.planner_info ?: return@launch
            val circleInfoBean = lcsNewPageModelLv.value?.circle?.circle_info
            val titleTp = if (circleInfoBean?.title?.contains("圈子")==true) bean.name else circleInfoBean?.title
            EventSender.sendEvent(
                AppClickEvent().setElementContent("市盈率-直播界面-清晰度按钮-点击").setLcsName(titleTp)
                    .setLcsId(plannerId)
            )
            ShareProxy.Builder().setIsOnlyShowClarity(true)
                .setThumbBitmap(liveShareInfo?.bmp)
                .setDenifi(nowLiveType.channel)
                .setOnShareListener(ClarityShareListener(this@LiveViewModel, titleTp ?: ""))
                .create(SHARE_TYPE_PLANNER_LIVE).show(fm)
        }


    }

    /**
     * Sends a text message to the current circle. The local model's identifier is the current time
     * in milliseconds, and the discussion fields default to "0" with media type 0.
     */
    fun sendMsgByNet(msg:String,onResultCallback:OnSendMessageCallBack<WebSocketMessage>){
        val circleMessage = createLocalMsgModel(
            LCSApp.applicationContext,
            "LCSG:IM:TXT",
            msg,
            Date().time.toString() + "",
            "",
            null
        )
        sendCircleComment(
            circleMessage,
            msg,
            "0",
            "0",
            0,
            "0",
            null,
            onResultCallback
        )
    }

    /**
     * Copies the arguments into a SendCommentModel. The request carries the local message model
     * and its identifier.
     */
    private fun sendCircleComment(
        localCircleMSGModel: MCircleMSGModel,
        content: String,
        discussion_type: String,
        discussion_id: String,
        media_type: Int,
        duration: String,
        media: String?,
        onResultCallback:OnSendMessageCallBack<WebSocketMessage>
    ) {
        val sendModel = CircleDetailListPresenter.SendCommentModel()
        sendModel.circle_id = circleId
        sendModel.content = content
        sendModel.discussion_type = discussion_type
        sendModel.discussion_id = discussion_id
        sendModel.media_type = media_type
        sendModel.duration = duration
        sendModel.media = media
        sendModel.identifier = localCircleMSGModel.identifier
        sendModel.localCircleMSGModel = localCircleMSGModel
        sendCircleComment(LCSApp.applicationContext, sendModel, onResultCallback)
    }

    private fun sendCircleComment(
        context: Context,
        sendCommentModel: CircleDetailListPresenter.SendCommentModel,
        onResultCallback:OnSendMessageCallBack<WebSocketMessage>
    ) {
        val isTextMessage = sendCommentModel.media_type == 0
        TextUtils.isEmpty("")
        val containsReply = sendCommentModel.content.contains("".replace(" ", ""))
        sendCommentModel.reply_id = if (isTextMessage && containsReply) "" else "0"
        sendCommentModel.content = sendCommentModel.content.replace("".replace(" ", ""), "")
        // The outcome is reported only through onResultCallback.
        CircleApis.circleComment(context, sendCommentModel, onResultCallback)
    }

    /**
     * Builds the sender-side model for an outgoing message from the current user's profile and
     * team settings.
     */
    private fun createLocalMsgModel(
        context: Context,
        msg_type: String,
        content: String,
        identifier: String,
        mediaUrl:String,
        baseModel: Any?,
    ): MCircleMSGModel {
        val circleMessage = MCircleMSGModel()
        circleMessage.msg_type = msg_type
        val userInfo = ModuleProtocolUtils.getUserInfo(context)
        // Without a logged-in user, name, image and uid are left unset.
        if (userInfo != null) {
            circleMessage.name = userInfo.name
            circleMessage.image = userInfo.image
            circleMessage.uid = userInfo.uid
        }
        circleMessage.isSelfMsgInt = 1
        circleMessage.localMediaUrl = mediaUrl
        val teamName = ModuleProtocolUtils.getCommonModuleProtocol(context).getTeamStatus(
            "team_name", context
        )
        val teamStatusColore = ModuleProtocolUtils.getCommonModuleProtocol(context).getTeamStatus(
            "team_tag_color", context
        )
        circleMessage.teamName = teamName
        circleMessage.teamTagColor = teamStatusColore
        circleMessage.u_type =
            if (ModuleProtocolUtils.isAdminUser(context)) "2" else "1"
        circleMessage.content = content
        circleMessage.uploadingState = 1
        circleMessage.identifier = identifier
        // Each check is independent. A null baseModel, as sendMsgByNet passes, attaches no
        // discussion.
        if (baseModel is MPlanBaseModel) {
            circleMessage.discussion_plan = MPlanerModel(baseModel)
        }
        if (baseModel is MAskModel) {
            circleMessage.discussion_ask = baseModel
        }
        if (baseModel is MPackageBaseModel) {
            circleMessage.discussion_package =
                MPackageBaseModel.createPkgModel(baseModel)
        }
        if (baseModel is MViewBaseModel) {
            circleMessage.discussion_view = MViewModel(baseModel)
        }
        return circleMessage
    }

    /**
     * Requires plannerId. On success the cached page model is updated and two EventBus events tell
     * other components about the follow; on failure the server message or a fallback is shown as a
     * toast.
     */
    fun focusAnchor() {
        viewModelScope.launch(Dispatchers.Main){
            val followAttentionHttpResult=LiveRepo.focusAnchor(plannerId!!,"add")
            if(followAttentionHttpResult!=null&&followAttentionHttpResult.isSuccessful){
                ToastUtil.showToast("成功关注理财师")
                // This changes the cached model in place without reassigning lcsNewPageModelLv.
                lcsNewPageModelLv.value?.planner?.planner_info?.is_attention=1
                org.greenrobot.eventbus.EventBus.getDefault().post(CircleNoticeEvent.event(circleId))
                org.greenrobot.eventbus.EventBus.getDefault().post(AttentionEvent(plannerId,1))
                return@launch
            }
            ToastUtil.showToast(followAttentionHttpResult?.errorMsg()?:"未知错误")
        }

    }

    /**
     * The lint suppression covers the discarded return value of subscribe. Errors are ignored by
     * the empty handler.
     */
    @SuppressLint("CheckResult")
    fun addLiveStock(symbol:String, channel: String) {
        val controller =
            IMOptStockImpl.getOptionStockController().addStock("-1", symbol)
        controller.subscribe({ addModel: StockAddModel? ->
            if (addModel != null) {
                OptionDialogUtil.showSuccessDialog("成功添加到我的自选")
                eventLv.value=EventData(EVENT_REFRESH_STOCK, symbol)
                var isAdded = false
                // welfareLv is assumed non-null here.
                val value = welfareLv.value!!
                for (model in value) {
                    if ("symbol".equals(model.type, ignoreCase = true)) {
                        if (model.info.symbol_info != null) {
                            // Symbols are compared case-insensitively, so every matching entry is
                            // marked.
                            if (symbol.equals(model.info.symbol_info.symbol, ignoreCase = true)) {
                                model.info.is_option_stock = "1"
                                isAdded = true
                            }
                        }
                    }
                }
                // A copy is posted only when something changed, so observers see a new list
                // instance.
                if (isAdded) {
                    val newList = mutableListOf<AlivcWelfarmDataModel>()
                    newList.addAll(value)
                    welfareLv.value=newList
                }
            }
        }) { throwable: Throwable? -> }
    }


    /**
     * Unregisters the socket listener so messages for this room no longer reach a cleared
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        LcsWebSocketManager.getInstance().unRegisterCircle(messageListener)
    }

    /**
     * Posted true by getBoxStatu before it restarts the countdown.
     */
    val cancleTimer = MutableLiveData<Boolean>()

    /**
     * SHARE_TYPE values select the branch in share; EVENT values are keys for EventData posted to
     * eventLv.
     */
    companion object {
        const val SHARE_TYPE_PLANNER_LIVE = "planner_live"
        const val SHARE_TYPE_GO_WX = "live_go_wx_frd"
        const val EVENT_SHOW_LIVE_PERSONAL_PAGE = "showLiveOnPersonalPage"
        const val EVENT_ONLY_SHOW_WINDOW = "onlyShowLiveWindow"
        const val EVENT_SHOW_LIVE_WINDOW = "showLiveWindow"
        const val EVENT_SHOW_COUNTDOWN = "count_down"
        const val EVENT_CLEAR = "clearScreen"
        const val EVENT_PLAYBACK = "playback"
        const val EVENT_REFRESH_STOCK = "refresh_stock"
        const val EVENT_SHOW_TIPS = "showTips"
        const val EVENT_ADJUST_PLAY_CONTROL = "adjust_play_control"
    }

}
