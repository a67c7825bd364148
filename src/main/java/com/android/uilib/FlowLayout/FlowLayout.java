package com.android.uilib.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * A row of round avatars loaded from urls (a ranking's faces). With setFlag(true) each avatar
 * overlaps the one before it by spWidth dp; otherwise they stand spWidth dp apart.
 */
public class FlowLayout extends LinearLayout {
    private boolean overlap;
    private int spWidth = 10;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setFlag(boolean overlap) {
        this.overlap = overlap;
    }

    /** The space (or overlap) between avatars, in dp. */
    public void setSpWidth(int spWidth) {
        this.spWidth = spWidth;
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        int size = Math.round(UIUtils.dp2px(28, getContext()));
        int gap = Math.round(UIUtils.dp2px(spWidth, getContext()));
        for (int i = 0; i < urls.size(); i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = overlap ? -gap : gap;
            }
            avatar.setLayoutParams(params);
            addView(avatar);
            Glide.with(getContext()).load(urls.get(i)).apply(RequestOptions.circleCropTransform()).into(avatar);
        }
    }
}
