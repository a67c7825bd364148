/*
 * Footer for SmartRefreshLayout that draws a filled quadratic Bezier bulge above a bottom-aligned
 * inflated strip while the user pulls up to load. onMoving turns the drag offset into mWaveHeight,
 * and onReleased animates it back to zero. dispatchDraw paints the curve before the children, so
 * the strip's views sit on top. onStateChanged swaps the two labels and rotates the arrow between
 * pull and release states, then fires the callback given to setLoadReleaseCallback once loading is
 * released.
 */
package com.sina.licaishi.havealook.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.sina.licaishi.R

/**
 * 贝塞尔弧形上拉
 */
class HorizontalBezierFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {
    private val tv1: TextView
    private val tv2: TextView
    private val iv: ImageView
    protected var mPath: Path
    protected var mBackPaint: Paint
    protected var mWaveHeight: Float = 0.toFloat()
    protected var mHeadHeight: Float = 0.toFloat()
    /**
     * Set on the first drag move and cleared on release. While it is set, onMoving keeps tracking
     * offsets and the release animation stops writing mWaveHeight.
     */
    protected var mWavePulling: Boolean = false
    private var maxWaveHeight: Float = 0.toFloat()
    /**
     * Natural height of the inflated strip, measured once in init. The curve's baseline sits this
     * far above the view's bottom.
     */
    private var retangleHeight: Int = 0
    private var releaseCallback: () -> Unit = {}

    init {
        mSpinnerStyle = SpinnerStyle.Scale

        val view = LayoutInflater.from(context).inflate(R.layout.footer_horizontal_bezier, this, false)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addView(view, params)
        tv1 = findViewById<TextView>(R.id.tv_1)
        tv2 = findViewById<TextView>(R.id.tv_2)
        iv = findViewById<ImageView>(R.id.iv)
        // A spec of 0 is UNSPECIFIED, so the strip reports its content height before any layout
        // pass.
        view.measure(0, 0)
        retangleHeight = view.measuredHeight
        minimumHeight = SmartUtil.dp2px(100f)

        mBackPaint = Paint()
        mBackPaint.color = resources.getColor(R.color.grey_f5f5fa)
        mBackPaint.isAntiAlias = true//抗锯齿

        mPath = Path()
        maxWaveHeight = SmartUtil.dp2px(40f).toFloat()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val width = width
        val height = height
        if (isInEditMode) {
            mHeadHeight = height.toFloat()
        }
        drawWave(canvas, width, height)

        super.dispatchDraw(canvas)//绘制子View，必须在绘制波浪之后
    }

    private fun drawWave(canvas: Canvas, viewWidth: Int, viewHeight: Int) {
        // With BEZIER_RATE at 0.6 the curve spans the middle 60 percent of the width, so a 1000 px
        // width gives start 200 and end 800.
        val start = viewWidth * (1 - BEZIER_RATE) * 0.5f
        val end = start + viewWidth * BEZIER_RATE
        //绘制贝塞尔曲线
        if (mWaveHeight != 0f) {
            mPath.reset()
            mPath.moveTo(start, (viewHeight - retangleHeight + SmartUtil.dp2px(1f)).toFloat())
            // The control point lies 2 x mWaveHeight above the baseline, so the apex of the
            // quadratic rises exactly mWaveHeight. The extra 1 dp pushes both ends down into the
            // strip.
            mPath.quadTo(viewWidth / 2f, viewHeight.toFloat() - retangleHeight - mWaveHeight * 2, end, (viewHeight - retangleHeight + SmartUtil.dp2px(1f)).toFloat())
            mPath.close()
            canvas.drawPath(mPath, mBackPaint)

        }
    }

    //region Override for SmartRefreshLayout

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if (isDragging || mWavePulling) {
            mWavePulling = true
            mHeadHeight = height.toFloat()
            // Only drag beyond the strip's height grows the wave, damped by 0.8. An offset of 150
            // with a 50 px strip gives 80, which is then capped at 40 dp.
            mWaveHeight = Math.max(offset - retangleHeight, 0) * 0.8f
            mWaveHeight = Math.min(mWaveHeight, maxWaveHeight)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mWavePulling = false
        mHeadHeight = height.toFloat()
        val interpolator = DecelerateInterpolator()
        // Eases from the current height to 0 over 500 ms. Frames are dropped once a new drag sets
        // mWavePulling again.
        val animator = ValueAnimator.ofFloat(mWaveHeight, 0f)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            if (!mWavePulling) {
                mWaveHeight = value
                invalidate()
            }
        }
        animator.interpolator = interpolator
        animator.duration = 500
        animator.start()
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullUpToLoad -> {
                tv1.text = "滑"
                tv2.text = "动"
                // The rotation animates from the current angle, so switching states swings the
                // arrow between 90 and -90 degrees.
                iv.animate().rotation(90f)
            }
            RefreshState.ReleaseToLoad -> {
                tv1.text = "释"
                tv2.text = "放"
                iv.animate().rotation(-90f)
            }
            // Runs the callback from setLoadReleaseCallback. The default callback does nothing.
            RefreshState.LoadReleased -> releaseCallback()
            else -> {}
        }
    }

    fun setLoadReleaseCallback(callBack: () -> Unit) {
        releaseCallback = callBack
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false//指示状态是否改变
    }
    //endregion

    companion object {
        //控制贝塞尔曲线CP点所在高度
        private var BEZIER_RATE = 0.6f
    }
}
