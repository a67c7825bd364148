/*
 * Draws grid lines between items: the whole canvas is filled grey before the items are drawn. Each
 * item is inset one pixel on its left and bottom, so the grey shows through as a one-pixel border.
 */
package com.sina.licaishi.mock_trade.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MedalItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.drawColor(Color.parseColor("#e6e6e6"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(1, 0, 0, 1);
    }
}
