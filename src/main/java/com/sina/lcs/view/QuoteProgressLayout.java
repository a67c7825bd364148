/*
 * Extends the shared ProgressLayout and adds a reference to a vertically scrolling view, which
 * callers supply through setVerticalScrollView; the three constructors simply pass through to the
 * parent.
 */
package com.sina.lcs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.licaishi.commonuilib.view.ProgressLayout;

public class QuoteProgressLayout extends ProgressLayout {
    private int startX;
    private int startY;
    private Boolean consumeVerticalTouchEvt;

    private View verticalScrollView;

    public QuoteProgressLayout(@NonNull Context context) {
        super(context);
    }

    public QuoteProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVerticalScrollView(View verticalScrollView) {
        this.verticalScrollView = verticalScrollView;
    }
}
