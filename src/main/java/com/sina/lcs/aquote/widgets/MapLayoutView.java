package com.sina.lcs.aquote.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.sina.lcs.aquote.widgets.treemap.Mappable;
import com.sina.lcs.aquote.widgets.treemap.Rect;
import com.sina.lcs.aquote.widgets.treemap.SquarifiedLayout;
import com.sina.lcs.aquote.widgets.treemap.TreeModel;

/**
 * Draws a tree map (the plate cloud): the model's tiles laid out squarified over the view, each
 * filled with its colour and showing its label and title; a tap on a tile gives its data to the
 * click listener.
 */
public class MapLayoutView extends View {

    public interface OnTreeMapItemClickListener<T> {
        void onClick(T data);
    }

    private final TreeModel model;
    private final Mappable[] items;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTreeMapItemClickListener onItemClickListener;
    private int laidOutWidth = -1;
    private int laidOutHeight = -1;

    public MapLayoutView(Context context, TreeModel model) {
        super(context);
        this.model = model;
        this.items = model.getItems();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public TreeModel getModel() {
        return model;
    }

    public void setOnItemClickListener(OnTreeMapItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void layoutItems(int width, int height) {
        if (width == laidOutWidth && height == laidOutHeight) return;
        laidOutWidth = width;
        laidOutHeight = height;
        new SquarifiedLayout().layout(model, new Rect(0, 0, width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutItems(getWidth(), getHeight());
        for (Mappable item : items) {
            if (!(item instanceof TreeMapItem)) continue;
            TreeMapItem<?> tile = (TreeMapItem<?>) item;
            RectF r = tile.getBoundsRectF();
            try {
                fillPaint.setColor(Color.parseColor(tile.getColor()));
            } catch (RuntimeException e) {
                fillPaint.setColor(Color.GRAY);
            }
            canvas.drawRect(r, fillPaint);
            canvas.drawRect(r, linePaint);
            float lineHeight = textPaint.getTextSize() * 1.2f;
            if (r.height() < lineHeight || r.width() < textPaint.getTextSize()) continue;
            String label = tile.getLabel() == null ? "" : tile.getLabel();
            String title = tile.getTitle() == null ? "" : tile.getTitle();
            float maxWidth = r.width() - 4;
            label = TextUtils.ellipsize(label, new android.text.TextPaint(textPaint), maxWidth, TextUtils.TruncateAt.END).toString();
            if (r.height() >= 2 * lineHeight) {
                canvas.drawText(label, r.centerX(), r.centerY() - 2, textPaint);
                title = TextUtils.ellipsize(title, new android.text.TextPaint(textPaint), maxWidth, TextUtils.TruncateAt.END).toString();
                canvas.drawText(title, r.centerX(), r.centerY() + lineHeight - 2, textPaint);
            } else {
                canvas.drawText(label, r.centerX(), r.centerY() + textPaint.getTextSize() / 2, textPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layoutItems(getWidth(), getHeight());
            for (Mappable item : items) {
                if (item instanceof TreeMapItem && ((TreeMapItem<?>) item).getBoundsRectF().contains(event.getX(), event.getY())) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(((TreeMapItem<?>) item).getData());
                    }
                    performClick();
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
