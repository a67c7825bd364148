/*
 * Sizes a gift image so four fit across the screen, forcing an exact width and a height in
 * proportion to it whatever the parent offers.
 */
package com.sina.licaishicircle.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.uilib.FlowLayout.UIUtils;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;

public class GiftResizeImageView extends ImageView {

    public GiftResizeImageView(Context context) {
        super(context);
    }

    public GiftResizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftResizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftResizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is a quarter of the screen less padding; height keeps a fixed aspect ratio.
        int woo = (int) ((ScreenUtils.getWidth(getContext()) - UIUtils.dp2px(13.0F, getContext())) / 4.0F - UIUtils.dp2px(32.0F, getContext()));
        // Example: a 1080px screen with 13dp = 39px and 32dp = 96px gives (1080 - 39) / 4 - 96 =
        // 164.25, cut to 164, and a height of (int)(1.0083333 x 164) = 165. Both specs are
        // EXACTLY, so the incoming specs are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(woo, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (1.0083333333333333 * woo), MeasureSpec.EXACTLY));
    }
}
