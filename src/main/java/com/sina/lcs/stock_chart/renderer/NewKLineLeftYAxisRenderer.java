/*
 * Draws the main K-line's left Y axis, nudging the top and bottom labels so they stay readable,
 * and then possibly adds one signal icon. For the icon, drawYLabels checks the callback's line
 * type and index name on each draw. It then asks getDrawDKLabel, which builds an ExtraLabel from
 * the view model's current DayKSignalModel and caches it. The icon is drawn at the mapped price
 * with a dashed line to the right edge, and its bounds are kept for hit-testing. Once built, the
 * cached label is reused, so later changes to the signal data do not change it.
 */
package com.sina.lcs.stock_chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.renderer.YAxisRenderer;
import cn.yintech.chart.utils.Transformer;
import cn.yintech.chart.utils.ChartViewPort;
import com.nortevio.chart.model.LineType;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.view.ChartExtraLabel;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.model.DayKSignalModel;

/**
 * Y-axis renderer for the main K-line chart (cn.yintech chart library). The signal icon is drawn only for daily K-lines
 * (LineType.k1d) when the index is "多空". Its data comes from the activity-scoped
 * QuotationDetailViewModel.
 */
public class NewKLineLeftYAxisRenderer extends YAxisRenderer {

    private Context mContext;
    private Paint extraPaint;
    private Paint paint;
    private Rect responseClickRect;
    /**
     * Null until getDrawDKLabel builds it. It stays null while the signal data or trend bean is
     * missing, so building is retried on each draw.
     */
    private ExtraLabel extraLabel;
    private QuotationDetailViewModel quotationDetailViewModel;
    private OnLineTypeAndIndexCallback mCallback;

