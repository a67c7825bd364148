/*
 * Shows a mixed list of live-tab sections in a RecyclerView. Each item is drawn as exactly one
 * section kind: the first populated field in a fixed priority order decides which. Binding hands
 * that section's data and the item's dataChange flag to a dedicated view holder, clears the flag,
 * then sets a top margin based on whether the previous row has the same kind. Advance-notice
 * holders receive subscribeAdvanceNotice as a callback. It checks login and phone binding, toggles
 * the reservation through CourseRepository, and reports the outcome through checkBlock. After a
 * new reservation succeeds, it also loads outline data and opens a poster dialog whose share
 * actions send one click event per share channel.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.api.CourseDataLoader
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog
import sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialogCallBack
import sina.com.cn.courseplugin.model.LiveSubscribedRspModel
import sina.com.cn.courseplugin.model.NodeModel

/**
 * The adapter holds dataList by reference, so items added to or removed from that list outside the
 * adapter appear after the usual notify calls. The fragment owns the network requests and supplies
 * the toast context. tabType is passed to every holder and chooses the reservation event's element
 * content. fragmentManager hosts both the poster dialog and the share dialog.
 * changeStarRecommendFun is passed only to the star recommend holder.
 */
class LiveTabMultiTypeAdapter(
    private val fragment: Fragment,
    private val tabType: Int,
    private val dataList: ArrayList<LiveTabMultiTypeModel>,
    private val fragmentManager: FragmentManager,
    private val changeStarRecommendFun: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Priority comes from the array order, not from the numeric values. An item that has both a
     * banner and live info is shown as a banner, and its live info is ignored.
     */
    companion object {
        // view types, checked in this order for each item
        val displayOrder = arrayOf(0, 1, 2, 3, 4, 5)
    }

    /**
     * The count always matches dataList, including items that fill none of the checked fields;
     * those items render as empty rows.
     */
    override fun getItemCount(): Int = dataList.size

    /**
     * Returns -1 for positions outside the list and for items whose checked fields are all null or
     * empty. onBindViewHolder relies on the out-of-range case when it asks about position - 1 for
     * the first row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= 0 && position < itemCount) {
            val item = dataList[position]
            for (type in displayOrder) {
                when (type) {
                    0 -> {
                        if (item.banner != null) return type
                    }
                    1 -> {
                        if (!item.liveInfo.isNullOrEmpty()) return type
                    }
                    2 -> {
                        if (!item.focusAdvanceNotice.isNullOrEmpty()) return type
                    }
                    3 -> {
                        // Gold duration is chosen only if the wrapper is non-null and its data
                        // list is non-empty. A wrapper with an empty data list falls through to
                        // the normal notice or star recommend checks.
                        if (item.goldDurationAdvanceNotice != null && !item.goldDurationAdvanceNotice.data.isNullOrEmpty()) {
                            return type
                        }
                    }
                    4 -> {
                        // Only a null check is made here, so a non-null normal notice with empty
                        // content still selects type 4.
                        if (item.normalAdvanceNotice != null) return type
                    }
                    5 -> {
                        if (item.starRecommend != null && !item.starRecommend.isNullOrEmpty()) {
                            return type
                        }
                    }
                }
            }

            -1
        } else -1
    }

    /**
     * The keys here match the values from getItemViewType. For -1 or any other value, a bare View
     * holder is created, which no branch in onBindViewHolder matches, so such a row shows nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> BannerViewHolder(parent, tabType)
            1 -> LiveInfoViewHolder(parent, tabType)
            4 -> NormalAdvanceNoticeViewHolder(parent, tabType)
            2 -> FocusAdvanceNoticeViewHolder(parent, tabType)
            3 -> GoldDurationViewHolder(parent, tabType)
            5 -> StarRecommendViewHolder(parent, tabType)
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For the bare placeholder holder, nothing matches in the when block below, but the flag
        // reset and the margin still apply.
        val item = dataList[position]
        when (holder) {
            is BannerViewHolder -> {
                holder.bindData(item.banner, item.dataChange)
            }
            is LiveInfoViewHolder -> {
                holder.bind(item.liveInfo, item.dataChange)
            }
            is NormalAdvanceNoticeViewHolder -> {
                // All three advance-notice holders get the same subscribeAdvanceNotice reference.
                // That function learns which holder called it through its viewHolder argument,
                // which it uses to label the click event.
                holder.bind(item.normalAdvanceNotice, item.dataChange, ::subscribeAdvanceNotice)
            }
            is FocusAdvanceNoticeViewHolder -> {
                holder.updateNotices(item.focusAdvanceNotice, item.dataChange, ::subscribeAdvanceNotice)
            }
            is GoldDurationViewHolder -> {
                holder.bind(item.goldDurationAdvanceNotice, item.dataChange,::subscribeAdvanceNotice)
            }
            is StarRecommendViewHolder -> {
                holder.bind(item.starRecommend, item.dataChange,changeStarRecommendFun)
            }
        }
        // The flag is cleared after every bind, so only the first bind after dataChange was set
        // passes true. A later rebind of the same item, for example after scrolling back, passes
        // false.
        item.dataChange = false
        // At position 0, getItemViewType(-1) returns -1, which never equals a real type, so the
        // first row always gets the larger margin. Example: banner, live, live gives 15dp, 15dp,
        // 10dp.
        applyTopMargin(holder.itemView, getItemViewType(position), getItemViewType(position - 1))
    }

    private fun applyTopMargin(v: View, thisPosType: Int, prevPosType: Int) {
        (v.layoutParams as RecyclerView.LayoutParams?)?.apply {
            val topDp = if (thisPosType == prevPosType) 10 else 15
            // Converts dp to pixels and truncates toward zero. At density 2.625, 10dp becomes
            // 26.25, which truncates to 26 px; 15dp becomes 39 px.
            topMargin = (v.resources.displayMetrics.density * topDp).toInt()
        }
    }


    /**
     * checkBlock is always called exactly once, with false when the user must log in or bind a
     * phone first or the request fails. On success it is called with true, after is_order has
     * been updated.
     */
    private fun subscribeAdvanceNotice(
        view: View, viewHolder: RecyclerView.ViewHolder?, advanceNotice: MAdvanceNotice,
        checkBlock: (sub: Boolean, advanceNotice: MAdvanceNotice) -> Unit
    ) {
        // When isToLogin returns true, the only action here is the final checkBlock(false) in the
        // outer else; no request is made.
        if (!CoursePlugin.getInstance().getCourseService().isToLogin(view.context)) {
            if (CoursePlugin.getInstance().getCourseService().isBoundPhone(view.context)) {
                //已预约
                if (TextUtils.equals(advanceNotice.is_order, "1")) {
                    // is_order "1" means the notice is already reserved, so this branch cancels
                    // it. The call passes "-1" as its third argument.
                    CourseRepository.cancelLiveOrder(
                        fragment,
                        advanceNotice.id,
                        "-1",
                        object : HttpCallback<LiveSubscribedRspModel> {
                            override fun onSuccess(t: LiveSubscribedRspModel?) {

                                // is_order is changed on the same MAdvanceNotice object that
                                // checkBlock receives, so the caller sees the new state as soon as
                                // it is called.
                                advanceNotice.is_order = "0"
                                checkBlock(true, advanceNotice)
                                ToastUtil.showToast("已取消预约")
                            }

                            override fun onFailure(errorCode: Int, reason: String) {

                                checkBlock(false, advanceNotice)
                                ToastUtil.showNetworkError()
                            }
                        })

                } else {
                    // Selects the event custom param: gold duration holders get one label, and
                    // every other holder, including a null one, gets the other.
                    val s= if(viewHolder is GoldDurationViewHolder) "时段推荐" else "单场推荐"
                    // tabType 0 and 1 each map to their own element content. Any other value, not
                    // just 2, uses the third string.
                    val tmpPosition = when (tabType) {
                        0 -> "直播tab_关注_预告预约"
                        1 -> "直播tab_推荐_预告预约"
                        else -> "直播tab_预告_预告预约"
                    }
                    // The click event is sent before the request starts, so it is recorded even
                    // when the reservation then fails.
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent(tmpPosition)
                            .setMessageTitle(advanceNotice.title)
                            .setMessageId(advanceNotice.notice_id)
                            .setLcsName(advanceNotice.name)
                            .setLcsId(advanceNotice.p_uid)
                            .setCustomParams(s)
                    )
                    // The reservation request goes through the same repository method as the
                    // cancel branch. The only difference in the call is null instead of "-1" as
                    // the third argument.
                    CourseRepository.cancelLiveOrder(
                        fragment,
                        advanceNotice.id,
                        null,
                        object : HttpCallback<LiveSubscribedRspModel> {
                            override fun onSuccess(t: LiveSubscribedRspModel) {

                                advanceNotice.is_order = "1"
                                checkBlock(true, advanceNotice)
                                // The poster dialog opens only after a successful new reservation,
                                // never after a cancellation or a failure.
                                showPosterDialog(advanceNotice)
                                ToastUtil.showToast("预约成功，开播前会短信提醒你")
                            }

                            override fun onFailure(errorCode: Int, reason: String) {

                                checkBlock(false, advanceNotice)
                                ToastUtil.showNetworkError()
                            }
                        })

                }
            } else {
                // This branch opens phone binding and reports false at once, without waiting for
                // the user to finish binding.
                CoursePlugin.getInstance().getCourseService().turnToBindPhone(view.context)
                checkBlock(false, advanceNotice)
            }
        } else {
            checkBlock(false, advanceNotice)
        }
    }

    /**
     * Requests outline data for the planner and notice ids. The dialog opens only when the
     * response has a planner, a non-empty live_title and a non-empty share_url. A missing field
     * and a network failure both end in the same "poster failed" toast.
     */
    private fun showPosterDialog(advanceNotice: MAdvanceNotice) {
        CourseDataLoader.loadLiveOutlineNode(fragment,advanceNotice.p_uid,advanceNotice.notice_id,object : HttpCallback<NodeModel>{
            override fun onSuccess(data: NodeModel?) {
                if (data != null && data.planner != null && !TextUtils.isEmpty(data.live_title) && !TextUtils.isEmpty(data.planner?.share_url)) {
                    // Content priority: the short summary if present; otherwise an empty string
                    // when both company and position names are empty; otherwise the two names
                    // concatenated. Example: company "A" with no position gives "A".
                    val content = if (!TextUtils.isEmpty(data.planner?.summary_ext?.short_summary)) {
                        data.planner?.summary_ext?.short_summary!!
                    } else if (TextUtils.isEmpty(data.planner?.company?.name) && TextUtils.isEmpty(
                            data.planner?.position?.name
                        )
                    ) {
                        ""
                    } else {
                        data.planner?.company?.name.orEmpty() + data.planner?.position?.name.orEmpty()
                    }
                    var date = ""
                    if (!TextUtils.isEmpty(data.start_time)) {
                        // start_time must match "yyyy-MM-dd HH:mm:ss". It is reformatted to month
                        // and day plus hour and minute, using the default locale and time zone. An
                        // empty start_time leaves date as an empty string.
                        val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val mTime = mSimpleDateFormat.parse(data.start_time)
                        val mCurrentTime = SimpleDateFormat("MM月dd日 HH:mm")
                        date = mCurrentTime.format(mTime)
                    }
                    // With no outline nodes, the dialog is built without a title list. Otherwise
                    // the node titles are collected and passed as an extra argument.
                    if (data.node_map.size <= 0) {
                        // share_url was checked as non-empty above, so the appended "&tab=" always
                        // follows a real URL.
                        val dialog = NodeSuccessDialog.shareInstance(
                            data.live_title,
                            date,
                            data.planner?.image_photo,
                            data.planner?.name,
                            content,
                            data.planner?.share_url + "&tab="
                        )
                        // Once the poster is ready, the share dialog opens with the poster info.
                        // Each of the four handled share channels sends one click event with the
                        // live title, notice id and planner name and id. Any other share event
                        // sends nothing.
                        dialog.setCallBack(object : NodeSuccessDialogCallBack {
                            override fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel) {
                                ShareProxy.Builder()
                                    .setLivePosterShareInfo(livePosterInfo)
                                    .setOnShareListener(object : OnShareListener {
                                        override fun onShare(type: EnumShareEvent) {
                                            if (type == EnumShareEvent.WeChatSession) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-微信点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            } else if (type == EnumShareEvent.WeChatMoment) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-朋友圈点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            } else if (type == EnumShareEvent.Weibo) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-微博点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            } else if (type == EnumShareEvent.Download) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-保存图片点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            }
                                        }
                                    })
                                    .create("live_poster_share_dialog")
                                    .show(fragmentManager)
                            }
                        })
                        // Both dialogs are shown on the adapter's fragmentManager. The poster
                        // dialog uses an empty tag, so tag lookups cannot tell two shown copies
                        // apart.
                        dialog.show(fragmentManager, "")
                    } else {
                        val list = ArrayList<String>()
                        // Titles keep the order of node_map, which is the order they reach the
                        // dialog.
                        for (i in data.node_map.indices) {
                            list.add(data.node_map[i]?.title!!)
                        }
                        val dialog = NodeSuccessDialog.shareInstance(
                            data.live_title,
                            date,
                            data.planner?.image_photo,
                            data.planner?.name,
                            content,
                            data.planner?.share_url + "&tab=",
                            list
                        )
                        // This share callback behaves the same as the one in the no-node branch;
                        // only the dialog instance differs.
                        dialog.setCallBack(object : NodeSuccessDialogCallBack {
                            override fun shareCallBack(livePosterInfo: ShareInfoModel.LivePosterShareInfoModel) {
                                ShareProxy.Builder()
                                    .setLivePosterShareInfo(livePosterInfo)
                                    .setOnShareListener(object : OnShareListener {
                                        override fun onShare(type: EnumShareEvent) {
                                            if (type == EnumShareEvent.WeChatSession) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-微信点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            } else if (type == EnumShareEvent.WeChatMoment) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-朋友圈点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            } else if (type == EnumShareEvent.Weibo) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-微博点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            } else if (type == EnumShareEvent.Download) {
                                                EventSender.sendEvent(
                                                    AppClickEvent()
                                                        .setElementContent("直播预约分享-保存图片点击")
                                                        .setMessageTitle(data.live_title)
                                                        .setMessageId(advanceNotice.notice_id)
                                                        .setLcsName(data.planner?.name)
                                                        .setLcsId(advanceNotice.p_uid)
                                                )
                                            }
                                        }
                                    })
                                    .create("live_poster_share_dialog")
                                    .show(fragmentManager)
                            }
                        })
                        // Like the no-node branch, this shows the dialog directly without checking
                        // whether one is already open.
                        dialog.show(fragmentManager, "")
                    }
                } else {
                    ToastUtil.showBlackToast(fragment.context, "生成海报失败")
                }
            }

            // A request failure shows the same toast as a response with missing fields, so the
            // user cannot tell the two apart.
            override fun onFailure(errorCode: Int, reason: String?) {
                ToastUtil.showBlackToast(fragment.context, "生成海报失败")
            }
        })

    }
}
