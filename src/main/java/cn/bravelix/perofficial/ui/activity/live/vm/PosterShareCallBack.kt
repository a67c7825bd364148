/*
 * Reports analytics for poster sharing and opens the poster share sheet. When the poster callback
 * fires, it sends a click event and a poster visit event, both tagged with the planner name and
 * id. It then builds a share dialog from the view model's poster info. That dialog's listener
 * sends one more click event for WeChat chat, WeChat moments, Weibo or download, and other share
 * types send nothing.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import androidx.fragment.app.FragmentManager

import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.BottomShareDialog1CallBack
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy

//分享海报回调
internal class PosterShareCallBack constructor(
    private val lcsName: String,
    private val viewModel: LiveViewModel,
    private val fm: FragmentManager
) : BottomShareDialog1CallBack {
    override fun sharePosterCallBack() {
        EventSender.sendEvent(
            AppClickEvent()
                .setElementContent("市盈率-直播界面-分享按钮-图片分享点击")
                .setLcsName(lcsName)
                .setLcsId(viewModel.plannerId)
        )
        // The visit event also reads the poster title and circle id, so livePosterInfo is read
        // here as well as by the dialog below.
        EventSender.sendEvent(
            AppVisitEvent()
                .setElementContent("直播分享海报访问")
                .setMessageTitle(viewModel.livePosterInfo.title)
                .setMessageId(viewModel.circleId)
                .setLcsName(lcsName)
                .setLcsId(viewModel.plannerId)
        )
        // The share sheet is created under the tag live_poster_share_dialog and shown on the
        // fragment manager passed in.
        ShareProxy.Builder().setLivePosterShareInfo(viewModel.livePosterInfo).setOnShareListener(object :
            OnShareListener {
            // Types are compared by identity, which is reliable for enum constants. The branches
            // differ only in the element content label, and this listener tracks download rather
            // than copy link.
            override fun onShare(type: EnumShareEvent) {
                if (type === EnumShareEvent.WeChatSession) {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("海报分享按钮-微信点击")
                            .setLcsName(lcsName)
                            .setLcsId(viewModel.plannerId)
                    )
                } else if (type === EnumShareEvent.WeChatMoment) {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("海报分享按钮-朋友圈点击")
                            .setLcsName(lcsName)
                            .setLcsId(viewModel.plannerId)
                    )
                } else if (type === EnumShareEvent.Weibo) {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("海报分享按钮-微博点击")
                            .setLcsName(lcsName)
                            .setLcsId(viewModel.plannerId)
                    )
                } else if (type === EnumShareEvent.Download) {
                    EventSender.sendEvent(
                        AppClickEvent()
                            .setElementContent("海报分享按钮-保存点击")
                            .setLcsName(lcsName)
                            .setLcsId(viewModel.plannerId)
                    )
                }
            }
        }).create("live_poster_share_dialog").show(fm)
    }

}
