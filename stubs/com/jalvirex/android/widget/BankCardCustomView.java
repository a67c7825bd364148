/* Stand-in for the account-opening SDK's BankCardCustomView (com.jalvirex.android.widget, not in the
 * tree): the scan view's overlay, a guide frame with a bank card's proportions (85.6 x 54) centred
 * in the view, 80% of its width (or of its height when that is smaller), the rest dimmed. */
package com.jalvirex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BankCardCustomView extends View {
    private static final float CARD_RATIO = 85.6f / 54f;

    private final Paint dim = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BankCardCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        frame.setColor(Color.GREEN);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4f);
    }

    /** The guide frame, in this view's coordinates. */
    public Rect getGuide() {
        int w = getWidth();
        int h = getHeight();
        int gw = (int) (w * 0.8f);
        int gh = (int) (gw / CARD_RATIO);
        if (gh > h * 0.8f) {
            gh = (int) (h * 0.8f);
            gw = (int) (gh * CARD_RATIO);
        }
        int left = (w - gw) / 2;
        int top = (h - gh) / 2;
        return new Rect(left, top, left + gw, top + gh);
    }

    /** Redraws the frame for the device's new orientation. */
    public void invalideView(int orientation) {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect guide = getGuide();
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, guide.top, dim);
        canvas.drawRect(0, guide.bottom, w, h, dim);
        canvas.drawRect(0, guide.top, guide.left, guide.bottom, dim);
        canvas.drawRect(guide.right, guide.top, w, guide.bottom, dim);
        canvas.drawRect(guide, frame);
    }
}
