/*
 * Draws the load-more footer for a SmartRefreshLayout list: an inflated label-and-arrow view
 * pinned to the bottom, with a filled quadratic Bezier bulge painted behind it. While the user
 * drags, onMoving turns the drag offset beyond the label's height into a wave height. onReleased
 * then animates that height back to zero, invalidating on each frame. onStateChanged swaps the
 * label text, rotates the arrow, and fires the callback from setLoadReleaseCallback once loading
 * is released.
 */
package sina.com.cn.courseplugin.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.sina.licaishi.commonuilib.utils.ViewUtils
import sina.com.cn.courseplugin.R

class HorizontalBezierFooter @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr), com.scwang.smartrefresh.layout.api.RefreshFooter {

    /**
     * 波浪画笔
     */
    protected var mBackPaint: Paint
    /**
     * The path is reused for every frame, and drawWave resets it before building the curve.
     */
    protected var mPath: Path
    /**
     * 高度
     */
    protected var mHeadHeight = 0f
    /**
     * This is the measured height of the inflated label view. The wave's baseline sits this far
     * above the bottom, and drag offset counts toward the wave only beyond it.
     */
    private var retangleHeight = 0
    /**
     * 当前波浪高度
     */
    protected var mWaveHeight = 0f

    /**
     * 最大的波浪高度
     */
    private var maxWaveHeight = 0f
    /**
     * 正在移动
     */
    protected var mWavePulling = false

    private val tv1 : TextView
    private val tv2 : TextView
    private val iv : ImageView

    /**
     * It starts as a no-op, so a LoadReleased state before any registration does nothing.
     */
    private var releaseCallback: () -> Unit = {}

    /**
     * 构造方法
     */
    init {
        mSpinnerStyle = SpinnerStyle.Scale
        val layout = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Aligning to the parent bottom keeps the label at the footer's lower edge as the footer
        // grows with the drag.
        layout.addRule(ALIGN_PARENT_BOTTOM)
        val inflate = LayoutInflater.from(context).inflate(R.layout.footer_horizontal_bezier, this, false)
        addView(inflate, layout)
        tv1 = findViewById(R.id.tv_1)
        tv2 = findViewById(R.id.tv_2)
        iv = findViewById(R.id.iv)
        // Measuring with UNSPECIFIED gives the content's natural height before any layout pass, so
        // retangleHeight is known from construction on.
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        retangleHeight = inflate.measuredHeight
        minimumHeight = ViewUtils.dp2px(100f)
        mBackPaint = Paint()
        mBackPaint.color = Color.parseColor("#f5f5fa")
        mBackPaint.isAntiAlias = true
        mPath = Path()
        // This caps the bulge at 40dp however far the user pulls.
        maxWaveHeight = ViewUtils.dp2px(40f).toFloat()
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Once a drag has started, mWavePulling keeps this branch active for non-drag moves too,
        // until onReleased clears it.
        if (isDragging || mWavePulling) {//正在拖动
            mWavePulling = true
            mHeadHeight = height.toFloat()
            // Only drag beyond the label height counts, scaled by 0.8. With retangleHeight 120px
            // and offset 170px, the wave is (170-120)*0.8 = 40px before the cap. Offsets at or
            // below 120px give 0, which drawWave skips.
            mWaveHeight = Math.max(offset - retangleHeight, 0).toFloat() * 0.8f
            mWaveHeight = Math.min(mWaveHeight, maxWaveHeight)
        }
    }

    override fun onReleased(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout, height: Int, maxDragHeight: Int) {
        mWavePulling = false
        mHeadHeight = height.toFloat()
        val interpolator = DecelerateInterpolator()
        // The height shrinks from its current value to 0 over 500ms, decelerating.
        val animator = ValueAnimator.ofFloat(mWaveHeight, 0f)
        animator.addUpdateListener { animation ->
            val value = (animation.animatedValue as Float)
            // If a new drag starts during the animation, the remaining frames are ignored so they
            // don't overwrite the height onMoving sets.
            if (!mWavePulling) {
                mWaveHeight = value
                invalidate()
            }
        }
        animator.interpolator = interpolator
        animator.duration = 500
        animator.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val width = width
        val height = height
        if (isInEditMode) {
            mHeadHeight = height.toFloat()
        }
        // The wave is painted before super.dispatchDraw so the children draw over it.
        drawWave(canvas, width, height)
        super.dispatchDraw(canvas)
    }

    /**
     * The parameter named bottom receives the view width.
     */
    private fun drawWave(canvas: Canvas, bottom: Int, height: Int) {
        //波浪效果
        val w = bottom.toFloat()
        // The curve spans the middle 60% of the width. For a width of 1000px, startX =
        // 1000*0.4*0.5 = 200 and endX = 600+200 = 800.
        val startX = w * (1 - BEZIER_RATE) * 0.5f
        val endX = w * BEZIER_RATE + startX
        //贝塞尔曲线控制点y数值
        if (mWaveHeight != 0f) {
            mPath.reset()
            // Both endpoints sit 1dp below the label's top edge, at height - retangleHeight.
            mPath.moveTo(startX, height-retangleHeight+ViewUtils.dp2px(1f).toFloat())
            // The control point is centered, 2*mWaveHeight above the baseline. A quadratic curve
            // reaches halfway to its control point, so the apex rises about mWaveHeight above the
            // endpoints.
            mPath.quadTo(bottom / 2f , height-retangleHeight-2*mWaveHeight,endX, height-retangleHeight+ViewUtils.dp2px(1f).toFloat())
            // Closing the path joins the end back to the start with a straight line, so the filled
            // shape is a dome.
            mPath.close()
            canvas.drawPath(mPath, mBackPaint)
        }
    }

    override fun onStateChanged(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullUpToLoad -> {
                tv1.text = "滑"
                tv2.text = "动"
                // The arrow turns to 90 degrees while pulling and to -90 degrees in ReleaseToLoad,
                // animating from its current rotation.
                iv.animate().rotation(90f)
            }
            RefreshState.ReleaseToLoad -> {
                tv1.text = "释"
                tv2.text = "放"
                iv.animate().rotation(-90f)
            }
            RefreshState.LoadReleased -> {
                // This runs whatever setLoadReleaseCallback registered last.
                releaseCallback.invoke()
            }
            else -> {
            }
        }
    }

    fun setLoadReleaseCallback(callBack: () -> Unit) {
        releaseCallback = callBack
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // It returns false for every input and keeps no state.
        return false
    }

    companion object {
        private const val BEZIER_RATE = 0.6f
    }
}
