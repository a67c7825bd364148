package com.sina.lcs.quotation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

/**
 * A one-line text view that shrinks its text (down to 8sp) when the text does not fit its width,
 * and grows it back up to the size it was given; a NumberTextView, as the quote panel's price
 * (PankouFragment holds its price view as both).
 */
public class AutoSizeTextView extends NumberTextView {
    private static final int MIN_TEXT_SIZE_SP = 8;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        float minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        int max = (int) Math.max(getTextSize(), minPx + 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, (int) minPx, max, 1,
                TypedValue.COMPLEX_UNIT_PX);
    }
}
