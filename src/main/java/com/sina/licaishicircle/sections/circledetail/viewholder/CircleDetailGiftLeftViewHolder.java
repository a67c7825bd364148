/*
 * Renders a gift message as a bubble holding the gift title, the gift image and, for counts above
 * one, an "x" count. renderData stops after the base binding when the message or its reward is
 * null, leaving the views as the last bind set them. The count can shrink from double size to
 * normal once per message: scaleView clears the model's flag when the animation ends, so later
 * rebinds show the count without replaying it.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.uilib.view.RelativeInclude;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.ScreenUtil;

public class CircleDetailGiftLeftViewHolder extends CircleDetailBaseViewHolder {

    public CircleDetailGiftLeftViewHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
        if (mItemView instanceof RelativeInclude) {
            ((RelativeInclude) mItemView).setAnchorLayoutId(R.id.fl_circle_detail_content);
            ((RelativeInclude) mItemView).setCustomLayoutId(R.id.ll_circle_detail_content_with_comment);
        }
    }

    @Override
    public void renderData(@Nullable MCircleMSGModel msgModel) {
        super.renderData(msgModel);
        if(msgModel== null){
            return;
        }
        if(msgModel.getDiscussion_reward()==null){
            return;
        }
        ViewGroup layout = (ViewGroup)getView(R.id.chat_bg_layout);
        // Manager messages get the blue bubble, all others the white one.
        layout.setBackgroundResource(msgModel.isManager(mP_uid)? R.drawable.lcs_circle_detail_pop_blue : R.drawable.lcs_circle_detail_pop_white);
        // Padding mirrors with side: mIsLeft true gives 18dp left and 14dp right, false gives 14dp
        // left and 18dp right, with 12dp top and 0 bottom.
        layout.setPadding(ScreenUtil.dpToPxInt(getContext(),mIsLeft?18:14),ScreenUtil.dpToPxInt(getContext(),12),ScreenUtil.dpToPxInt(getContext(),mIsLeft?14:18),ScreenUtil.dpToPxInt(getContext(),0));
        TextView expand = (TextView)getView(R.id.expandable_text);
        // The reward title is placed after "送出" in a larger colored font; Html.fromHtml also
        // parses any markup inside the title.
        expand.setText(Html.fromHtml("送出&nbsp<big><font color='#ff484a'>"+msgModel.getDiscussion_reward().getTitle()+"</font></big>"));
        ImageView ivGift = (ImageView) getView(R.id.iv_gift);
        // The left-facing image is used when present, otherwise the generic image.
        String gifUrl = TextUtils.isEmpty(msgModel.getDiscussion_reward().getImage_left())?msgModel.getDiscussion_reward().getImage():msgModel.getDiscussion_reward().getImage_left();
        ImageLoader.getInstance().displayImage(gifUrl, ivGift, Constants2.no_radius_options);

        TextView tvSendNum = (TextView) getView(R.id.tv_sendgift_num);
        // up_down serves as the sent count; 3 shows "x3", while 1, 0 or a negative value leave the
        // label empty.
        final int numCount = msgModel.getUp_down();
        if (numCount > 1) {//送出数量大于1 显示x
            tvSendNum.setText("x" + numCount);
        } else {
            tvSendNum.setText("");
        }
        // Both conditions are needed, so a count of 1 never animates and its flag stays set.
        if (msgModel.isShowscaleView() && numCount > 1) {//是否需要做缩放动画
            scaleView(tvSendNum, 200, msgModel);
        }
    }

    /**
     * Scales the view on both axes from 2 down to 1 together, linearly, over durationMillis.
     */
    public void scaleView( View v , long durationMillis, MCircleMSGModel msgModel) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 2f, 1);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 2f, 1);
        set.setDuration(durationMillis);
        set.setInterpolator(new LinearInterpolator());
        set.play(objectAnimatorY).with(objectAnimatorX);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag on the model makes the pop a one-time effect for this message.
                msgModel.setShowscaleView(false);
            }
        });
    }
}
