/*
 * Draws one box as a fill followed by an outline, both on the same rectangle inset by half the
 * border width. The rectangle follows the content view's layout bounds once that view has a width,
 * and the shape's own size otherwise.
 */
package com.sina.lcs.stock_chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * Background of a chart marker: a box filled with the background colour and outlined with the
 * border colour, drawn around the marker's content view.
 */
public class MarkerViewShape extends Shape {

    private final View contentView;
    private final int background;
    private final int borderColor;
    private final float borderWidth;
    private final RectF rect = new RectF();

    public MarkerViewShape(View contentView, int background, int borderColor, float borderWidth) {
        this.contentView = contentView;
        this.background = background;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A stroke is centred on the edge, so insetting by half its width keeps the whole line
        // inside: borderWidth 2 insets every side by 1.
        float half = borderWidth / 2;
        // Before layout the view's width is 0, so the size given to the shape is used instead.
        if (contentView != null && contentView.getWidth() > 0) {
            rect.set(contentView.getLeft() + half, contentView.getTop() + half,
                    contentView.getRight() - half, contentView.getBottom() - half);
        } else {
            rect.set(half, half, getWidth() - half, getHeight() - half);
        }
        // The fill is drawn first so the border lies on top; the shared paint's style and colour
        // are reset on each draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRect(rect, paint);
    }
}
