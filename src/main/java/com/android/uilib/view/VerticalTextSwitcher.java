/*
 * Keeps its own copy of the given strings and a current index, shows one string at a time, and
 * uses a self-reposting Runnable to step forward every three seconds. setContents, attach and
 * detach each remove the pending Runnable first, so at most one step is queued. Attaching restarts
 * the cycle and detaching stops it. The factory builds the single-line views the switcher swaps,
 * and the two translate animations move the old line out upward while the new one comes in from
 * below.
 */
package com.android.uilib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text at a time; with two or more contents the line rolls up to the next one every
 * few seconds, and back to the first after the last.
 */
public class VerticalTextSwitcher extends TextSwitcher {

    private static final long STILL_TIME = 3000;
    private final List<String> contents = new ArrayList<>();
    private int index = 0;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Checked again when the step runs, so with fewer than two contents the cycle ends
            // without reposting.
            if (contents.size() < 2) return;
            // Wraps to the start: with three contents the index runs 1, 2, 0, 1 and so on.
            index = (index + 1) % contents.size();
            setText(contents.get(index));
            // Reposting itself keeps the cycle going at one step per STILL_TIME.
            postDelayed(this, STILL_TIME);
        }
    };

    public VerticalTextSwitcher(Context context) {
        this(context, null);
    }

    public VerticalTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            return textView;
        });
        // Offsets are fractions of the view's own height: the new line moves from one height below
        // into place, and the old line moves from its place to one height above, both over 300 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    /** Shows the first of the contents and rolls through them when there are more. */
    public void setContents(List<String> list) {
        removeCallbacks(next);
        contents.clear();
        if (list != null) contents.addAll(list);
        index = 0;
        // setCurrentText swaps the text without the slide animations, unlike the setText call in
        // the cycle.
        setCurrentText(contents.isEmpty() ? "" : contents.get(0));
        if (contents.size() > 1) postDelayed(next, STILL_TIME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (contents.size() > 1) postDelayed(next, STILL_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
