/*
 * Fills the text bubble and the quoted message on top of the row that CircleDetailBaseViewHolder
 * draws. The bubble's colour depends on mIsLeft, set by the base, and on whether the sender
 * manages the circle. Expression codes in both the text and the quote become images through
 * SpannableHelper.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.uilib.view.RelativeInclude;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.SpannableHelper;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;

/**
 * A text message: its text on the bubble, expressions drawn as pictures, and above it the message
 * it answers (reply_info), when there is one.
 */
public class CircleDetailTextViewHolder extends CircleDetailBaseViewHolder {

    public CircleDetailTextViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        if (mItemView instanceof RelativeInclude) {
            ((RelativeInclude) mItemView).setAnchorLayoutId(R.id.fl_circle_detail_content);
            ((RelativeInclude) mItemView).setCustomLayoutId(R.id.ll_circle_detail_content_with_comment);
        }
        // A long press is caught on the text itself, since the text view fills the bubble.
        setOnLongClickListener(R.id.expandable_text, getOnLongClickListener());
    }

    @Override
    public void renderData(@Nullable MCircleMSGModel msgModel) {
        super.renderData(msgModel);
        if (msgModel == null) {
            return;
        }
        ViewGroup layout = getView(R.id.chat_bg_layout);
        // Others' messages are white (blue for the circle's managers), one's own are pink.
        layout.setBackgroundResource(!mIsLeft ? R.drawable.lcs_circle_detail_pop_pink
                : msgModel.isManager(mP_uid) ? R.drawable.lcs_circle_detail_pop_blue : R.drawable.lcs_circle_detail_pop_white);
        TextView content = getView(R.id.expandable_text);
        // Expressions in the message body are drawn 20dp high.
        content.setText(SpannableHelper.getInstance().toSpannable(getContext(), msgModel.getContent(),
                ScreenUtil.dp2px(getContext(), 20)));
        TextView reply = getView(R.id.tv_circle_detail_reply);
        MCircleMSGModel replyInfo = msgModel.reply_info;
        // The quote shows only when the answered message has text; a reply_info without content
        // hides it.
        if (replyInfo != null && !TextUtils.isEmpty(replyInfo.getContent())) {
            reply.setVisibility(View.VISIBLE);
            // The sender's name is prefixed with a full-width colon when known. Example: name
            // "abc" and content "ok" give "abc：ok"; an empty name gives just "ok".
            String name = TextUtils.isEmpty(replyInfo.getName()) ? "" : replyInfo.getName() + "：";
            // The quote's expressions are drawn smaller, at 16dp, than the body's 20dp.
            reply.setText(SpannableHelper.getInstance().toSpannable(getContext(), name + replyInfo.getContent(),
                    ScreenUtil.dp2px(getContext(), 16)));
        } else {
            // Hiding the quote again is needed because holders are reused; otherwise a quote from
            // an earlier message would stay on a message with none.
            reply.setVisibility(View.GONE);
        }
    }
}
