/*
 * Turns user actions on the video player's cover overlay into app behaviour: sharing, poster
 * generation, following a planner, likes, comments, related-video and related-stock dialogs, the
 * playback outline and navigation. It implements the overlay's listener interface, so
 * CoverControlView calls in and this helper does the work. Network requests go through VideoApi
 * with HttpCallback objects, and their results either update the overlay or open dialogs on the
 * held activity. The player side is reached through CoverControlListener, which the outline dialog
 * uses to read and set playback progress. Most actions also send analytics events through
 * EventSender.
 */
package com.sina.licaishi_discover.sections.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtils
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.licaishi_discover.api.VideoApi
import com.sina.licaishi_discover.constant.DiscoverConstant
import com.sina.licaishi_discover.model.NChannelType
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity
import com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog
import com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedVideoDialog
import com.sina.licaishi_discover.sections.ui.dialog.PlayBackNodeFragment
import com.sina.licaishi_discover.sections.utils.DateUtil
import com.sina.licaishi_library.view.LcsShareMiniProgramView
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import sina.com.cn.courseplugin.channnel.utils.QRCodeUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

/**
 * Description : VideoPlayer覆盖层控制器Helper类
 */
class CoverControlHelper(activity: AppCompatActivity, coverView: CoverControlView, mCallBack: CoverControlListener) : CoverControlView.OnCoverControlListener {
    /**
     * Serves as the context for requests and as the owner of the supportFragmentManager for every
     * dialog; some methods return early when it is null and others use !!, which throws.
     */
    private var curActivity: AppCompatActivity? = activity
    private var coverControlView: CoverControlView? = coverView
    /**
     * Checked only by onLcsHomePage; when it is false, taps on the planner's avatar or name do
     * nothing.
     */
    var plannerEnabled: Boolean = true

    /**
     * Needed by onNodeClick only; when it is null, the outline request still runs but no outline
     * dialog is shown.
     */
    internal var callback: CoverControlListener? = mCallBack

    /**
     * The position is ignored; only the tapped channel type is forwarded to the related-video
     * dialog.
     */
    override fun onLabelItemClick(position: Int, info: NChannelType?) {
        getTagVideoList(info)
    }

