/*
 * Draws a downward-pointing triangle filled with a linear gradient. onLayout builds the triangle
 * path once from the first measured size, and onDraw paints that path on every frame.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class DaoSanJiaoView extends View {
    private Paint mPaint;
    private int mWidth, mHeight;
    private boolean isInitData;
    private Path mPath;

    public DaoSanJiaoView(Context context) {
        this(context, null);
    }

    public DaoSanJiaoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaoSanJiaoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();

        //线性渐变
        //x0,y0 x1,y1        起始颜色        终点颜色
        Shader linearGradient = new LinearGradient(0, 0, 100, 100, Color.parseColor("#FF7B48"), Color.parseColor("#FF5F3E"), Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);//设置着色的颜色效果

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPath = new Path();
    }

    /**
     * 首次布局完成时拿到宽度和高度，据此构建倒三角路径
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is built only on the first layout, so later size changes keep the triangle at
        // its first dimensions.
        if (!isInitData) {
            isInitData = true;
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            mPath.moveTo(0, 0);//起点
            mPath.lineTo(mWidth, 0);
            // The apex is at the bottom centre: a 40x20 view gives the points (0,0), (40,0) and
            // (20,20), and odd widths are rounded down by integer division.
            mPath.lineTo(mWidth / 2, mHeight);
            //回到原点形成封闭
            mPath.lineTo(0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        //画三角
        canvas.drawPath(mPath, mPaint);
    }
}
