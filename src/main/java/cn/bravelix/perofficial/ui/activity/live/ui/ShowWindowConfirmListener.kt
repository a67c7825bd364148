/*
 * Handles the exit reminder dialog when leaving into the floating window. Both buttons log a click
 * event, call showWindow on the fragment and finish its activity. Only the positive button also
 * sends an add request for planner_id. Unlike ExitConfirmListener, this class does not destroy the
 * player and leaves the app-wide timing fields as they are.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.dialog.LcsLiveVideoConfirmDialog
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishilibrary.model.LcsNewPageModel

class ShowWindowConfirmListener(private val title: String?, private val p_name: String?, private val plannerInfo: LcsNewPageModel.PlannerBean.PlannerInfoBean?, private val fragment: LiveVideoFragment, private val planner_id: String?) : LcsLiveVideoConfirmDialog.LcsLiveVideoClickCallBack {
     /** 退出流程 确定 **/
     override fun onPositiveClick() {
         EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_退出提醒弹窗_关注").setMessageTitle(title).setLcsName(p_name).setLcsId(plannerInfo?.getP_uid()))
         UserApi.userPlanner("LiveActivity", fragment, planner_id, "add", PlannerAddCallback())
         fragment.showWindow()
         fragment.activity?.finish()
     }

     /** 退出流程 取消 **/
     override fun onNegetiveClick() {
         EventSender.sendEvent(AppClickEvent().setElementContent("视频直播页_退出提醒弹窗_退出").setMessageTitle(title).setLcsName(p_name).setLcsId(plannerInfo?.getP_uid()))
         fragment.showWindow()
         fragment.activity?.finish()
     }
 }
