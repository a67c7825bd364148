package com.sina.licaishi_library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The card shared to a mini program: the planner's name and the time on top, the text below and
 * the cover (a bitmap, or a url loaded into it) under them. getBitmap draws the card as it stands
 * at the mini program's 5:4 size.
 */
public class LcsShareMiniProgramView extends LinearLayout {

    private static final int CARD_WIDTH = 500;
    private static final int CARD_HEIGHT = 400;

    private final TextView tvName;
    private final TextView tvTime;
    private final TextView tvContent;
    private final ImageView ivCover;

    public LcsShareMiniProgramView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        tvName = text(15, Color.parseColor("#333333"));
        tvTime = text(11, Color.parseColor("#999999"));
        tvContent = text(13, Color.parseColor("#333333"));
        tvContent.setMaxLines(2);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        ivCover = new ImageView(context);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(tvName);
        addView(tvTime);
        addView(tvContent);
        addView(ivCover, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(sp != 13);
        return tv;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** The card of a shared item whose cover is already at hand (media type: "video", ...). */
    public void setData(String name, String time, String mediaType, Bitmap cover, String content) {
        setTexts(name, time, content);
        ivCover.setImageBitmap(cover);
        ivCover.setVisibility(cover == null ? GONE : VISIBLE);
    }

    /** The card of a shared item whose cover is at coverUrl; the cover shows once it has loaded. */
    public void setData(String name, String time, String mediaType, String coverUrl, String content) {
        setTexts(name, time, content);
        if (TextUtils.isEmpty(coverUrl)) {
            ivCover.setImageDrawable(null);
            ivCover.setVisibility(GONE);
        } else {
            ivCover.setVisibility(VISIBLE);
            Glide.with(getContext()).load(coverUrl).into(ivCover);
        }
    }

    private void setTexts(String name, String time, String content) {
        tvName.setText(name == null ? "" : name);
        tvTime.setText(time == null ? "" : time);
        tvContent.setText(content == null ? "" : content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /** The card drawn at 500 x 400. */
    public Bitmap getBitmap() {
        measure(View.MeasureSpec.makeMeasureSpec(CARD_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CARD_HEIGHT, View.MeasureSpec.EXACTLY));
        layout(0, 0, CARD_WIDTH, CARD_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
