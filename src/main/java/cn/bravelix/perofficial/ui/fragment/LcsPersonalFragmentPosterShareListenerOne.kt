/*
 * Logs a click event for each share channel picked in the live poster share dialog. For WeChat
 * chat, WeChat Moments, Weibo and saving the image, it builds one AppClickEvent whose element
 * content names the channel. It fills the title and planner name from the optional node model, and
 * the message id and planner id from the fragment's loaded model. It then hands the event to
 * EventSender.
 */
package cn.bravelix.perofficial.ui.fragment

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.licaishi_discover.model.NodeModel

/**
 * model may be null, but fragment.mLcsModel is read without safe calls, so its circle and planner
 * data must already be loaded when a share event arrives.
 */
class LcsPersonalFragmentPosterShareListenerOne(
    private val model: NodeModel?,
    private val fragment: LcsPersonalFragment
) : OnShareListener {
    /**
     * Every handled branch sends the same four fields; only the element content string differs by
     * channel.
     */
    override fun onShare(type: EnumShareEvent) {
        when (type) {
            // When model is null, the title and planner name are set to null on the event rather
            // than skipping the send.
            EnumShareEvent.WeChatSession -> {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播预约分享-微信点击")
                        .setMessageTitle(
                            model?.live_title
                        )
                        .setMessageId(
                            fragment.mLcsModel.circle.notice_info.id
                        )
                        .setLcsName(model?.planner?.name)
                        .setLcsId(fragment.mLcsModel.planner.planner_info.p_uid)
                )
            }
            EnumShareEvent.WeChatMoment -> {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播预约分享-朋友圈点击")
                        .setMessageTitle(
                            model?.live_title
                        )
                        .setMessageId(
                            fragment.mLcsModel.circle.notice_info.id
                        )
                        .setLcsName(model?.planner?.name)
                        .setLcsId(
                            fragment.mLcsModel.planner.planner_info.p_uid
                        )
                )
            }
            EnumShareEvent.Weibo -> {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播预约分享-微博点击")
                        .setMessageTitle(
                            model?.live_title
                        )
                        .setMessageId(
                            fragment.mLcsModel.circle.notice_info.id
                        )
                        .setLcsName(model?.planner?.name)
                        .setLcsId(
                            fragment.mLcsModel.planner.planner_info.p_uid
                        )
                )
            }
            // Saving the poster image is logged like a share channel; any other event type reaches
            // the empty else branch and sends nothing.
            EnumShareEvent.Download -> {
                EventSender.sendEvent(
                    AppClickEvent()
                        .setElementContent("直播预约分享-保存图片点击")
                        .setMessageTitle(
                            model?.live_title
                        )
                        .setMessageId(
                            fragment.mLcsModel.circle.notice_info.id
                        )
                        .setLcsName(model?.planner?.name)
                        .setLcsId(
                            fragment.mLcsModel.planner.planner_info.p_uid
                        )
                )
            }
            else -> {
            }
        }
    }
}
