/*
 * Shows a live room's chat as a RecyclerView list, picking each row's layout from the message's
 * type. Incoming messages can be queued through addPendingMessage, which flushes them as one batch
 * after a short delay on the main thread, appends them to the list and scrolls to the newest row
 * when the list is idle. Rows for senders with fan-club info get a badge image span in front of
 * the name. Taps on share, attention and chat rows go to the ChatListItemCallback. The
 * RecyclerView saved in onAttachedToRecyclerView drives auto-scrolling, and a waiting batch is
 * cancelled on detach.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.ui.activity.live.BaseViewHolder

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveMessageInfo
import com.sina.licaishicircle.model.FansInfo
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.RankBadgeDrawable

class LiveChatAdapter(val listener: ChatListItemCallback) :
    RecyclerView.Adapter<BaseViewHolder<AlivcLiveMessageInfo>>() {

    /**
     * Backing list for every row. Items are only appended, through addMessages, so positions of
     * existing rows never shift.
     */
    private val chatMessages = mutableListOf<AlivcLiveMessageInfo>()

    /**
     * Messages waiting for the next batched flush; addPendingMessage fills it and the flush
     * coroutine empties it.
     */
    private val pendingChatMessages = mutableListOf<AlivcLiveMessageInfo>()
    /**
     * Milliseconds to wait after the first queued message, so a burst of messages becomes one
     * insert.
     */
    private val MESSAGE_DELAY_TIME: Long = 150
    /**
     * Non-null exactly while a flush is scheduled; addPendingMessage uses it as the "already
     * scheduled" flag.
     */
    private var delayUpdateJob: Job? = null
    /**
     * Saved on attach and read by addMessages for the scroll state and the auto-scroll target.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Example: messages arriving at 0, 40 and 100 ms all join one batch that flushes at 150 ms. A
     * message at 160 ms finds no job and starts a new batch.
     */
    fun addPendingMessage(pendingMessage: AlivcLiveMessageInfo) {
        pendingChatMessages.add(pendingMessage)
        if (delayUpdateJob != null) {
            return
        }
        delayUpdateJob = GlobalScope.launch(Dispatchers.Main) {
            delay(MESSAGE_DELAY_TIME)
            // addMessages copies the items into chatMessages, so clearing the queue afterwards
            // keeps the rows. Clearing first would insert nothing.
            addMessages(pendingChatMessages)
            pendingChatMessages.clear()
            // Cleared only after the flush, so the next message schedules a fresh one.
            delayUpdateJob = null
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops a scheduled flush from running after detach. Messages already queued stay in the
        // list and go out with the batch started by the next addPendingMessage.
        delayUpdateJob?.cancel()
        delayUpdateJob = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Example: with 10 rows, adding 3 reports an insert at positions 10 to 12, then scrolls to row
     * 12 if the list is idle.
     */
    fun addMessages(messages: List<AlivcLiveMessageInfo>) {
        val originSize = chatMessages.size
        chatMessages.addAll(messages)
        notifyItemRangeInserted(originSize, messages.size)

        //如果聊天信息界面正在滑动，不自动滚动到最后一行
        if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (itemCount > 0) {
                recyclerView?.smoothScrollToPosition(itemCount - 1)
            }
        }
    }

    /**
     * Only attention-room messages change: attention 0 turns their prompt on, and any other value
     * turns it off. Every row is then rebound, and ChatAttentionViewHolder reads the flag when it
     * binds.
     */
    fun refreshBlueData(attention: Int) {
        val count = itemCount
        if (count > 0) {
            for (i in 0 until count) {
                val data = chatMessages[i]
                if (data.type == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_ATTENTION_ROOM.msgType) {
                    data.isShowBlue = attention == 0
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * viewType is the message type returned by getItemViewType. Any type not matched here,
     * including ordinary chat, gets ChatViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<AlivcLiveMessageInfo> {
        if (viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TIPS.msgType) {
            return ChatTipsViewHolder(parent)
        } else if (viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_GIFT.msgType) {
            return ChatGiftViewHolder(parent)
        } else if (viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_SHARE.msgType) {
            return ChatShareViewHolder(parent)
        } else if (viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_ATTENTION_ROOM.msgType) {
            return ChatAttentionViewHolder(parent)
        } else if (viewType == AlivcLiveMessageInfo.AlivcMsgType.ALIVC_MESSAGE_TYPE_SENDGIFT.msgType) {
            return SendGiftViewHolder(parent)
        }
        return ChatViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AlivcLiveMessageInfo>, position: Int) {
        holder.bind(chatMessages[position])
    }

    override fun getItemViewType(position: Int): Int {
        return chatMessages[position].type
    }

    override fun getItemCount(): Int {
        return chatMessages.size
    }

    /**
     * Returns an empty builder unless is_extinguish is exactly 0; a null value is treated as 1. A
     * null fans_level is drawn as level 1.
     */
    fun buildFansGroupSpan(
        context: Context,
        fansInfo: FansInfo
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        if ((fansInfo.is_extinguish?:1) == 0) {
            val badge = RankBadgeDrawable(
                context,
                fansInfo.fans_club_medal_name,
                fansInfo.fans_level ?: 1,
                (fansInfo.is_extinguish ?: 1) == 1
            )
            // ImageSpan draws the drawable inside its bounds, so without this the badge would have
            // zero size.
            badge.setBounds(0, 0, badge.minimumWidth, badge.minimumHeight)
            val span = ImageSpan(badge, ImageSpan.ALIGN_BOTTOM)
            // The single placeholder character is drawn as the badge image. The trailing space
            // separates the badge from whatever the caller appends next.
            builder.append("1", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        return builder
    }

    /**
     * Escapes markup characters so sender text shows literally inside the HTML strings built
     * below. A null argument becomes the text "null" through toString.
     */
    private fun htmlText(text: String?): String = TextUtils.htmlEncode(text.toString())

    // Shows the level badge: the remote image when one is given, otherwise a bundled one by level number
    private fun setTagImage(imageView: ImageView, bean: AlivcLiveMessageInfo) {
        if (bean.level == null) {
            imageView.setImageResource(R.drawable.alivc_chat_list_1)
        } else if (TextUtils.isEmpty(bean.level.circle_image)) {
            // Level numbers outside 1 to 10 fall back to the first bundled badge.
            when (bean.level.num) {
                1 -> imageView.setImageResource(R.drawable.alivc_chat_list_1)
                2 -> imageView.setImageResource(R.drawable.alivc_chat_list_2)
                3 -> imageView.setImageResource(R.drawable.alivc_chat_list_3)
                4 -> imageView.setImageResource(R.drawable.alivc_chat_list_4)
                5 -> imageView.setImageResource(R.drawable.alivc_chat_list_5)
                6 -> imageView.setImageResource(R.drawable.alivc_chat_list_6)
                7 -> imageView.setImageResource(R.drawable.alivc_chat_list_7)
                8 -> imageView.setImageResource(R.drawable.alivc_chat_list_8)
                9 -> imageView.setImageResource(R.drawable.alivc_chat_list_9)
                10 -> imageView.setImageResource(R.drawable.alivc_chat_list_10)
                else -> imageView.setImageResource(R.drawable.alivc_chat_list_1)
            }
        } else {
            // Assumes the view's context is an Activity; no image request is started once it is
            // destroyed.
            if (!(imageView.context as Activity).isDestroyed) {
                Glide.with(imageView.context as Activity).load(bean.level.circle_image).into(imageView)
            }
        }
    }

    inner class ChatTipsViewHolder(
        parent: ViewGroup,
        layoutId: Int = R.layout.item_chat_tips
    ) :
        BaseViewHolder<AlivcLiveMessageInfo>(parent, layoutId) {
        private val mTipsTv: TextView = itemView.findViewById(R.id.tv_alivc_tips)
        override fun bind(bean: AlivcLiveMessageInfo) {
            // The fixed prefix and the message body get separate colours; the body is placed into
            // the HTML as it is.
            mTipsTv.text =
                Html.fromHtml("<font color='#FFC133'>系统消息：</font> <font color='#AFFFFFFF'>" + bean.dataContent + "</font>")
        }
    }

    inner class ChatGiftViewHolder(
        parent: ViewGroup, layoutId: Int = R.layout.item_chat_gift
    ) : BaseViewHolder<AlivcLiveMessageInfo>(parent, layoutId) {
        private val contentTv: TextView = itemView.findViewById(com.calrinor_scan.R.id.content)

        override fun bind(bean: AlivcLiveMessageInfo) {
            // Gift rows show the message text with no sender styling.
            contentTv.text = bean.dataContent
        }
    }

    inner class ChatShareViewHolder(
        parent: ViewGroup,
        layoutId: Int = R.layout.item_chat_share
    ) : BaseViewHolder<AlivcLiveMessageInfo>(parent, layoutId) {
        private val shareContentTv: TextView = itemView.findViewById(R.id.share_content)

        override fun bind(bean: AlivcLiveMessageInfo) {
            val context = itemView.context
            // The suffix is a space plus four characters, and the span covers only those four.
            // Example: content "A" gives length 6, so the image spans indices 2 to 6 and replaces
            // the four characters.
            val spannableString = SpannableString(bean.dataContent + " 我也分享")
            var drawable = ContextCompat.getDrawable(context, R.drawable.lcs_alivc_share_also)
            drawable?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
            spannableString.setSpan(
                ImageSpan(
                    drawable!!,
                    ImageSpan.ALIGN_BOTTOM
                ),
                spannableString.length - 4,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            shareContentTv.text = spannableString
            // The listener is set or removed on every bind because recycled rows keep the listener
            // from their previous message.
            if (bean.isShowBlue) {
                itemView.setOnClickListener {
                    listener.onShareClick()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Reuses the share row layout, so it looks up the same text view id.
     */
    inner class ChatAttentionViewHolder(
        parent: ViewGroup, layoutId: Int = R.layout.item_chat_share
    ) : BaseViewHolder<AlivcLiveMessageInfo>(parent, layoutId) {
        private val shareContentTv: TextView = itemView.findViewById(R.id.share_content)

        @SuppressLint("SetTextI18n")
        override fun bind(bean: AlivcLiveMessageInfo) {
            val context = itemView.context
            // When the prompt is on, the text gets the image suffix and the row becomes clickable.
            // When it is off, the row shows plain content and any listener left from recycling is
            // removed.
            if (bean.isShowBlue) {
                val spannableString = SpannableString(bean.dataContent + " 我也关注")
                var drawable = ContextCompat.getDrawable(context, R.drawable.lcs_alivc_attention_also)
                drawable?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                spannableString.setSpan(
                    ImageSpan(
                        drawable!!,
                        ImageSpan.ALIGN_BOTTOM
                    ),
                    spannableString.length - 4,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                shareContentTv.text = spannableString
                itemView.setOnClickListener {
                    listener.onAttentionClick()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                shareContentTv.text = bean.dataContent
                itemView.setOnClickListener(null)
            }
        }
    }

    inner class SendGiftViewHolder(
        parent: ViewGroup,
        layoutId: Int = R.layout.item_chat_send_gift
    ) : BaseViewHolder<AlivcLiveMessageInfo>(parent, layoutId) {
        var mPicTitleTv: TextView
        override fun bind(bean: AlivcLiveMessageInfo) {
            val context = itemView.context
            // With fan info, the text is built from spans: badge, then sender name, then content.
            if (bean.fansInfo != null) {
                val builder = buildFansGroupSpan(context, bean.fansInfo)
                // A span object can be attached to only one range of a text, so the content gets
                // its own instance even though the colour is the same.
                var span = ForegroundColorSpan(Color.parseColor("#FFC133"))
                builder.append(bean.sendName, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span = ForegroundColorSpan(Color.parseColor("#FFC133"))
                builder.append(bean.dataContent, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mPicTitleTv.text = builder
                val commonModuleProtocol = ModuleProtocolUtils.getCommonModuleProtocol(context)
                // The callback handed over here calls the listener's onBack.
                commonModuleProtocol.setURLClickEvent(mPicTitleTv, itemView, {
                    listener.onBack()
                }, true)
            } else {
                // Without fan info, both name and content are HTML-escaped before being wrapped in
                // colour tags.
                mPicTitleTv.text =
                    Html.fromHtml("<font color='#FFC133'>" + htmlText(bean.sendName) + "</font><font color='#FFC133'>" + htmlText(bean.dataContent) + "</font>")
            }
        }

        init {
            mPicTitleTv = itemView.findViewById(R.id.tv_alivc_chat_pic_content)
        }
    }

    inner class ChatViewHolder(
        parent: ViewGroup,
        layoutId: Int = R.layout.item_chat
    ) : BaseViewHolder<AlivcLiveMessageInfo>(parent, layoutId) {
        var mTitleTv: TextView
        var mPicTitleTv: TextView
        var mCoverClick: TextView
        /**
         * identify selects the style: 0 is an ordinary sender, 1 adds the "助教" tag, and 2 adds the
         * "老师" tag. Any other value only runs the resets below.
         */
        override fun bind(bean: AlivcLiveMessageInfo) {
            val context = itemView.context
            // Resets the tag and the cover view first, since a recycled row may still show them
            // from an earlier message.
            mTitleTv.text = ""
            mTitleTv.visibility = View.GONE
            mCoverClick.visibility = View.GONE
            when (bean.identify) {
                0 -> {

                    // Fan members get the badge before a coloured "name：" and the plain content.
                    // The cover view stays hidden in this case.
                    if (bean.fansInfo != null) {
                        val builder = buildFansGroupSpan(context, bean.fansInfo)
                        var span = ForegroundColorSpan(Color.parseColor("#EABB8B"))
                        builder.append(bean.sendName + "：", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(bean.dataContent)
                        mPicTitleTv.text = builder
                        val commonModuleProtocol =
                            ModuleProtocolUtils.getCommonModuleProtocol(context)
                        commonModuleProtocol.setURLClickEvent(mPicTitleTv, itemView, {
                            listener.onBack()
                        }, true)
                    } else {
                        // Without fan info, the cover view is shown over the text, and taps on it
                        // go to onWebClick rather than the text's own click handling.
                        mPicTitleTv.visibility = View.VISIBLE
                        mCoverClick.visibility = View.VISIBLE
                        val builder = SpannableStringBuilder()
                        val span = ForegroundColorSpan(Color.parseColor("#EABB8B"))
                        builder.append(bean.sendName + "：", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(bean.dataContent)
                        mPicTitleTv.text = builder
                        val commonModuleProtocol =
                            ModuleProtocolUtils.getCommonModuleProtocol(context)
                        commonModuleProtocol.setURLClickEvent(mPicTitleTv, itemView, {
                            listener.onBack()
                        }, true)
                        mCoverClick.setOnClickListener {
                            listener.onWebClick()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }

                }
                // Assistant rows use the pink tag background. Only the sender name is escaped; the
                // content is appended to the HTML as it is.
                1 -> {
                    mTitleTv.visibility = View.VISIBLE
                    mTitleTv.text = "助教"
                    mTitleTv.setBackgroundResource(R.drawable.alivc_support_bg_pink_2dp)
                    mPicTitleTv.text = Html.fromHtml(
                        "<font color='#EABB8B'>" + htmlText(bean.sendName) + "：</font>"
                                + bean.dataContent
                    )
                    val commonModuleProtocol = ModuleProtocolUtils.getCommonModuleProtocol(context)
                    commonModuleProtocol.setURLClickEvent(mPicTitleTv, itemView, {
                        listener.onBack()
                    }, true)
                }
                // Teacher rows match assistant rows except for the tag text and the yellow
                // background.
                2 -> {
                    mTitleTv.visibility = View.VISIBLE
                    mTitleTv.text = "老师"
                    mTitleTv.setBackgroundResource(R.drawable.alivc_manager_bg_yellow_2dp)
                    mPicTitleTv.text = Html.fromHtml(
                        "<font color='#EABB8B'>" + htmlText(bean.sendName) + "：</font>"
                                + bean.dataContent
                    )
                    val commonModuleProtocol = ModuleProtocolUtils.getCommonModuleProtocol(context)
                    commonModuleProtocol.setURLClickEvent(mPicTitleTv, itemView, {
                        listener.onBack()
                    }, true)
                }
            }
        }

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        init {
            mTitleTv = itemView.findViewById(R.id.alivc_comment_title_tv)
            mPicTitleTv = itemView.findViewById(R.id.tv_alivc_chat_pic_content)
            mCoverClick = itemView.findViewById(R.id.tv_alivc_chat_pic_content_click_tv)
        }
    }
}