    public NewKLineLeftYAxisRenderer(Context context, ChartViewPort viewPortHandler, YAxis yAxis, Transformer trans, int lineColor, OnLineTypeAndIndexCallback callback) {
        super(viewPortHandler, yAxis, trans);
        this.mContext = context;

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 10}, 0));
        paint.setColor(lineColor);
        paint.setStrokeWidth(2);

        extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        extraPaint.setTextSize(32f);
        extraPaint.setStrokeWidth(3f);

        responseClickRect = new Rect();

        // The context must be a FragmentActivity or the cast throws. The view model is
        // activity-scoped, so it is the same instance other screens of that activity obtain.
        quotationDetailViewModel = new ViewModelProvider((FragmentActivity) mContext).get(QuotationDetailViewModel.class);
        mCallback = callback;
    }

    private void resetPaintToDashedLineStyle(Paint paint, int color) {
        paint.setColor(color);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 10}, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public Rect getResponseClickRect() {
        return responseClickRect;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        double min2 = Double.MAX_VALUE;
        double max2 = 0.0;
        for (int i = 0; i < mYAxis.mEntryCount; i++) {

            String text = mYAxis.getFormattedLabel(i);

            // This return ends the whole method at the last entry, so when the top entry is turned
            // off, the signal icon below is never reached.
            if (!mYAxis.isDrawTopYLabelEntryEnabled() && i >= mYAxis.mEntryCount - 1) {
                return;
            }

            float y = positions[i * 2 + 1] + offset;

            // Pushes a top label that sits too close to the top down by offset+10: with offset 5
            // and offsetTop 20, any y below 35 gains 15px.
            if (i == mYAxis.mEntryCount - 1 && y < mViewPortHandler.offsetTop() + offset + 10) {
                y = y + offset + 10;
            }

            // ascent is negative, so a bottom label at or below the content height is moved up by
            // about half its text height, for example by 7.5px when ascent is -20 and descent is
            // 5.
            if (i == 0 && y >= mViewPortHandler.contentHeight()) {
                y += (mAxisLabelPaint.ascent() + mAxisLabelPaint.descent()) / 2;
            }

            c.drawText(text, fixedPosition, y, mAxisLabelPaint);

            try {
                // Non-numeric labels are ignored when collecting min2 and max2.
                double currVal = Double.parseDouble(text);
                max2 = Math.max(max2, currVal);
                min2 = Math.min(min2, currVal);
            } catch (NumberFormatException e) {
            }
        }

        // These three gates keep the icon to daily K-lines with the "多空" index, as reported by the
        // callback at draw time.
        if (mCallback == null) {
            return;
        }

        if (mCallback.getLineType() != LineType.k1d) {
            return;
        }

        if (!"多空".equals(mCallback.getIndexName())) {
            return;
        }

        ExtraLabel dkLabel = getDrawDKLabel();

        if (dkLabel == null) {
            return;
        }

        // Skips the icon unless at least one positive numeric axis label was drawn.
        if (!(max2 > 0) || !(min2 < Integer.MAX_VALUE)) {
            return;
        }

        // The price is mapped to a pixel height through the axis transformer.
        double realY = dkLabel.value;
        if (Double.isNaN(realY)) {
            return;
        }

        float[] pixel = new float[]{0f, (float) realY};
        mTrans.pointValuesToPixel(pixel);
        int y = (int) pixel[1];
        float left = mViewPortHandler.contentLeft();
        // Centers the icon vertically on the price's pixel y, halving the height as an integer.
        float top = y - (dkLabel.drawable.getIntrinsicHeight() >> 1);
        float right = left + dkLabel.drawable.getIntrinsicWidth();
        float bottom = y - (dkLabel.drawable.getIntrinsicHeight() >> 1) + dkLabel.drawable.getIntrinsicHeight();
        dkLabel.drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        dkLabel.drawable.draw(c);
        responseClickRect.set((int) left, (int) top, (int) right, (int) bottom);

        resetPaintToDashedLineStyle(extraPaint, dkLabel.color);
        Path path = new Path();
        // The dashed line starts 8px right of the icon and uses the label's color.
        path.moveTo(right + 8, y);
        path.lineTo(mViewPortHandler.contentRight(), y);
        c.drawPath(path, extraPaint);
    }

    /**
     * Returns the cached label or tries to build it. The trend's is_show value "zl" picks
     * priceRange[0] as the price, and any other value picks priceRange[1]. The result can still be
     * null when the title is not recognised.
     */
    private ExtraLabel getDrawDKLabel() {
        if (extraLabel == null) {
            DayKSignalModel dayKSignalModel = quotationDetailViewModel.dayKSignalModel.getValue();
            if (dayKSignalModel == null) {
                return null;
            }
            double[] priceRange = ChartExtraLabel.getPriceRange(dayKSignalModel);
            DayKSignalModel.StockTrendBean stockTrendBean = dayKSignalModel.getStock_trend();
            if (stockTrendBean == null) {
                return null;
            }
            boolean isChanop = "zl".equals(stockTrendBean.getIs_show());
            double price = isChanop ? priceRange[0] : priceRange[1];
            String title = stockTrendBean.getTitle();
            extraLabel = buildDKLabel(mContext, title, price);
        }
        return extraLabel;
    }

    /**
     * Maps the signal title to a color and icon. A null or unknown title gives null. "空头转强" reuses
     * the same icon as "空头渐强". The text is always null.
     */
    public ExtraLabel buildDKLabel(Context context, String signalText, double price) {
        if (signalText == null) {
            return null;
        }
        switch (signalText) {
            case "空头强势":
                return new ExtraLabel(Color.parseColor("#19BD7A"), price, null,
                        context.getResources().getDrawable(R.drawable.icon_quotation_ktqs));
            case "空头渐强":
                return new ExtraLabel(Color.parseColor("#19BD7A"), price, null,
                        context.getResources().getDrawable(R.drawable.icon_quotation_ktjq));
            case "空头转强":
                return new ExtraLabel(Color.parseColor("#19BD7A"), price, null,
                        context.getResources().getDrawable(R.drawable.icon_quotation_ktjq));
            case "多头强势":
                return new ExtraLabel(Color.parseColor("#F74143"), price, null,
                        context.getResources().getDrawable(R.drawable.icon_quotation_dtqs));
            case "多头转强":
                return new ExtraLabel(Color.parseColor("#F74143"), price, null,
                        context.getResources().getDrawable(R.drawable.icon_quotation_dtzq));
            case "多空不明":
                return new ExtraLabel(Color.parseColor("#2D83E0"), price, null,
                        context.getResources().getDrawable(R.drawable.icon_quotation_dkbm));
            default:
                return null;
        }
    }

    public void setMainLinkTypeAndIndex() {

    }

    /**
     * Queried on every draw, so the line type and index name the caller reports decide each time
     * whether the icon appears.
     */
    public interface OnLineTypeAndIndexCallback {
        LineType getLineType();

        String getIndexName();
    }

    /**
     * Same structure as the other renderer's label: NaN values get "--" text, and compareTo orders
     * labels by descending value.
     */
    public static class ExtraLabel implements Comparable<ExtraLabel> {

        int color;
        double value;
        String text;
        Drawable drawable;

        public ExtraLabel(int color, double value, String text, Drawable drawable) {
            this.color = color;
            this.value = value;
            this.text = text;
            this.drawable = drawable;
            if (Double.isNaN(value)) {
                this.text = "--";
            }
        }

        @Override
        public int compareTo(@NonNull ExtraLabel o) {
            return Double.compare(o.value, value);
        }
    }
}