    override fun onShare(liveShareView: LcsShareMiniProgramView?, videoPageModel: NVideoPageModel?) {
        // The click is logged before anything is built, so it is recorded even when the activity
        // is null and no sheet appears.
        EventSender.sendAppClick(ReportEvent().setElementContent("视频播放页面_分享按钮").setMessageId(videoPageModel?.unique_value).setMessageTitle(videoPageModel?.video?.title).setLcsName(videoPageModel?.planner_info?.name).setLcsId(videoPageModel?.planner_info?.p_uid))
        // Only the exact string "1" counts as a playback video, and only then does the sheet offer
        // the poster option.
        val isPlayBackVideo = videoPageModel?.video?.is_playback_video == "1"
        val shareProxy = ShareProxy.Builder()
                .setTitle(videoPageModel?.planner_info?.name + "的动态：" + videoPageModel?.video?.title)
                .setDescription("陪伴，让股民生活更美好。")
                .setShowPoster(isPlayBackVideo)
                .setUrl(DiscoverConstant.getShareVideoUrl(videoPageModel?.planner_info?.p_uid, videoPageModel?.video?.video_id, videoPageModel?.video?.unique_value))
                .setOnShareListener { eventType ->
                    AppClickEvent().setElementContent("视频_分享_渠道").setShareChannel(eventType.channel.toString()).send()
                    if (eventType == EnumShareEvent.WeChatSession) {
                        EventSender.sendEvent(AppClickEvent()
                                .setElementContent("视频分享-微信点击").setMessageTitle(videoPageModel?.video?.title).setMessageId(videoPageModel?.video?.id)
                                .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                    } else if (eventType == EnumShareEvent.WeChatMoment) {
                        EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-朋友圈点击").setMessageTitle(videoPageModel?.video?.title)
                                .setMessageId(videoPageModel?.video?.id)
                                .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                    } else if (eventType == EnumShareEvent.Weibo) {
                        EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-微博点击").setMessageTitle(videoPageModel?.video?.title).setMessageId(videoPageModel?.video?.id)
                                .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                    }
                }.setBottomShareDialog1CallBack{
                    EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-图片分享点击").setMessageTitle(videoPageModel?.video?.title).setMessageId(videoPageModel?.video?.id)
                            .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                    showPosterShareDialog(videoPageModel)
                }
                .create("planner_live")
        // When the activity is null, the method returns here and the built proxy is never shown.
        shareProxy.show(curActivity?.supportFragmentManager
                ?: return)

    }

    /** 分享带来的起客的海报分享，属于视频分享的一种
     *
     */
    internal fun showPosterShareDialog(videoPageModel: NVideoPageModel?) {
        // Fields are filled in two stages: the date and QR code are set now, and the rest is set
        // once the node request succeeds.
        val sharePlannerInFoModel = ShareInfoModel.LivePosterShareInfoModel()
        /*直播的日期*/
        sharePlannerInFoModel.date = ""
        /*二维码*/
        sharePlannerInFoModel.qrCode = QRCodeUtil.createQRCode(DiscoverConstant.getShareVideoUrl(videoPageModel?.planner_info?.p_uid, videoPageModel?.video?.video_id, videoPageModel?.video?.unique_value), DensityUtils.dip2px(curActivity, 70F))

        // The loading dialog is dismissed in both onSuccess and onFailure, so every response
        // clears it.
        ProgressDialogUtil.showLoading(curActivity)
        VideoApi.getVideoNode(curActivity, curActivity, videoPageModel?.video?.video_id, object : HttpCallback<NodeModel> {
            override fun onSuccess(nodeModel: NodeModel?) {
                ProgressDialogUtil.dismiss(curActivity)
                // A poster needs a planner and a non-empty live_title; without either, the user
                // sees the failure toast and nothing is shared.
                if (nodeModel == null || nodeModel.planner == null || TextUtils.isEmpty(nodeModel.live_title)) {
                    ToastUtil.showBlackToast(curActivity, "生成海报失败")
                    return
                }
                // The short summary is used when it is non-empty; otherwise company and position
                // names are joined, with null parts treated as empty. For example, company "A"
                // with no position gives "A", and when both are empty the result is "".
                val short_summary = if (!TextUtils.isEmpty(nodeModel.planner?.summary_ext?.short_summary)) nodeModel.planner?.summary_ext?.short_summary!! else if (TextUtils.isEmpty(nodeModel.planner?.company?.name) && TextUtils.isEmpty(nodeModel.planner?.position?.name)) "" else (nodeModel.planner?.company?.name ?: "") + (nodeModel.planner?.position?.name ?: "")
                EventSender.sendEvent(AppVisitEvent().setElementContent("视频分享海报访问").setMessageTitle(nodeModel.live_title).setMessageId(videoPageModel?.video?.id).setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                // Both branches set the same four fields; only a non-empty node_map also adds the
                // list of key points.
                if (nodeModel.node_map.size <= 0) {
                    sharePlannerInFoModel.title = nodeModel.live_title
                    sharePlannerInFoModel.anchorImgUrl = nodeModel.planner?.image_photo
                    sharePlannerInFoModel.anchorTitle = nodeModel.planner?.name
                    sharePlannerInFoModel.anchorIntroduction = short_summary
                } else {
                    sharePlannerInFoModel.title = nodeModel.live_title
                    sharePlannerInFoModel.anchorImgUrl = nodeModel.planner?.image_photo
                    sharePlannerInFoModel.anchorTitle = nodeModel.planner?.name
                    sharePlannerInFoModel.anchorIntroduction = short_summary
                    val keyPoint = ArrayList<String>()
                    for(nodeMap in nodeModel.node_map){
                        // Each node title must be non-null, because !! throws on a null title and
                        // the poster is then never shown.
                        keyPoint.add(nodeMap.title!!)
                    }
                    sharePlannerInFoModel.mainPointList =keyPoint
                }//设置live_poster_info数据

                // This proxy is created under a different tag from the plain share in onShare and
                // also logs the Download (save image) choice.
                val shareProxy = ShareProxy.Builder()
                        .setLivePosterShareInfo(sharePlannerInFoModel)
                        .setOnShareListener { eventType ->
                            if (eventType == EnumShareEvent.WeChatSession) {
                                EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-海报-微信分享点击").setMessageTitle(nodeModel.live_title)
                                        .setMessageId(videoPageModel?.video?.id).setLcsId(videoPageModel?.planner_info?.p_uid)
                                        .setLcsName(videoPageModel?.planner_info?.name))
                            } else if (eventType == EnumShareEvent.WeChatMoment) {
                                EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-海报-朋友圈分享点击").setMessageTitle(nodeModel.live_title)
                                        .setMessageId(videoPageModel?.video?.id)
                                        .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                            } else if (eventType == EnumShareEvent.Weibo) {
                                EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-海报-微博分享点击").setMessageTitle(nodeModel.live_title).setMessageId(videoPageModel?.video?.id)
                                        .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                            } else if (eventType == EnumShareEvent.Download) {
                                EventSender.sendEvent(AppClickEvent().setElementContent("视频分享-海报-保存图片点击").setMessageTitle(nodeModel.live_title).setMessageId(videoPageModel?.video?.id)
                                        .setLcsId(videoPageModel?.planner_info?.p_uid).setLcsName(videoPageModel?.planner_info?.name))
                            }
                        }
                        .create("live_poster_share_dialog")
                shareProxy.show(curActivity?.supportFragmentManager
                        ?: return)
            }

            // Any failure code gives the same toast; the code and reason are not shown to the
            // user.
            override fun onFailure(code: Int, reason: String?) {
                ProgressDialogUtil.dismiss(curActivity)
                ToastUtil.showBlackToast(curActivity, "生成海报失败")
            }
        })
    }

    /**
     * Closing the overlay ends the whole activity, not just the overlay.
     */
    override fun onClose() {
        curActivity?.finish()
    }

    /**
     * Navigation goes through the common module protocol, so this helper does not depend on the
     * planner home page class.
     */
    override fun onLcsHomePage(p_uid: String?) {
        if (!plannerEnabled) return
        ModuleProtocolUtils.getCommonModuleProtocol(curActivity).turnToLcsHomePageActivity(curActivity, p_uid)
    }

    /**
     * opt is passed through to the request unchanged; the success path does not read it.
     */
    override fun onFollow(videoPageModel: NVideoPageModel?, opt: Boolean) {
        val lcsUid = videoPageModel?.planner_info?.p_uid

        // When isToLogin reports true, no request is sent.
        if (ModuleProtocolUtils.isToLogin(curActivity)) return
        VideoApi.userPlanner("CoverControlView", curActivity, curActivity, lcsUid, opt, object : HttpCallback<String> {
            override fun onSuccess(t: String?) {
                // Checked again because the response arrives later, after the activity or view may
                // already be gone.
                if (curActivity == null || coverControlView == null) return
                ToastUtil.showToast("成功关注理财师")
                // Only a VideoListActivity host gets the share-guide dialog; other hosts skip it.
                when (curActivity) {
                    is VideoListActivity -> {
                        (curActivity as VideoListActivity).showShareGuideDialog()
                    }
                }
                // The overlay first switches its button state and then receives the planner uid,
                // so it can update anything else tied to that planner.
                coverControlView?.updateFollowState(true)
                coverControlView?.onFollowed(lcsUid)
            }

            // Failures are ignored: no toast is shown and the overlay state is left unchanged.
            override fun onFailure(code: Int, reason: String?) {
                if (curActivity == null) return
            }
        })
    }

    /**
     * Only the exact type "view" uses viewPraise; any other type uses dynamicPraise, and a null id
     * is sent as an empty string.
     */
    override fun onLike(type: String, video_id: String?) {
        if (type == "view") {
            viewPraise(video_id ?: "")
        } else {
            dynamicPraise(video_id ?: "")
        }
    }


    /**
     * The request is sent and forgotten; both callbacks are empty, so the overlay does not react
     * to the result.
     */
    private fun viewPraise(id: String) {
        VideoApi.viewPraise("CoverControlHelper", curActivity, curActivity, "1", id, object : HttpCallback<String> {
            override fun onSuccess(json: String?) {
            }

            override fun onFailure(code: Int, reason: String?) {
            }
        })
    }



    /**
     * Same pattern as viewPraise but with the dynamic praise endpoint; "1" is passed as the fourth
     * argument in both.
     */
    private fun dynamicPraise(id: String) {

        VideoApi.dynamicPraise("CoverControlHelper", curActivity, curActivity, "1", id, object : HttpCallback<String> {
            override fun onSuccess(json: String?) {
            }

            override fun onFailure(code: Int, reason: String?) {
            }
        })
    }


    /**
     * A dialog opens only when an activity exists and the video has a non-null symbols value;
     * otherwise the tap does nothing.
     */
    override fun onRelatedStock(videoPageModel: NVideoPageModel?) {
        if (curActivity == null) return
        if (videoPageModel?.video?.symbols != null) {

            showRelatedStockDialog(videoPageModel)
        }
    }

    /**
     * The final true argument is passed straight through to the protocol call together with the
     * symbol and name.
     */
    override fun addMyStock(name: String?, symbol: String?) {
        ModuleProtocolUtils.getCommonModuleProtocol(curActivity).turntoAddCustomChooseActivity(curActivity, symbol, name, true)
    }


    //更新进度条
    interface CoverControlListener {
        /**
         * Receives the time chosen from an outline node so the player can seek to it.
         */
        fun setProgress(seekProgress: Int)
        /**
         * Called when the outline dialog closes, so the player can resume its normal state.
         */
        fun onDismiss()
        /**
         * Read once, when the outline dialog opens, so the dialog can mark the current position.
         */
        fun getProgress(): Long
    }

    override fun onStockDetail(symbol: String?) {
        StockDetailNavHelper.startStockDetailActivity(curActivity, symbol)
    }

    override fun onComment(videoPageModel: NVideoPageModel?) {
        showCommentDialog(videoPageModel)
    }

    /**
     * Fetches the video's outline nodes and shows them with the current progress; picking a node
     * seeks the player through callback.
     */
    override fun onNodeClick(videoPageModel: NVideoPageModel?) {
        ProgressDialogUtil.showLoading(curActivity)
        VideoApi.getVideoNode(curActivity, curActivity, videoPageModel?.video?.video_id, object : HttpCallback<NodeModel> {
            override fun onSuccess(nodeModel: NodeModel?) {
                ProgressDialogUtil.dismiss(curActivity)
                if (nodeModel == null) return
                if (callback != null) {
                    // The video time is formatted by DateUtil before it reaches the fragment,
                    // together with the node list and live title.
                    val fragment = PlayBackNodeFragment.newInstance(callback!!.getProgress(), DateUtil.formatTimeline(videoPageModel?.video?.time), nodeModel.node_map, nodeModel.live_title)
                    // The empty tag means this fragment cannot be found later by tag; !! throws
                    // here if the activity has gone.
                    fragment.show(curActivity!!.supportFragmentManager, "")
                    fragment.setListener(object : PlayBackNodeFragment.onPlayBackNodeClick {
                        override fun onNodeClick(time: Int) {
                            EventSender.sendAppClick(ReportEvent().setElementContent("视频_大纲列表").setMessageId(videoPageModel?.unique_value).setMessageTitle(videoPageModel?.video?.title).setLcsName(videoPageModel?.planner_info?.name).setLcsId(videoPageModel?.planner_info?.p_uid))
                            callback!!.setProgress(time)
                        }

                        override fun onDissMiss() {
                            callback!!.onDismiss()
                        }

                    })
                    // The entry event is sent only after the dialog is shown, so a null node model
                    // or a missing callback produces no entry event.
                    EventSender.sendAppClick(ReportEvent().setElementContent("视频_大纲入口").setMessageId(videoPageModel?.unique_value).setMessageTitle(videoPageModel?.video?.title).setLcsName(videoPageModel?.planner_info?.name).setLcsId(videoPageModel?.planner_info?.p_uid))
                }
            }

            override fun onFailure(code: Int, reason: String?) {
                ProgressDialogUtil.dismiss(curActivity)
                ToastUtil.showToast("网络请求失败，请稍后重试")
            }
        })
    }

    /**
     * A new Handler is made on each call, so several calls schedule several hides, each 4000 ms
     * after its own call.
     */
    override fun postRunnable() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            // The block already runs on the main looper, so runOnUiThread runs it at once; if the
            // activity is null by then, nothing is hidden.
            curActivity?.runOnUiThread { coverControlView?.hidePopStock() }
        }, 4000)
    }

    private fun showCommentDialog(videoPageModel: NVideoPageModel?) {
        // The click is logged before the null check, so it is recorded even when no dialog opens.
        EventSender.sendAppClick(ReportEvent().setElementContent("视频_评论").setMessageId(videoPageModel?.unique_value).setMessageTitle(videoPageModel?.video?.title).setLcsName(videoPageModel?.planner_info?.name).setLcsId(videoPageModel?.planner_info?.p_uid).markFirstTime())
        // The whole page model is passed to the comment dialog as JSON built by Gson, and a null
        // model returns without opening it.
        ModuleProtocolUtils.getCommonModuleProtocol(curActivity).showVideoCommentDialog(curActivity, Gson().toJson(videoPageModel
                ?: return))
    }


    private fun getTagVideoList(info: NChannelType?) {
        showRelatedVideoDialog(info)
    }


    /**
     * The dialog receives the tapped channel type under the key "related_video_tag".
     */
    private fun showRelatedVideoDialog(info: NChannelType?) {

        // !! throws when the activity is null, before the elvis check on the show call below is
        // reached.
        val lcsRelatedVideoDialog = LcsRelatedVideoDialog.newInstance(curActivity?.supportFragmentManager!!)
        // This guard stops a second show while the dialog returned by newInstance is already
        // visible.
        if (lcsRelatedVideoDialog.isVisible) return

        val bundle = Bundle()
        bundle.putSerializable("related_video_tag", info)
        lcsRelatedVideoDialog.arguments = bundle
        lcsRelatedVideoDialog.show(curActivity?.supportFragmentManager
                ?: return, "LcsRelatedVideoDialog")
    }


    /**
     * Unlike the video dialog, this one receives the whole page model under "related_stock_list"
     * rather than just the symbols.
     */
    private fun showRelatedStockDialog(videoPageModel: NVideoPageModel?) {
        if (videoPageModel == null) return
        val lcsRelatedStockDialog = LcsRelatedStockDialog.newInstance(curActivity?.supportFragmentManager!!)
        if (lcsRelatedStockDialog.isVisible) return
        val bundle = Bundle()
        bundle.putSerializable("related_stock_list", videoPageModel)
        lcsRelatedStockDialog.arguments = bundle
        // Both fragment manager lookups use !!, so a null activity throws instead of returning.
        lcsRelatedStockDialog.show(curActivity?.supportFragmentManager!!, "LcsRelatedStockDialog")
    }

}
