/*
 * Draws a ring chart: one filled sector per percentage in arrPer, coloured from arrColor, followed
 * by a white disc over the centre so that only a ring remains. The size comes from onSizeChanged,
 * and the radius depends only on the height.
 */
package com.sina.financefund.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 实现环形图的绘图
 */
@SuppressLint("DrawAllocation")
public class RingChartView extends View {
    private int[] arrColor;
    private float[] arrPer;
    private String title;
    /**
     * Both are 0 until onSizeChanged runs, so a draw before layout gives a radius of -30.
     */
    private int ScrWidth =0,ScrHeight = 0;

    public RingChartView(Context context, float[] arrPer, int[] arrColor, String title) {
        super(context);
        this.arrColor = arrColor;
        this.arrPer   = arrPer;
        this.title    = title;
    }

    //绘图
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        //要绘制饼状图的矩形位置
        int centerX = ScrWidth/2;
        int centerY = ScrHeight/2;

        // Leaves a 30-pixel margin; a height of 300 gives a radius of 120.
        int radius = (ScrHeight/2) -30;

        RectF rectf = new RectF(centerX-radius, centerY-radius, centerX + radius, centerY + radius);
        Paint p  = new Paint();
        p.setAntiAlias(true);

        Paint txPaint = new Paint();
        txPaint.setColor(Color.WHITE);
        txPaint.setTextSize(16);

        RChartCalc rcc = new RChartCalc();

        //按百分比画出扇形
        float start = 0f;
        for(int ii=0; ii<arrPer.length; ii++) {
           // Converts a percentage to degrees rounded to two decimals; 25 gives 90.0, and 33.333
           // gives 119.9988, which rounds to 120.0.
           float sweep = (float)Math.round(arrPer[ii]/100*360*100) / 100;
           // arrColor holds colour resource ids resolved per sector, and it must be at least as
           // long as arrPer.
           p.setColor(getResources().getColor(arrColor[ii]));
           // The start angle of 0 is the 3 o'clock position; sweeps accumulate clockwise, and
           // useCenter true fills each sector as a wedge.
           canvas.drawArc(rectf, start, sweep, true, p);
           start = start + sweep;
        }
        //绘制白色圆形
        p.setColor(Color.WHITE);
        // The disc has half the outer radius, leaving a ring of width radius/2.
        canvas.drawCircle(centerX, centerY, radius/2f, p);

        txPaint.setColor(Color.BLACK);
        txPaint.setTextSize(20);
    }

    //尺寸发生变化时回调
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ScrWidth  = w;
        ScrHeight = h;
    }



}
