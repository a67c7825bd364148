/*
 * Rolls one line through a list of strings using the two TextViews of a TextSwitcher. setTextList
 * replaces the list and shows its first entry without animation; startAutoScroll posts a
 * self-repeating runnable on a main-thread Handler that advances currentIndex modulo the list
 * size, and stopAutoScroll or detaching cancels it. setAnimTime installs the upward slide, setText
 * restyles both lines, and a click reports the index now shown.
 */
package com.sina.licaishi_tips_lib.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line that rolls upwards through a list of texts (the silk page's "who bought" ticker): each
 * text comes in over animTime ms and stays textStillTime ms before the next one.
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> textList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means nothing shown yet; showNext increments before reading, so the first text shown is
     * index 0.
     */
    private int currentIndex = -1;
    private long animTime = 300;
    private long textStillTime = 3000;
    private float textSize = 14;
    private int padding = 0;
    private int textColor = 0xff333333;
    private OnItemClickListener onItemClickListener;

    /**
     * Reposts itself every textStillTime plus animTime ms (3000 + 300 = 3300 by default), so each
     * text rests textStillTime after sliding in; both fields are read on each run, so setter
     * changes apply from the next step.
     */
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext(true);
            handler.postDelayed(this, textStillTime + animTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher.setFactory builds both child TextViews at once, using the style fields'
        // values at that moment.
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
            return textView;
        });
        setOnClickListener(v -> {
            // The range check ignores clicks while the list is empty, where currentIndex stays -1.
            if (onItemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                onItemClickListener.onItemClick(currentIndex);
            }
        });
    }

    /**
     * Text size (sp), padding (px) and colour of both lines.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The children already exist from the factory, so restyling them here is what makes new
        // values show.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) getChildAt(i);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(textColor);
            }
        }
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        // The new text slides up from one view height below into place while the old one leaves
        // one height upwards; until this is called no animations are set and texts change
        // instantly.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    /**
     * Replaces the texts and shows the first one at once.
     */
    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        currentIndex = -1;
        // An empty list shows an empty string and leaves currentIndex at -1; a running roll is
        // neither stopped nor restarted here.
        showNext(false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rolls on only when there is more than one text.
     */
    public void startAutoScroll() {
        // Removing first keeps repeated calls from running two loops; the first step waits only
        // textStillTime because the first text is already on screen.
        handler.removeCallbacks(nextRunnable);
        if (textList.size() > 1) {
            handler.postDelayed(nextRunnable, textStillTime);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(nextRunnable);
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            setCurrentText("");
            return;
        }
        // With three texts the index runs -1, 0, 1, 2, 0 and so on.
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the main-looper runnable so it stops posting steps for a view that is no longer
        // shown.
        stopAutoScroll();
    }
}
