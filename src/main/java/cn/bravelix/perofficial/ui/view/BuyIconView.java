/*
 * Draws an extra bitmap at an angle inside an ImageView and makes the view wider and straighter as
 * a horizontal drag offset is passed to setNowX, while reset restores the start state.
 * onFinishInflate decodes the bitmap and stores the width from the first layout in viewWidth,
 * which both setNowX and reset use as the base width. onFinishInflate runs only when the view is
 * inflated from XML, so a view built in code has no bitmap and onDraw skips drawing it.
 */
package cn.bravelix.perofficial.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class BuyIconView extends ImageView {
    /**
     * The angle is in degrees, and a negative value tilts the bitmap counterclockwise on the
     * canvas.
     */
    private float default_rotate = -40;//默认角度
    private float rotate = default_rotate;

    /**
     * Stays 0 until the first global layout, so setNowX or reset called before then widen the view
     * from 0.
     */
    private int viewWidth = 0;
    private Bitmap mbitmap;
    private int width;
    private int height;

    public BuyIconView(Context context) {
        super(context);
    }

    public BuyIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BuyIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // These pixel sizes are used by onDraw to place the bitmap and its pivot; they do not
        // scale the bitmap.
        width = dip2px(getContext(), 52);
        height = dip2px(getContext(), 68);
        opts.outHeight = height;
        opts.outWidth = width;

        mbitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.iv_buy_icon);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call, so viewWidth keeps the first
                    // measured width and not the larger widths that setNowX sets later.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                viewWidth = getMeasuredWidth();
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 52 dp at density 2.625 is
        // 136.5, which becomes 137.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mbitmap != null) {
            canvas.save();
            Paint paint1 = new Paint();
            int Height = getMeasuredHeight();
            int Width = getMeasuredWidth();

            // Despite its name, this is the top offset that centres the bitmap vertically: a 200
            // px view with 100 px bitmap height gives 50.
            int left = Height / 2 - height / 2;
            // The bitmap is drawn at x = width/2, so the pivot is its left edge at mid-height, and
            // the bitmap swings around that point.
            canvas.rotate(rotate, width / 2, left + height / 2);
            canvas.drawBitmap(mbitmap, width / 2, left, paint1);
            canvas.restore();
        }
        // The extra bitmap is drawn first, so the ImageView's own drawable is painted on top of
        // it.
        super.onDraw(canvas);
    }

    public void reset() {
        rotate = default_rotate;
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The layout params must be MarginLayoutParams; a parent that supplies another type makes
        // this cast throw.
        margin.width = viewWidth;
        setLayoutParams(margin);
        invalidate();
    }

    public void setNowX(float nowX) {
        // Past 160 px in either direction the angle snaps to 0 and the width keeps its last value.
        // At nowX = -80 the width becomes viewWidth + 80 and the angle -40 + 20 = -20; at 160 the
        // angle reaches 0, so the snap does not jump.
        if (Math.abs(nowX) > 160) {
            rotate = 0;
            invalidate();
            return;
        }
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) getLayoutParams();
        margin.width = viewWidth + (int) (Math.abs(nowX));
        setLayoutParams(margin);
        rotate = default_rotate + Math.abs(nowX) / 4;
        invalidate();
    }

}
