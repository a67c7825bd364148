/*
 * Switches the live stream's quality when an option is picked in a share panel. It acts only if
 * the chosen option's channel differs from the current one and a live URL is already loaded. In
 * that case it stores the new type on the view model, updates the quality label and sends a click
 * event tagged with the planner name and id. For the three quality options it also points
 * liveRealUrl at the matching FLV address from the loaded page model and shows a toast. Any other
 * option still becomes the current type but changes nothing else.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.pelrezo.framework.util.ToastUtil

class ClarityShareListener(
    private val viewModel: LiveViewModel,
    private val lcsName: String
) : OnShareListener {
    override fun onShare(type: EnumShareEvent) {
        // Picking the active channel again is ignored, so no event or toast is repeated, and
        // nothing happens until liveUrl holds a value.
        if (viewModel.nowLiveType.channel != type.channel && viewModel.liveUrl.value != null) {
            // The type is set before the when, so options outside the three branches also replace
            // the current type.
            viewModel.nowLiveType = type
            when (type) {
                EnumShareEvent.Original -> {
                    viewModel.nowLiveClarity.value = "原画"
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("市盈率-直播界面-原画按钮-点击")
                            .setLcsName(lcsName).setLcsId(viewModel.plannerId)
                    )
                    // The !! throws a NullPointerException if lcsNewPageModelLv is still null,
                    // even when liveUrl is set.
                    viewModel.liveRealUrl.value = viewModel.lcsNewPageModelLv.value!!.circle.video_circle.live_url.original.flv
                    ToastUtil.showToast("正在为您切换清晰度")
                }
                EnumShareEvent.Sd -> {
                    viewModel.nowLiveClarity.value = "普通"
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("市盈率-直播界面-高清按钮-点击")
                            .setLcsName(lcsName).setLcsId(viewModel.plannerId)
                    )
                    viewModel.liveRealUrl.value = viewModel.lcsNewPageModelLv.value!!.circle.video_circle.live_url.sd.flv
                    ToastUtil.showToast("正在为您切换清晰度")
                }
                EnumShareEvent.Hd -> {
                    viewModel.nowLiveClarity.value = "高清"
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("市盈率-直播界面-普通按钮-点击")
                            .setLcsName(lcsName).setLcsId(viewModel.plannerId)
                    )
                    viewModel.liveRealUrl.value = viewModel.lcsNewPageModelLv.value!!.circle.video_circle.live_url.hd.flv
                    ToastUtil.showToast("正在为您切换清晰度")
                }
                else -> {
                }
            }
        }

    }
}
