/*
 * Share listener that sends an analytics click event for the chosen share channel, tagged with the
 * planner name and the view model's planner id. WeChat chat, WeChat moments, Weibo and copy link
 * each send their own element content, and any other type sends nothing.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener

//点击分享上报及回调
internal class ShareEventReporter constructor(
    private val lcsName: String,
    private val viewModel: LiveViewModel
) : OnShareListener {
    /**
     * Unlike the poster sheet's listener, this one tracks copy link instead of download, and every
     * label carries the live-page prefix.
     */
    override fun onShare(type: EnumShareEvent) {
        if (type === EnumShareEvent.WeChatSession) {
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("市盈率-直播界面-分享按钮-微信点击")
                    .setLcsName(lcsName)
                    .setLcsId(viewModel.plannerId)
            )
        } else if (type === EnumShareEvent.WeChatMoment) {
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("市盈率-直播界面-分享按钮-朋友圈点击")
                    .setLcsName(lcsName)
                    .setLcsId(viewModel.plannerId)
            )
        } else if (type === EnumShareEvent.Weibo) {
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("市盈率-直播界面-分享按钮-微博点击")
                    .setLcsName(lcsName)
                    .setLcsId(viewModel.plannerId)
            )
        } else if (type === EnumShareEvent.CopyLink) {
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("市盈率-直播界面-分享按钮-复制链接点击")
                    .setLcsName(lcsName)
                    .setLcsId(viewModel.plannerId)
            )
        }
    }

}
