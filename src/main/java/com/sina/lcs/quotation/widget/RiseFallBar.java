package com.sina.lcs.quotation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split by how many stocks of a market rose, stayed flat and fell: rising share on the left
 * (red), flat in the middle (grey), falling on the right (green), each as wide as its count's part
 * of the total. With no counts the whole bar is grey.
 */
public class RiseFallBar extends View {

    /** The counts the bar is drawn from. */
    public static class Data {
        public final int rise;
        public final int fall;
        public final int equal;

        public Data(int rise, int fall, int equal) {
            this.rise = rise;
            this.fall = fall;
            this.equal = equal;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int riseColor = Color.parseColor("#F23030");
    private int fallColor = Color.parseColor("#1DBF60");
    private int equalColor = Color.parseColor("#C4C4C4");
    private Data data;

    public RiseFallBar(Context context) {
        super(context);
    }

    public RiseFallBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Data data) {
        this.data = data;
        invalidate();
    }

    public Data getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        int rise = data == null ? 0 : Math.max(0, data.rise);
        int fall = data == null ? 0 : Math.max(0, data.fall);
        int equal = data == null ? 0 : Math.max(0, data.equal);
        int total = rise + fall + equal;
        if (total == 0) {
            paint.setColor(equalColor);
            canvas.drawRect(0, 0, width, height, paint);
            return;
        }
        float riseWidth = width * rise / total;
        float equalWidth = width * equal / total;
        paint.setColor(riseColor);
        canvas.drawRect(0, 0, riseWidth, height, paint);
        paint.setColor(equalColor);
        canvas.drawRect(riseWidth, 0, riseWidth + equalWidth, height, paint);
        paint.setColor(fallColor);
        canvas.drawRect(riseWidth + equalWidth, 0, width, height, paint);
    }
}
