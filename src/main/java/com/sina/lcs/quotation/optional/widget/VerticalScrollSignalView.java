/*
 * Shows one NSignalModel at a time as a single ellipsized line built from its non-empty name, tag
 * and guidance. setTextList resets the index and shows the first signal without animation.
 * startAutoScroll then posts nextRunnable on the main looper; the runnable moves to the next
 * signal with the slide animation and posts itself again. A tap reports the index of the signal on
 * screen, and detaching from the window stops the rolling.
 */
package com.sina.lcs.quotation.optional.widget;

import android.content.Context;
import android.graphics.Color;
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

import com.sina.lcs.quotation.optional.model.NSignalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One line that rolls upwards through the stocks' signals: each signal (stock name, tag and
 * guidance) comes in over animTime ms and stays textStillTime ms before the next one.
 */
public class VerticalScrollSignalView extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final List<NSignalModel> textList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1 before any signal is shown, so the first showNext lands on index 0.
     */
    private int currentIndex = -1;
    private long animTime = 300;
    private long textStillTime = 3000;
    private boolean scrolling = false;
    private OnItemClickListener onItemClickListener;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext(true);
            // The delay includes the slide, so each signal stays textStillTime ms after its slide
            // ends; with the defaults, 3000 + 300 gives a new signal every 3300 ms.
            handler.postDelayed(this, textStillTime + animTime);
        }
    };

    public VerticalScrollSignalView(Context context) {
        this(context, null);
    }

    public VerticalScrollSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            return textView;
        });
        setOnClickListener(v -> {
            // The range check covers an empty list and the -1 index before anything has been
            // shown.
            if (onItemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                onItemClickListener.onItemClick(currentIndex);
            }
        });
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        // The incoming line slides up into place from one own-height below, and the outgoing line
        // slides up by its own height; the slide animations are set only in this method.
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
     * Replaces the signals and shows the first one at once.
     */
    public void setTextList(List<NSignalModel> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        currentIndex = -1;
        showNext(false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rolls on only when there is more than one signal.
     */
    public void startAutoScroll() {
        // Removing the runnable first keeps repeated calls from posting it twice. The first roll
        // waits textStillTime, and after that nextRunnable's longer delay applies.
        handler.removeCallbacks(nextRunnable);
        if (textList.size() > 1) {
            scrolling = true;
            handler.postDelayed(nextRunnable, textStillTime);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            setCurrentText("");
            return;
        }
        // Wraps round: with three signals, index 2 is followed by 0.
        currentIndex = (currentIndex + 1) % textList.size();
        String text = signalText(textList.get(currentIndex));
        if (animate) {
            setText(text);
        } else {
            setCurrentText(text);
        }
    }

    private static String signalText(NSignalModel signal) {
        StringBuilder builder = new StringBuilder();
        // Empty parts are skipped and the rest are joined by single spaces, so a signal with no
        // tag gives "name guidance".
        for (String part : new String[]{signal.getName(), signal.getTag(), signal.getOptional_guidance()}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnable, so the main-thread handler stops changing the text of a
        // detached view.
        stopAutoScroll();
    }
}
