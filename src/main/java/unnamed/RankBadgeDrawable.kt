/*
 * Draws a pill-shaped rank badge with a text label. The constructor picks a bitmap for the rank
 * and builds a diagonal gradient paint. draw paints either a stretched nine-patch for a lit badge,
 * or a grey rounded background plus the grey icon for an extinguished one, then the text. Width is
 * the measured text plus a fixed icon width and two margins, and height is fixed. All lookups go
 * through RankResources, so rank must have entries there.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.annotation.IntRange

import com.android.uilib.FlowLayout.UIUtils

import kotlin.math.abs

class RankBadgeDrawable(
    private val context: Context,
    private val text: String?,
    @IntRange(from = 1, to = 5) val rank: Int,
    val extinguish: Boolean
) : Drawable() {

    /**
     * Lit badges decode the resource from drawDataMap and extinguished ones from greyRankIcons. A
     * rank outside 1..5 makes the lookup fail and the constructor throw.
     */
    private val bitmap: Bitmap

    init {
        val drawableResource = if (!extinguish) {
            RankResources.drawDataMap[rank]?.bmpRes
        } else {
            RankResources.greyRankIcons[rank]
        }
        bitmap = BitmapFactory.decodeResource(context.resources, drawableResource!!)
    }

    /**
     * textPaint and textMargin must stay declared above the second init block, because that block
     * calls intrinsicWidth, which reads both. Initialisers run in declaration order.
     */
    private val textPaint: TextPaint = TextPaint().apply {
        textSize = UIUtils.dp2px(9f, context)
        color = Color.WHITE
        isFakeBoldText = true
        isAntiAlias = true
    }

    private val textMargin = UIUtils.dp2px(4f, context)

    private val bgPaint: Paint

    init {
        // The gradient runs diagonally from the top-left to the bottom-right corner of the
        // intrinsic size. It is grey with alpha 220 to 250 for extinguished badges, otherwise the
        // rank's start and end colours.
        val shader = if (extinguish) {
            LinearGradient(
                0.0f,
                0.0f,
                intrinsicWidth.toFloat(),
                intrinsicHeight.toFloat(),
                Color.argb(220, 128, 128, 128),
                Color.argb(250, 128, 128, 128),
                Shader.TileMode.CLAMP
            )
        } else {
            LinearGradient(
                0.0f,
                0.0f,
                intrinsicWidth.toFloat(),
                intrinsicHeight.toFloat(),
                RankResources.drawDataMap[rank]!!.startColor,
                RankResources.drawDataMap[rank]!!.endColor,
                Shader.TileMode.CLAMP
            )
        }

        bgPaint = Paint().apply {
            this.shader = shader
            isAntiAlias = true
        }
    }

    /**
     * Always draws from the canvas origin at intrinsic size, ignoring getBounds. The baseline
     * centres the text vertically: with top -10 and bottom 3, fontHeight is 13 and baseY is 3.5
     * plus half the height (integer-divided). Text starts after 16dp, truncated to whole pixels,
     * plus one margin.
     */
    override fun draw(canvas: Canvas) {
        if (!extinguish) {
            val fontMetrics = textPaint.fontMetrics
            val fontHeight = abs(fontMetrics.top - fontMetrics.bottom)
            val baseY = (fontHeight / 2 - fontMetrics.bottom) + intrinsicHeight / 2
            val textStart = UIUtils.dp2px(16f, context).toInt().toFloat() + textMargin
            val chunk = bitmap.ninePatchChunk
            // The lit resource must be a nine-patch; its chunk lets the image stretch across the
            // whole text-dependent width.
            val ninePatch = NinePatch(bitmap, chunk, null)
            ninePatch.draw(canvas, Rect(0, 0, intrinsicWidth, intrinsicHeight))
            canvas.drawText(text ?: "", textStart, baseY, textPaint)
        } else {
            // A corner radius of half the height turns the rectangle into a pill. The grey icon is
            // then drawn unscaled at the origin on top of it.
            canvas.drawRoundRect(
                RectF(
                    0f,
                    0f,
                    intrinsicWidth.toFloat(),
                    intrinsicHeight.toFloat()
                ),
                (intrinsicHeight / 2).toFloat(),
                (intrinsicHeight / 2).toFloat(),
                bgPaint
            )
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            val fontMetrics = textPaint.fontMetrics
            val fontHeight = abs(fontMetrics.top - fontMetrics.bottom)
            val baseY = (fontHeight / 2 - fontMetrics.bottom) + intrinsicHeight / 2
            val textStart = UIUtils.dp2px(16f, context).toInt().toFloat() + textMargin
            canvas.drawText(text ?: "", textStart, baseY, textPaint)
        }
    }

    /**
     * Alpha and colour filters are ignored; the badge always draws with its own paints.
     */
    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Measured text width plus 17dp plus two margins. For example, text of 30px, with 17dp as 34px
     * and a margin of 8px, gives 30 + 34 + 16 = 80. It is recomputed on every call, including the
     * calls made from draw.
     */
    override fun getIntrinsicWidth(): Int {
        return (textPaint.measureText(text ?: "") + UIUtils.dp2px(17f, context).toInt() + textMargin * 2).toInt()
    }

    override fun getIntrinsicHeight(): Int {
        return UIUtils.dp2px(17f, context).toInt()
    }

}
