/*
 * Draws the tab bar of a MagicIndicator navigator. onPositionDataProvide stores the titles'
 * position data. Each onPageScrolled call then places the bar between the current title's edges
 * and the next title's edges by the scroll offset, and redraws. Until the first such scroll the
 * rect is empty and nothing is drawn.
 */
package com.calrinor.gmgquote.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * The quote lists' tab mark: a rounded bar behind the selected title, lineHeight tall and yOffset
 * above the bottom, filled with a gradient from startGradientColor to endGradientColor; it slides
 * from title to title as the pager scrolls.
 */
class OptionalStockPagerIndicator(context: Context) : View(context), IPagerIndicator {

    var lineHeight = 0
    var roundRadius = 0
    var yOffset = 0
    var startGradientColor = 0
    var endGradientColor = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineRect = RectF()
    private var positions: List<PositionData>? = null

    override fun onDraw(canvas: Canvas) {
        if (lineRect.isEmpty) return
        // The gradient is rebuilt from the bar's own left and right on every draw, so the two
        // colours always span the bar at whatever width it has reached.
        paint.shader = LinearGradient(lineRect.left, 0f, lineRect.right, 0f,
                startGradientColor, endGradientColor, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(lineRect, roundRadius.toFloat(), roundRadius.toFloat(), paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val list = positions
        if (list.isNullOrEmpty()) return
        // Both indexes are clamped to the list, so on the last page next is the same title and the
        // bar stays on it.
        val current = list[position.coerceIn(0, list.size - 1)]
        val next = list[(position + 1).coerceIn(0, list.size - 1)]
        // A linear blend: current spanning 0 to 100, next spanning 120 to 260 and an offset of 0.5
        // give left 60 and right 180.
        val left = current.mLeft + (next.mLeft - current.mLeft) * positionOffset
        val right = current.mRight + (next.mRight - current.mRight) * positionOffset
        // Measured from the view's bottom, so the bar sits yOffset pixels above it and is
        // lineHeight pixels tall.
        val bottom = (height - yOffset).toFloat()
        lineRect.set(left, bottom - lineHeight, right, bottom)
        invalidate()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }
}
