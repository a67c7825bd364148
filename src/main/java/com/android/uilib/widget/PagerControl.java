package com.android.uilib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page mark under a row of tabs: the width is split into one slot per page and the current
 * page's slot is drawn as a bar.
 */
public class PagerControl extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numPages = 1;
    private int currentPage;

    public PagerControl(Context context) {
        this(context, null);
    }

    public PagerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF484A"));
    }

    public void setNumPages(int numPages) {
        this.numPages = Math.max(1, numPages);
        this.currentPage = Math.min(currentPage, this.numPages - 1);
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = Math.max(0, Math.min(currentPage, numPages - 1));
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) numPages;
        canvas.drawRect(slot * currentPage, 0, slot * (currentPage + 1), getHeight(), paint);
    }
}
