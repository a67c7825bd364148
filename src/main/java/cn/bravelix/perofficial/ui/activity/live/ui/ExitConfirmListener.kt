/*
 * Handles the two buttons of the exit reminder dialog on the live video page. Each button logs a
 * click event with its own element text, clears circleId, startTime and realDuration on the app
 * instance, destroys the player and finishes the host activity. Only the positive button also
 * sends an add request for planner_id.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.dialog.LcsLiveVideoConfirmDialog
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishilibrary.model.LcsNewPageModel

class ExitConfirmListener(private val title: String?, private val p_name: String?, private val plannerInfo: LcsNewPageModel.PlannerBean.PlannerInfoBean?, private val fragment: LiveVideoFragment, private val planner_id: String?) : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
     /** 退出流程 确定 **/
     override fun onPositiveClick() {
         EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_退出提醒弹窗_关注").setMessageTitle(title).setLcsName(p_name).setLcsId(plannerInfo?.getP_uid()))//先关注，再退出
         // The request is sent before the player and activity are torn down. PlannerAddCallback
         // ignores the result, so finishing does not wait for it.
         UserApi.userPlanner("LiveActivity", fragment, planner_id, "add", PlannerAddCallback())
         LCSApp.getInstance().circleId = ""
         LCSApp.getInstance().startTime = 0
         LCSApp.getInstance().realDuration = 0
         fragment.player.onDestroy()
         fragment.activity?.finish()
     }

     /** 退出流程 取消 **/
     override fun onNegetiveClick() {
         EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_退出提醒弹窗_退出").setMessageTitle(title).setLcsName(p_name).setLcsId(plannerInfo?.getP_uid()))
         LCSApp.getInstance().circleId = ""
         LCSApp.getInstance().startTime = 0
         LCSApp.getInstance().realDuration = 0
         fragment.player.onDestroy()
         fragment.activity?.finish()
     }
 }
