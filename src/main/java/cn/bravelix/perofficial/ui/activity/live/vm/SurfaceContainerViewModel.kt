/*
 * Turns live-room chat events into display items for the live screen. Incoming messages pass
 * through addNewMessage, which dispatches on msg_type to builder methods. Each builder publishes
 * one AlivcLiveMessageInfo on newMessageLv and appends it to chatMessages. Gifts go through
 * processGift first, which publishes a gift model and may queue an animation on the shared
 * LiveViewModel before adding the chat line. liveViewModel must be assigned before any message or
 * refresh work runs, and the LiveData setters here use setValue, so calls belong on the main
 * thread.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.ui.activity.live.beans.LiveInfo
import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo
import cn.bravelix.perofficial.util.UserUtil
import cn.bravelix.perofficial.util.deviceid.SylDeviceId
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveMessageInfo
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishicircle.model.AlivcGiftSendModel
import com.sina.licaishicircle.model.ChatListModel
import com.sina.licaishicircle.model.MCircleMSGModel
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.model.WbUserLevelModel
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.model.MGiftDataModel
import java.util.LinkedList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SurfaceContainerViewModel : ViewModel() {
    /**
     * Holds the ids of recent gift messages for hasRepeatMessage, in arrival order. The oldest id
     * is at index 0, so trimming from the front drops the oldest first.
     */
    private val showMessages: LinkedList<String> = LinkedList<String>()
    /**
     * Every item published on newMessageLv is also appended here, and nothing in this class ever
     * removes items, so the list is the full history the screen can rebuild from.
     */
    private val chatMessages: MutableList<AlivcLiveMessageInfo> = mutableListOf()
    lateinit var liveViewModel: LiveViewModel
    var isShareClick = false
    val newMessageLv: MutableLiveData<AlivcLiveMessageInfo> = MutableLiveData()
    val praiseAndEnterLv: MutableLiveData<ChatListModel> = MutableLiveData()
    val liveInfoLv: MutableLiveData<LiveInfo> = MutableLiveData()
    val newGiftLv: MutableLiveData<AlivcGiftSendModel> = MutableLiveData()
    /**
     * Holds the cmn_ids already shown as text or reward lines. It has no size cap. Only non-empty
     * ids are stored, so messages without an id are never treated as repeats.
     */
    private val msgCmnList: MutableList<String> = mutableListOf()
    private var isFirstShowHistoryMessage = false//是不是第一次展示历史消息
    private var isFirstShowOfficeMessage = false//是不是第一次展示欢迎消息

    /**
     * Returns the live list itself, so callers see later additions and any change they make alters
     * the stored history.
     */
    fun getChatMessages(): MutableList<AlivcLiveMessageInfo> {
        return chatMessages
    }

    /**
     * Starts a loop in viewModelScope that ends when the ViewModel is cleared. The first request
     * comes only after the first delay of 5 × 60 × 1000 = 300000 ms, and each later request comes
     * one delay after the previous one. Calling this twice starts two independent loops.
     */
    fun fetchLiveInfo() {
        viewModelScope.launch {
            while (true) {
                delay(5 * 60 * 1000)
                // A null or empty circleId skips this round without ending the loop, so the
                // refresh begins once an id arrives.
                if (liveViewModel.circleId?.isNotEmpty() == true) {
                    val response = LiveRepo.getLiveInfo(liveViewModel.circleId!!, liveViewModel.plannerId)
                    // A reply is published only when it succeeds and carries a non-empty
                    // popularity count. Any other reply leaves the previous LiveInfo in place.
                    if (response != null && response.isSuccessful() && response.data.live_popularity_num.isNotEmpty()) {
                        liveInfoLv.value = response.data
                    }
                }
            }
        }
    }


    /**
     * Shows the history messages once, followed by the enter message and the notice.
     *
     * @param stockPushList history messages
     */
    fun addNewMessages(stockPushList: List<MCircleMSGModel>?) {
        // Only the first non-empty history list is replayed. A null list, an empty list, or any
        // later call returns at the else branch without posting anything.
        if (stockPushList?.isNotEmpty() == true && !isFirstShowHistoryMessage) {
            isFirstShowHistoryMessage = true
            for (model in stockPushList) {
                addNewMessage(model)
            }
        } else {
            return
        }
        // The enter line and the notice are posted once per ViewModel, right after that first
        // replay.
        if (isFirstShowOfficeMessage) {
            return
        } else {
            isFirstShowOfficeMessage = true
            if (UserUtil.isLogin()) {
                val chatListModel: ChatListModel = ChatListModel()
                chatListModel.setType(0)
                // A logged-in state whose user object is null gets the same anonymous label as a
                // logged-out user: the first four characters of the device id.
                if (UserUtil.getUserInfo(LCSApp.applicationContext).getUser() == null) {
                    val mDeviceId: String = SylDeviceId.getDeviceId(LCSApp.applicationContext)
                    val noLoginUserName: String = mDeviceId.substring(0, 4)
                    chatListModel.setmLevel("")
                    chatListModel.setmEnterString("路人" + noLoginUserName + "加入了直播间")
                } else {
                    // When the user has no level, the level image is set to an empty string rather
                    // than left unset.
                    if (UserUtil.getUserInfo(LCSApp.applicationContext).getUser().getLevel() == null) {
                        chatListModel.setmLevel("")
                    } else {
                        chatListModel.setmLevel(UserUtil.getUserInfo(LCSApp.applicationContext)
                            .getUser().getLevel().getCircle_image())
                    }
                    chatListModel.setmEnterString(UserUtil.getUserInfo(LCSApp.applicationContext)
                        .getUser().getName() + "加入了直播间")
                }
                praiseAndEnterLv.value = chatListModel
            } else {
                val mDeviceId: String = SylDeviceId.getDeviceId(LCSApp.applicationContext)
                val noLoginUserName: String = mDeviceId.substring(0, 4)
                val chatListModel: ChatListModel = ChatListModel()
                chatListModel.setType(0)
                chatListModel.setmLevel("")
                chatListModel.setmEnterString("路人" + noLoginUserName + "加入了直播间")
                praiseAndEnterLv.value = chatListModel
            }
            // The fixed notice goes through the three-argument onAddMsg. That gives it an empty
            // sender name and the tips type, and it skips both duplicate checks.
            onAddMsg("示例平台努力营造积极健康的节目氛围，严禁未成年人进行直播或打赏，节目及评论禁止违法、违规低俗、诱导添加联系方式等不良信息，若有违规请及时举报。观点仅供参考，不构成投资依据，据此操作，风险自担。",
                "",
                AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TIPS.getMsgType())
            return
        }
    }


    /**
     * Adds a message to the chat according to its type
     *
     * @param stockNewMsg received message
     */
    fun addNewMessage(stockNewMsg: MCircleMSGModel?) {
        if (stockNewMsg == null) {
            return
        }
        // TXT is matched case-sensitively, while the other three types use equals with ignoreCase.
        // A type that matches none of them is dropped without any output.
        if ("LCSG:IM:TXT" == stockNewMsg.msg_type) {
            var content = stockNewMsg.getContent()
            // A reply gets an "@name " prefix. For example, content "hi" replying to name N
            // becomes "@" + getWeNeedName(N) + " hi".
            if (stockNewMsg.reply_info!=null && !TextUtils.isEmpty(stockNewMsg.reply_info.getName())) {
                content = "@" + UserUtil.getWeNeedName(stockNewMsg.reply_info.getName()) + " " + content
            }
            onAddTextMsg(content,
                UserUtil.getWeNeedName(stockNewMsg.getName()),
                AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_CHAT.getMsgType(),
                stockNewMsg)
        } else if ("LCSG:IM:REWARD".equals(stockNewMsg.msg_type, true)) {
            if (stockNewMsg.getDiscussion_reward() == null) {
                return
            }
            onAddRewardMsg("送出" + stockNewMsg.getDiscussion_reward().getTitle(),
                UserUtil.getWeNeedName(stockNewMsg.getName()),
                AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_SENDGIFT.getMsgType(),
                stockNewMsg)
        } else if ("LCSG:IM:SHARE".equals(stockNewMsg.msg_type, true)) {
            if (TextUtils.isEmpty(stockNewMsg.getContent())) {
                return
            }
            // Share lines are built with an empty MCircleMSGModel, so they get no sender level,
            // and the identify value depends on what isManager returns for an empty model. They
            // are always marked showBlue.
            onAddMsg(stockNewMsg.getContent(),
                "",
                AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_SHARE.getMsgType(),
                MCircleMSGModel(),
                true)
        } else if ("LCSG:IM:SUBSCRIPTION".equals(stockNewMsg.msg_type, true)) {
            // showBlue is true only when isJoinLv currently holds 0. A null value makes it false.
            val flag: Boolean = liveViewModel.isJoinLv.value == 0
            if (TextUtils.isEmpty(stockNewMsg.getContent())) {
                return
            }
            onAddMsg(stockNewMsg.getContent(),
                "",
                AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_ATTENTION_ROOM.getMsgType(),
                MCircleMSGModel(),
                flag)
        }
    }


    /**
     * check repeat message
     *
     * @param cmn_id message id
     * @return true repeated false not repeat
     */
    fun hasRepeatMessage(cmn_id: String): Boolean {
        // Does a linear scan over at most 49 ids. On a match it returns true without touching the
        // window.
        for (messageId in showMessages) {
            if (TextUtils.equals(messageId, cmn_id)) {
                return true
            }
        }
        // keep only the most recent message ids
        while (49 <= showMessages.size) {
            showMessages.removeAt(0)
        }
        showMessages.add(cmn_id)
        return false
    }

    /**
     * Builds a system-style line with no duplicate check, level or identify value. The avatar and
     * user id are the same constants used for reward and share lines.
     */
    private fun onAddMsg(content: String, identify: String, messageType: Int) {
        val info = AlivcLiveMessageInfo()
        info.setType(messageType)
        info.setDataContent(content)
        info.setAvatar("https://images.example/avatar/default.jpg")
        info.setSendName(identify)
        info.setUserId("6666666")
        newMessageLv.value = info
        chatMessages.add(info)
    }

    private fun onAddRewardMsg(
        content: String,
        sendName: String,
        messageType: Int,
        model: MCircleMSGModel,
    ) {
        // The duplicate check comes before recording, so a second message with the same cmn_id
        // returns here and never reaches the screen.
        if (msgCmnList.contains(model.getCmn_id())) {
            return
        }
        if (model.getCmn_id() != null && !model.getCmn_id().isEmpty()) {
            msgCmnList.add(model.getCmn_id())
        }
        val info = AlivcLiveMessageInfo()
        info.setType(messageType)
        info.setDataContent(content)
        info.setAvatar("https://images.example/avatar/default.jpg")
        info.setSendName(sendName)
        info.setUserId("6666666")
        info.setUser_active(model.getUser_active())
        info.fansInfo = model.fans_info
        // A missing level is replaced with an empty WbUserLevelModel, so the view always receives
        // a non-null level.
        info.setLevel(if (model.level != null) model.level else WbUserLevelModel())
        newMessageLv.value = info
        chatMessages.add(info)
    }

    private fun onAddTextMsg(
        content: String,
        sendName: String,
        messageType: Int,
        model: MCircleMSGModel,
    ) {
        if (msgCmnList.contains(model.getCmn_id())) {
            return
        }
        if (model.getCmn_id() != null && !model.getCmn_id().isEmpty()) {
            msgCmnList.add(model.getCmn_id())
        }
        // The circle owner uid is read from the current page model. If the model or any part of
        // the chain is null, this becomes null and is passed to isManager as null.
        var circlePUid = (liveViewModel.lcsNewPageModelLv.value as LcsNewPageModel?)?.circle?.circle_info?.p_uid

        val info = AlivcLiveMessageInfo()
        info.setType(messageType)
        info.setDataContent(content)
        info.setAvatar("https://images.example/avatar/default.jpg")
        info.setSendName(sendName)
        info.setUserId(model.getUid())
        info.setUser_active(model.getUser_active())
        info.setLevel(if (model.level != null) model.level else WbUserLevelModel())
        info.setCmn_id(model.getCmn_id())
        info.fansInfo = model.fans_info
        var type: Int = 0
        // Sets identify to 2 for a manager who is not a tutor, but only while the current app user
        // is not an admin. It is 1 for any tutor, whether or not they are a manager, and 0
        // otherwise. For example, is_tutor "1" with isManager true gives 1.
        if (model.isManager(circlePUid) && !CircleUtils.isAdminUser(LCSApp.applicationContext) && model.is_tutor != "1") {
            type = 2
        } else if (model.is_tutor == "1") {
            type = 1
        }
        info.setIdentify(type)
        newMessageLv.value = info
        chatMessages.add(info)
    }

    /**
     * Unlike the text path, this does no duplicate check and sets no cmn_id, user_active or fans
     * info. The identify rule is the same one used by onAddTextMsg.
     */
    fun onAddMsg(
        content: String?,
        userName: String?,
        messageType: Int,
        model: MCircleMSGModel,
        showBlue: Boolean,
    ) {
        var circlePUid = (liveViewModel.lcsNewPageModelLv.value as LcsNewPageModel?)?.circle?.circle_info?.p_uid
        val info = AlivcLiveMessageInfo()
        info.setType(messageType)
        info.setDataContent(content)
        info.setAvatar("https://images.example/avatar/default.jpg")
        info.setSendName(userName)
        info.setUserId("6666666")
        info.setShowBlue(showBlue)
        info.setLevel(if (model.level != null) model.level else WbUserLevelModel())
        var type: Int = 0
        if (model.isManager(circlePUid) && !CircleUtils.isAdminUser(LCSApp.applicationContext) && model.is_tutor != "1") {
            type = 2
        } else if (model.is_tutor == "1") {
            type = 1
        }
        info.setIdentify(type)
        newMessageLv.value = info
        chatMessages.add(info)
    }

    fun processGift(stockNewMsg: MCircleMSGModel) {
        // Gifts without reward data are ignored entirely, including their chat line.
        if (stockNewMsg.discussion_reward == null) {
            return
        }
        val messageId = stockNewMsg.getCmn_id()
        // Uses the bounded showMessages window, which is separate from msgCmnList. A repeat id
        // within the last 49 gifts stops both the gift popup and the chat line. A null id skips
        // this check.
        if (messageId != null && hasRepeatMessage(messageId)) {
            return
        }
        // Without a sender uid, no gift popup or animation is published, but the message still
        // reaches addNewMessage below.
        if (!TextUtils.isEmpty(stockNewMsg.getUid())) {
            val model = AlivcGiftSendModel()
            model.giftImage = stockNewMsg.discussion_reward.image
            model.giftName = stockNewMsg.discussion_reward.title
            model.giftNum = stockNewMsg.up_down
            model.giftSenderName = stockNewMsg.name
            model.p_uid = stockNewMsg.uid
            model.isFromSocket = true
            newGiftLv.value = model
            val application: Any? = LcsIntegralStoreInitHelper.getApplication()
            // The gift catalog is consulted only when the integral-store helper returns a
            // FrameworkApp. Otherwise no animation is queued.
            if (application is FrameworkApp) {
                val gifts: MGiftDataModel = application.mGiftModels
                for (i in 0 until gifts.getGifts().size) {
                    for (m in 0 until gifts.getGifts().get(i).getList().size) {
                        if (stockNewMsg.discussion_reward.id == gifts.getGifts()
                                .get(i).getList().get(m).getId() && "1" == gifts.getGifts()
                                .get(i).getList().get(m).getIs_show()) {
                            // Queues the reward for animation once for each catalog entry that has
                            // the same id and is_show equal to "1". Two such entries would set the
                            // value twice.
                            liveViewModel.pendingGifAnimateLV.setValue(stockNewMsg.discussion_reward)
                        }
                    }
                }
            }
        }

        // The chat line goes through the normal type dispatch, so it appears only when msg_type is
        // REWARD, whatever the case. It also passes the msgCmnList check in onAddRewardMsg.
        addNewMessage(stockNewMsg)
    }


}
