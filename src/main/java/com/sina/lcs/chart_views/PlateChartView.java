package com.sina.lcs.chart_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sina.lcs.ctj_chart.shape.KPlate;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.stock_chart.constant.ColorValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The market's plate changes over one trading day: a time axis from 9:30 to 15:00 (the midday
 * break left out) over the previous close line, with one mark per plate change at its time
 * (name and change, red rising, green falling), stacked so marks do not overlap. The height is
 * shared by the price area and the rise/fall area by their weights (the volume area, weight 0 by
 * default, stays empty). A tap is remembered, getPlateShapeIn finds the mark under it and
 * focusOnPlateShape draws that mark filled.
 */
public class PlateChartView extends View {
    private static final int MINUTES = 240;

    private NHSStockModel.ChartsBean chartsBean;
    private final List<KPlate> plates = new ArrayList<>();
    private KPlate focused;
    private float volumeAxisWeight = 0;
    private float priceAxisWeight = 1;
    private float udAxisWeight = 1;
    private float touchX = -1;
    private float touchY = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public PlateChartView(Context context) {
        this(context, null);
    }

    public PlateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        textPaint.setTextSize(11 * density);
        markPaint.setStrokeWidth(density);
    }

    public void setVolumeAxisWeight(float weight) {
        volumeAxisWeight = weight;
    }

    public void setPriceAxisWeight(float weight) {
        priceAxisWeight = weight;
    }

    public void setUdAxisWeight(float weight) {
        udAxisWeight = weight;
    }

    public void setChartsBeans(NHSStockModel.ChartsBean chartsBean) {
        this.chartsBean = chartsBean;
    }

    /** Replaces the marks; a null list clears them. The focus is dropped. */
    public void setPlateChangesBeans(List<NHSStockModel.PlateChangesBean> changes) {
        plates.clear();
        focused = null;
        if (changes != null) {
            for (NHSStockModel.PlateChangesBean change : changes) {
                plates.add(new KPlate(change));
            }
        }
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    /** The mark drawn at (x, y), or null. Marks are laid out by the last draw. */
    public KPlate getPlateShapeIn(float x, float y) {
        for (KPlate plate : plates) {
            if (plate.contains(x, y)) {
                return plate;
            }
        }
        return null;
    }

    public void focusOnPlateShape(KPlate plate) {
        focused = plate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** Minutes since 9:30 in trading time (11:30-13:00 left out), clamped to the day. */
    static int tradingMinute(long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(seconds * 1000L);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int fromOpen = minute - (9 * 60 + 30);
        if (minute >= 13 * 60) {
            fromOpen -= 90;
        } else if (minute > 11 * 60 + 30) {
            fromOpen = 120;
        }
        return Math.max(0, Math.min(MINUTES, fromOpen));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float totalWeight = volumeAxisWeight + priceAxisWeight + udAxisWeight;
        if (width <= 0 || totalWeight <= 0) {
            return;
        }
        float priceBottom = getHeight() * priceAxisWeight / totalWeight;
        float udBottom = priceBottom + getHeight() * udAxisWeight / totalWeight;

        // previous close line across the middle of the price area
        float closeY = priceBottom / 2;
        linePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        canvas.drawLine(0, closeY, width, closeY, linePaint);
        linePaint.setPathEffect(null);
        canvas.drawLine(0, priceBottom, width, priceBottom, linePaint);
        textPaint.setColor(ColorValue.COLOR_EQUAL);
        if (chartsBean != null) {
            canvas.drawText(String.valueOf(chartsBean.getPre_close_price()), 2 * density, closeY - 2 * density, textPaint);
        }
        canvas.drawText("09:30", 0, udBottom - 2 * density, textPaint);
        canvas.drawText("15:00", width - textPaint.measureText("15:00"), udBottom - 2 * density, textPaint);

        float rowHeight = textPaint.getTextSize() + 6 * density;
        List<RectF> taken = new ArrayList<>();
        for (KPlate plate : plates) {
            NHSStockModel.PlateChangesBean bean = plate.getPlate();
            int color = bean.getColor() == 1 ? ColorValue.COLOR_RISE
                    : bean.getColor() == -1 ? ColorValue.COLOR_FALL : ColorValue.COLOR_EQUAL;
            float x = width * tradingMinute(bean.getC_time()) / MINUTES;
            String label = (bean.getName() == null ? "" : bean.getName()) + (bean.getChg() == null ? "" : " " + bean.getChg());
            float labelWidth = textPaint.measureText(label) + 8 * density;
            float left = Math.max(0, Math.min(width - labelWidth, x - labelWidth / 2));
            // rising marks stack up from the close line, falling ones down from it
            float top = bean.getColor() == -1 ? closeY + 2 * density : closeY - rowHeight - 2 * density;
            RectF rect = new RectF(left, top, left + labelWidth, top + rowHeight);
            while (overlaps(rect, taken) && rect.top > 0 && rect.bottom < priceBottom) {
                rect.offset(0, bean.getColor() == -1 ? rowHeight : -rowHeight);
            }
            taken.add(rect);
            plate.getBounds().set(rect);

            markPaint.setColor(color);
            markPaint.setStyle(plate == focused ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, markPaint);
            textPaint.setColor(plate == focused ? Color.WHITE : color);
            canvas.drawText(label, rect.left + 4 * density, rect.bottom - 4 * density, textPaint);
            // the change's tick in the rise/fall area
            canvas.drawLine(x, priceBottom, x, priceBottom + (udBottom - priceBottom) / 2, markPaint);
        }
    }

    private static boolean overlaps(RectF rect, List<RectF> taken) {
        for (RectF other : taken) {
            if (RectF.intersects(rect, other)) {
                return true;
            }
        }
        return false;
    }
}
