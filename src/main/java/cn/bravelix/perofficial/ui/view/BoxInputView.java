/*
 * Draws a four-box code entry field on top of an EditText. onMeasure makes the width follow the
 * height so each box is close to square, and onDraw paints a white background, four outlined boxes
 * and one typed character per box. onTextChanged caches the text and its length for onDraw, asks
 * for a redraw and calls the listener once the length reaches four. The cursor is hidden so that
 * only the boxes show the input.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.sina.licaishi.commonuilib.utils.ViewUtils;

public class BoxInputView extends androidx.appcompat.widget.AppCompatEditText {
    // 密码默认相隔15dp
    private final int PWD_SPACING = ViewUtils.dp2px(15);
    // 默认四位数密码
    private final int PWD_LENGTH = 4;
    // 控件的宽和高
    private int mWidth, mHeight;
    // 密码的监听事件
    private OnInputFinishListener mOnInputFinishListener;

    // 绘制密码的paint
    private Paint mPwdPaintText;
    //矩形的paint
    private Paint mRectPaint;

    /**
     * Both are written in onTextChanged and read in onDraw to decide how many characters to paint.
     */
    private int mInputLength;
    private String text;

    public BoxInputView(Context context) {
        this(context, null);
    }

    public BoxInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        //绘制文字的Paint
        mPwdPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size of 60 is in raw pixels, not scaled by screen density.
        mPwdPaintText.setColor(Color.parseColor("#333333"));
        mPwdPaintText.setTextSize(60);
        // 绘制矩形的Paint
        mRectPaint = new Paint();
        //空心矩形
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.parseColor("#1B7CC6"));
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStrokeWidth(ViewUtils.dp2px(1));

        //设置光标不可见
        setCursorVisible(false);
        //设置输入框内容垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
    }

    // 根据高度计算宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the height given by heightMeasureSpec. At height 150 px and 45 px spacing:
        // 150*4 + 45*3 = 735.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = mHeight * PWD_LENGTH + PWD_SPACING * (PWD_LENGTH - 1);
        // The width spec from the parent is ignored and the computed width is forced as EXACTLY,
        // while the height spec is passed through unchanged.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText draws its own text first, and the white rectangle drawn next covers it, so
        // only the boxed characters stay visible.
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, paint);
        // Each box side is the height minus 2 dp, which keeps the 1 dp stroke inside the view: at
        // 150 px high and density 3, 150 - 6 = 144.
        int rectWidth = mHeight - ViewUtils.dp2px(2);
        //对矩形边框初始化处理 ViewUtils.dp2px(1)处理的边框粗细
        for (int index = 0; index < PWD_LENGTH; index++) {
            // Box i starts at i*(side+spacing) plus 1 dp; with side 144, spacing 45 and density 3,
            // box 1 starts at 189 + 3 = 192.
            int left = index * (rectWidth + PWD_SPACING) + ViewUtils.dp2px(1);
            int top = ViewUtils.dp2px(1);//矩形距离顶部的距离
            int right = left + rectWidth;//矩形右侧的距离
            int bottom = mHeight - top;//矩形底部的距离
            canvas.drawRect(new Rect(left, top, right, bottom), mRectPaint);
        }
        for (int index = 0; index < mInputLength; index++) {
            // Half the box side minus 5 dp sets the character's left edge near the box centre: for
            // box 0 at density 3, 72 - 15 = 57.
            int x = rectWidth / 2 + index * (rectWidth + PWD_SPACING) - ViewUtils.dp2px(5);
            //mHeight / 2 文字的y坐标处理 ViewUtils.dp2px(6)文字的y坐标偏移
            int y = mHeight / 2 + ViewUtils.dp2px(6);
            canvas.drawText(String.valueOf(text.charAt(index)), x, y, mPwdPaintText);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mInputLength = text.toString().length();
        this.text = text.toString();
        invalidate();

        // Only a length of exactly four triggers the callback, so deleting a character and typing
        // it again fires it again.
        if (mInputLength == PWD_LENGTH) {
            // 密码达到指定长度，通知监听者
            if (mOnInputFinishListener != null) {
                mOnInputFinishListener.onInputFinish(text.toString());
            }
        }
    }
    public interface OnInputFinishListener {
        /**
         * 当输入结束后调用
         *
         * @param password the input content
         */
        void onInputFinish(String password);
    }

    /**
     * 设置监听接口
     *
     * @param onInputFinishListener the listener
     */
    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.mOnInputFinishListener = onInputFinishListener;
    }
}
