/*
 * Draws a thick colored bar under the characters from start to end as a line background span. The
 * constructor prepares the paint once. The text layout then calls drawBackground for each line,
 * passing that line's character range. The span draws only on lines whose range overlaps the
 * stored one, and only across the overlapping part.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class CustomUnderLineSpan implements LineBackgroundSpan {
    int color, start, end;
    Paint underlinePaint;
    Context context;

    public CustomUnderLineSpan(Context context, int color, int start, int end) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.context = context;
        underlinePaint = new Paint();
        underlinePaint.setColor(color);
        // The stroke is 10dp thick and centered 3px below the baseline, so the bar spans the
        // baseline instead of sitting under it.
        underlinePaint.setStrokeWidth(DimensionUtils.dp2px(context, 10.0F));
        underlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // Lines that do not overlap the stored range are skipped.
        if (this.end < start || this.start > end) {
            return;
        }

        int width, bWidth;

        // bWidth measures the text from the line's start to the span's start, or 0 if the span
        // began on an earlier line. width measures only the overlapping characters.
        bWidth = this.start <= start ? 0 : (int) p.measureText(text.subSequence(start, this.start).toString());
        width = (int) p.measureText(text.subSequence(Math.max(start, this.start), Math.min(end, this.end)).toString());
        c.drawLine(bWidth, baseline + 3, bWidth + width, baseline + 3, underlinePaint);
    }


}
