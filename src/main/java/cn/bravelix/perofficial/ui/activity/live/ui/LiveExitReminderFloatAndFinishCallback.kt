/*
 * Handles the two buttons of the live video exit reminder dialog. Each button sends a click event
 * tagged with the title, name and planner uid, calls showWindow, and then finishes the host
 * activity. The positive button also sends an add follow request for plannerId first.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.dialog.LcsLiveVideoConfirmDialog

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishilibrary.model.LcsNewPageModel

class LiveExitReminderFloatAndFinishCallback(
    private val title: String,
    private val pName: String,
    private val plannerInfo: LcsNewPageModel.PlannerBean.PlannerInfoBean?,
    private val fragment: LiveVideoFragment,
    private val plannerId: String) : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {

    override fun onPositiveClick() {
        //弹窗关注点击事件
        EventSender.sendEvent(AppClickEvent()
                .setElementContent("视频直播页_退出提醒弹窗_关注")
                .setMessageTitle(title)
                .setLcsName(pName)
                .setLcsId(plannerInfo?.p_uid))
        UserApi.userPlanner("LiveActivity", fragment, plannerId, "add", PlannerAddCallback())
        fragment.showWindow()//显示悬浮
        // With a safe call, a detached fragment has a null activity, so nothing is finished,
        // though showWindow has already run.
        fragment.activity?.finish()
    }

    override fun onNegetiveClick() {
        EventSender.sendEvent(AppClickEvent()
                .setElementContent("视频直播页_退出提醒弹窗_退出")
                .setMessageTitle(title)
                .setLcsName(pName)
                .setLcsId(plannerInfo?.p_uid))
        fragment.showWindow()//显示悬浮
        fragment.activity?.finish()
    }
}
