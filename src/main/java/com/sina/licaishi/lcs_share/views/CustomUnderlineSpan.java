/*
 * Draws a thick underline below a fixed character range of the text, as a line background span.
 * For each laid-out line, drawBackground clips the stored range to that line. It measures the text
 * before the range and inside it with the line's paint. It then strokes the underline just below
 * the baseline using the span's own paint.
 */
package com.sina.licaishi.lcs_share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.sina.licaishi.lcs_share.utils.DimensionUtils;

public class CustomUnderlineSpan implements LineBackgroundSpan {
    int color;
    int start;
    int end;
    Paint paint;
    Context context;

    public CustomUnderlineSpan(Context context, int color, int start, int end) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.context = context;

        this.paint = new Paint();
        paint.setColor(color);
        // A 10 dp stroke with FILL_AND_STROKE turns the underline into a thick band.
        paint.setStrokeWidth(DimensionUtils.dp2px(context, 10.0F));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNumber) {
        // Lines that end before the range starts, or start after it ends, draw nothing.
        if (this.end < start) {
            return;
        }
        if (this.start > end) {
            return;
        }
        int s=0;
        if(this.start>start){
            CharSequence prefix=charSequence.subSequence(start,this.start);
            s= (int) paint.measureText(prefix.toString());
        }
        CharSequence e=charSequence.subSequence(Math.max(start,this.start),Math.min(end,this.end));
        int e2=(int) paint.measureText(e.toString());
        // The offset s is the width of the line's text before the range, and the line sits 3 px
        // below the baseline.
        canvas.drawLine(s,baseline+3.0F,s+e2,baseline+3.0F,this.paint);
    }

}
