package com.android.uilib.widget.textswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * A one-line text switcher over a list of texts: next() slides in the following text (after the
 * last, the first again); overrideText shows a text of its own in place of the list.
 */
public class AdvTextSwitcher extends TextSwitcher {

    private String[] texts = new String[0];
    private int current = -1;

    public AdvTextSwitcher(Context context) {
        this(context, null);
    }

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    /** Takes the texts to switch through and shows the first one. */
    public void setTexts(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        current = -1;
        next();
    }

    public void next() {
        if (texts.length == 0) {
            return;
        }
        current = (current + 1) % texts.length;
        setText(texts[current]);
    }

    public void overrideText(String text) {
        setText(text);
    }

    public int getCurrentIndex() {
        return current;
    }
}
