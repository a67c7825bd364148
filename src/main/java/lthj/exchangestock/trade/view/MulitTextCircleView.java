/*
 * Draws a stroked circle centred in the view and, when a text is set, that text centred inside it,
 * broken into lines of at most two characters. setShowTextContent stores the text and requests a
 * redraw; onDraw reads it each time.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An order's state drawn as a short text inside a circle; the circle is empty when there is no
 * state.
 */
public class MulitTextCircleView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public MulitTextCircleView(Context context) {
        this(context, null);
    }

    public MulitTextCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        circlePaint.setColor(Color.parseColor("#FF8F00"));
        textPaint.setColor(Color.parseColor("#FF8F00"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowTextContent(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off the radius so the stroke stays inside the view: a 100×80
        // view with a 4-pixel stroke gets radius 40 - 4 = 36.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (text != null && text.length() > 0) {
            // Up to two characters a line, so a four-character state takes two lines.
            int lines = (text.length() + 1) / 2;
            float lineHeight = textPaint.getTextSize();
            // First baseline: move up half the block's height from the centre, then down about one
            // line's ascent. With cy 50, line height 30 and two lines, the baselines are 50 - 30 +
            // 25.5 = 45.5 and 75.5.
            float top = cy - lineHeight * lines / 2f + lineHeight * 0.85f;
            for (int i = 0; i < lines; i++) {
                // Math.min cuts the last line short for an odd length: "abc" gives "ab", then "c".
                String line = text.substring(i * 2, Math.min(text.length(), i * 2 + 2));
                canvas.drawText(line, cx, top + i * lineHeight, textPaint);
            }
        }
    }
}
