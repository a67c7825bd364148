/*
 * Draws the view's text on top of a filled speech-bubble shape: a left-pointing triangular arrow
 * plus a rounded rectangle, both painted with one paint. The constructor reads the fill color,
 * corner radius and arrow offset from styled attributes, and onDraw rebuilds the arrow path on
 * every draw.
 */
package com.sina.licaishi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.sina.licaishi.R;

public class BubbleTextView extends AppCompatTextView {
    private int radius = 10;
    private int arrowOffset = 20;
    /**
     * Side length of the arrow triangle: 8dp converted to pixels once, at construction, from the
     * current display density.
     */
    private final int triangleLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.FILL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView);
        // attribute indices: 0 = bubble color, 1 = corner radius, 2 = arrow offset
        mPaint.setColor(typedArray.getColor(0, Color.GRAY));
        // getDimension returns pixels; the int cast drops any fraction, and the field initializers
        // are the fallback when the attribute is absent.
        radius = (int) typedArray.getDimension(1, radius);
        arrowOffset = (int) typedArray.getDimension(2, arrowOffset);
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The arrow's width is the side length times cos 45°. For example, at density 2 the side
        // is 16px and tx is about 11.3px, so the arrow tip sits at x=0 and the rectangle starts at
        // x=tx.
        float tx = (float) (triangleLength * Math.cos(Math.PI / 4));
        mPath.reset();
        // The tip is vertically centered on the arrow's base, which spans arrowOffset to
        // arrowOffset + triangleLength at x=tx.
        mPath.moveTo(0, triangleLength / 2f + arrowOffset);
        mPath.lineTo(tx, arrowOffset);
        mPath.lineTo(tx, triangleLength + arrowOffset);
        mPath.close();

        canvas.drawPath(mPath, mPaint);

        canvas.drawRoundRect(new RectF(tx, 0, getWidth(), getHeight()), radius, radius, mPaint);
        // The text is drawn last so it lands on top of the bubble shapes.
        super.onDraw(canvas);

    }
}
