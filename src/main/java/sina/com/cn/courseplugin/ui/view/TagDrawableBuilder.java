/*
 * The Builder collects a text colour and a font size, and each buildRoundRect call makes a new
 * drawable from the current settings, so one builder can produce several tags. Each drawable keeps
 * two paints. The background paint starts with a solid colour, which onBoundsChange replaces with
 * a horizontal gradient shader when the two colours differ. The text paint is centre-aligned, so
 * draw can place the text at the centre of the bounds. setAlpha and setColorFilter act on both
 * paints.
 */
package sina.com.cn.courseplugin.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded tag: a filled round rect (one colour, or a left-to-right gradient) with its text drawn
 * in the middle. Made through builder(): set the text style, then buildRoundRect.
 */
public class TagDrawableBuilder extends Drawable {

    /**
     * The style setters return the interface type so that calls can be chained.
     */
    public interface ConfigBuilder {
        ConfigBuilder textColor(int color);

        ConfigBuilder fontSize(int size);
    }

    public interface TagStyleBuilder extends ConfigBuilder {
    }

    public interface ShapeBuilder {
        TagDrawableBuilder buildRoundRect(String text, int color, int radius);

        TagDrawableBuilder buildRoundRect(String text, int startColor, int endColor, int radius);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder implements TagStyleBuilder, ShapeBuilder {
        /**
         * Text defaults to opaque white until textColor is called.
         */
        private int textColor = 0xFFFFFFFF;
        /**
         * -1 means unset; the constructor then keeps the paint's default text size.
         */
        private int fontSize = -1;

        @Override
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        @Override
        public TagDrawableBuilder buildRoundRect(String text, int color, int radius) {
            // The single colour is passed as both start and end, so no gradient is built.
            return new TagDrawableBuilder(text, textColor, fontSize, color, color, radius);
        }

        @Override
        public TagDrawableBuilder buildRoundRect(String text, int startColor, int endColor, int radius) {
            return new TagDrawableBuilder(text, textColor, fontSize, startColor, endColor, radius);
        }
    }

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int startColor;
    private final int endColor;
    private final int radius;
    private final RectF rect = new RectF();

    private TagDrawableBuilder(String text, int textColor, int fontSize, int startColor, int endColor, int radius) {
        // Null text becomes empty, so draw never receives null.
        this.text = text == null ? "" : text;
        this.startColor = startColor;
        this.endColor = endColor;
        this.radius = radius;
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (fontSize > 0) {
            textPaint.setTextSize(fontSize);
        }
        // The start colour acts as the fill until bounds are set; when the colours differ, the
        // gradient shader takes over from it.
        bgPaint.setColor(startColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (startColor != endColor) {
            // The gradient spans the bounds from left to right, so it is rebuilt on every bounds
            // change.
            bgPaint.setShader(new LinearGradient(bounds.left, 0, bounds.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        rect.set(r);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this centres the text vertically. For ascent -30 and descent 8 in
        // a rect centred at y 20, the baseline is 20 - (-22)/2 = 31.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
