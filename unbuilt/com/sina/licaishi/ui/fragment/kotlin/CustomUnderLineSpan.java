/*
 * Draws a thick line under the characters from start to end of the text, line by line, in the
 * given color. The stroke width comes from DimensionUtils.dp2px(context, 10.0f), and the line is
 * drawn 3 units below each line's baseline.
 */
package com.sina.licaishi.ui.fragment.kotlin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class CustomUnderLineSpan implements LineBackgroundSpan {
  Paint p;
  int color;
  int start;
  int end;
  Context context;

  public CustomUnderLineSpan(Context context, int color, int start, int end) {
    this.color = color;
    this.start = start;
    this.end = end;
    this.context = context;
    p = new Paint(); p.setColor(this.color); p.setStrokeWidth(DimensionUtils.dp2px(context, 10.0f)); p.setStyle(Paint.Style.FILL_AND_STROKE);
  }

  @Override public void drawBackground(Canvas c, Paint paint, int left, int right, int top,
      int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
    // skip lines that lie outside the underlined range
    if (this.end < start || this.start > end) return;
    // The x position of the range is the measured width of this line's text before this.start. For
    // a line covering 0–20 and a range of 5–10, ind_start is the width of characters 0–5 and the
    // drawn line spans characters 5–10. Lines after the first line of the range start at 0.
    int ind_start = 0;
    if(this.start > start){
      int sub_start =  start;
      int sub_end =  this.start;
      String subtex = text.subSequence(sub_start, sub_end).toString();
      int subtext_width = (int)paint.measureText(subtex);
      ind_start = subtext_width;
    }
    int start_index = Math.max(start, this.start);
    int end_index =  Math.min(end, this.end);
    int ind_end = ind_start;
    int line_start = start_index;
    int line_end = end_index;
    String line = text.subSequence(line_start, line_end).toString();
    int line_width = (int)paint.measureText(line);
    ind_end = ind_end + line_width;
    float underline_y_position = 3.0f + baseline;
    c.drawLine((int) ind_start, underline_y_position, (int) ind_end, underline_y_position, p);
  }
}
