/*
 * A SmartRefreshLayout footer for sideways load-more: it draws a gray bulge above its
 * bottom-aligned content that grows with the drag and eases back on release. onMoving and the
 * release animator write mWaveHeight, and dispatchDraw reads it. onStateChanged switches the four
 * characters and the arrow between the pull and release prompts. On LoadReleased it calls the
 * callback set through setLoadReleaseCallback.
 */
package com.sina.licaishi_library.widget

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
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_library.R

class LoadMoreHorizontalFooter @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {

    companion object {
        /**
         * The bulge spans this fraction of the width, centered: at width 1000 it runs from x 200
         * to x 800, with its control point at 500.
         */
        private const val BEZIER_RATE = 0.6f
    }

    /**
     * No-op default, so LoadReleased before any callback is set does nothing.
     */
    private var releaseCallback: () -> Unit = {}

    private val tv1: TextView
    private val tv2: TextView
    private val tv3: TextView
    private val tv4: TextView
    private val iv: ImageView

    /**
     * Natural height of the inflated content; the wave's base line sits this far above the
     * footer's bottom.
     */
    private var retangleHeight: Int = 0

    protected var mBackPaint = Paint()
    protected var mPath = Path()
    private var maxWaveHeight: Float = 0f

    protected var mWaveHeight: Float = 0.toFloat()
    protected var mHeadHeight: Float = 0.toFloat()
    protected var mWavePulling: Boolean = false

    init {
        mSpinnerStyle = SpinnerStyle.Scale
        val view = LayoutInflater.from(context).inflate(R.layout.footer_load_more_horizontal, this, false)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addView(view, params)
        tv1 = findViewById(R.id.tv_1)
        tv2 = findViewById(R.id.tv_2)
        tv3 = findViewById(R.id.tv_3)
        tv4 = findViewById(R.id.tv_4)
        iv = findViewById(R.id.iv)
        // Zero specs are UNSPECIFIED, so measuredHeight is the content's natural height, available
        // before any layout pass.
        view.measure(0, 0)
        retangleHeight = view.measuredHeight
        setMinimumHeight(ViewUtils.dp2px(100f))
        mBackPaint.color = resources.getColor(R.color.gray_f5f5fa)
        mBackPaint.isAntiAlias = true
        mPath = Path()
        maxWaveHeight = ViewUtils.dp2px(40f).toFloat()
    }

    /**
     * The wave is painted before super.dispatchDraw, so the child views draw over it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val width = width
        val height = height
        if (isInEditMode) mHeadHeight = height.toFloat()

        drawWave(canvas, width, height)

        super.dispatchDraw(canvas)
    }

    private fun drawWave(canvas: Canvas, viewWidth: Int, viewHeight: Int) {

        val pX = viewWidth * BEZIER_RATE
        val pY = viewWidth * (1 - BEZIER_RATE) * 0.5f

        // A zero height skips drawing, which leaves nothing visible once the release animation
        // reaches 0.
        if (mWaveHeight != 0f) {
            mPath.reset()
            // The end points sit 1dp inside the content's top edge. The control point is 2 ×
            // mWaveHeight above them, and a quadratic curve's midpoint lies halfway to its control
            // point, so the apex rises about mWaveHeight above the base.
            mPath.moveTo(pY, (viewHeight - retangleHeight + ViewUtils.dp2px(1f)).toFloat())
            mPath.quadTo(viewWidth / 2.0f, viewHeight.toFloat() - retangleHeight - mWaveHeight * 2, pX + pY,
                    (viewHeight - retangleHeight + ViewUtils.dp2px(1f)).toFloat())
            mPath.close()

            canvas.drawPath(mPath, mBackPaint)
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // mWavePulling keeps the wave following the offset after the finger lifts, until
        // onReleased clears it.
        if (isDragging || mWavePulling) {
            mWavePulling = true
            mHeadHeight = height.toFloat()
            // Only the offset beyond the content's height counts, scaled by 0.8: with content
            // 100px and offset 150px the wave is 40px, then it is capped at maxWaveHeight (40dp).
            mWaveHeight = Math.max(offset - retangleHeight, 0) * 0.8f
            mWaveHeight = Math.min(mWaveHeight, maxWaveHeight)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mWavePulling = false
        mHeadHeight = height.toFloat()
        val interpolator = DecelerateInterpolator()

        // Eases the current height to 0 over 500 ms; the updates are skipped if a new pull has set
        // mWavePulling again, so they do not override the live drag.
        ValueAnimator.ofFloat(mWaveHeight, 0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                if (!mWavePulling) {
                    mWaveHeight = value
                    invalidate()
                }
            }
            setInterpolator(interpolator)
            setDuration(500)
        }.start()
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The two prompt states rotate the arrow to opposite angles; animate() tweens the rotation
        // rather than jumping.
        when (newState) {
            RefreshState.PullUpToLoad -> {
                tv1.text = "左"
                tv2.text = "滑"
                tv3.text = "更"
                tv4.text = "多"
                iv.animate().rotation(90F)
            }
            RefreshState.ReleaseToLoad -> {
                tv1.text = "释"
                tv2.text = "放"
                tv3.text = "全"
                tv4.text = "部"
                iv.animate().rotation(-90F)
            }
            RefreshState.LoadReleased -> {
                releaseCallback.invoke()
            }
            else -> {
            }
        }
    }

    /**
     * Replaces any earlier callback; only LoadReleased invokes it.
     */
    fun setLoadReleaseCallback(callBack: () -> Unit) {
        this.releaseCallback = callBack
    }

    /**
     * Returning false tells the layout that this footer has no no-more-data state.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean = false
}
