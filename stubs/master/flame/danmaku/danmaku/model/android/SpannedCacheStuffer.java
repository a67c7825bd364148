/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the members the sources
 * call; comments scroll across a view from right to left. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Draws a comment's text (spans included) on one line inside its padding, with a border if it has a colour. */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    private StaticLayout layoutOf(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        return new StaticLayout(text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layoutOf(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + danmaku.padding * 2f;
        danmaku.paintHeight = layout.getHeight() + danmaku.padding * 2f;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        StaticLayout layout = layoutOf(danmaku, paint);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        if (danmaku.textShadowColor != 0) {
            paint.setShadowLayer(3f, 0f, 0f, danmaku.textShadowColor);
        }
        layout.draw(canvas);
        paint.clearShadowLayer();
        canvas.restore();
        if (danmaku.borderColor != 0) {
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(danmaku.borderColor);
            canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, border);
        }
    }
}
