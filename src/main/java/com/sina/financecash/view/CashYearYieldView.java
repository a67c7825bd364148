/*
 * Draws a line chart of yield ratios over dates in a fixed-size panel. The panel has a title
 * strip, a grid with alternating shaded columns and dividers, date labels under the grid, value
 * labels to its left, a source note at the bottom, and a red tag with the latest value above the
 * line's last point. All geometry is computed once in initView from the screen width and dp
 * constants, so drawing does not follow the size that onMeasure reports. setData turns the models
 * into axis labels, a Path and the tag shapes, then invalidates. onDraw only reads those fields
 * and skips each data-dependent step while its fields are still null.
 */
package com.sina.financecash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sina.financecash.constants.Constants;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashIncomeRatioModel;
import com.pelrezo.framework.util.NumberParseUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CashYearYieldView extends View {

    /**
     * chart grid line counts
     */
    private final int X_COUNT = 7;
    /**
     * With X_COUNT = 7 vertical dividers the grid has 6 columns, and Y_COUNT = 6 gives 5 rows;
     * these two counts feed every cell size and position formula below.
     */
    private final int Y_COUNT = 6;

    /**
     * full view size and padding
     */
    private float viewWidth;
    /**
     * Preferred height used by measureHeight when the parent does not impose an exact size.
     */
    private float viewHeight;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float textPadding;

    /**
     * background
     */
    private Paint bgPaint;

    /**
     * chart background
     */
    private Paint solidDark;
    private Paint solidLight;

    /**
     * chart divider
     */
    private Paint dividerPaint;
    /**
     * Width of every grid line; cell sizes and positions subtract or add it so the strokes and
     * cells tile the chart exactly.
     */
    private float dividerStrokeWidth;
    private float dividerHeight;

    /**
     * chart coord and size
     */
    private float chartXTextWidth;
    /**
     * Fixed width that value labels wrap and centre within, in the strip between textPadding and
     * paddingLeft.
     */
    private float chartYTextWidth;
    private TextPaint textPaint;

    /**
     * One entry per model passed to setData, null where the model was null; index i picks the
     * vertical divider the label is centred on.
     */
    private ArrayList<String> chartXs;
    /**
     * Five evenly spaced axis values, from the rounded minimum at index 0 (lowest label) to the
     * rounded maximum at index 4 (top).
     */
    private ArrayList<Float> chartYs;
    private float chartWidth;
    private float chartHeight;

    /**
     * Inner size of one grid cell, excluding the divider strokes; one column or row step is the
     * cell size plus one stroke width.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * chart line with top tag
     */
    private Paint linePaint;
    /**
     * Stays null until setData runs, which makes drawChartLine draw nothing.
     */
    private Path linePath;
    private Paint lineStopPointWPaint;
    private Paint lineStopPointIPaint;
    private float lineStopPointWRadius;
    private float lineStopPointIRadius;

    private String lineLabel;
    private Path lineLabelArrowPath;
    private RectF lineLabelRectF;
    private Paint lineLabelPaint;
    private TextPaint lineLabelTextPaint;

    /**
     * Endpoints of the line, also used as the gradient's start and end so its colours run from the
     * first point to the last.
     */
    private float lineStartX;
    private float lineStartY;
    private float lineStopX;
    private float lineStopY;

    /**
     * chart title
     */
    private RectF titleLabelRectF;
    private TextPaint titlePaint;
    private String titleLabel;

    /**
     * chart tips
     */
    private RectF tipsLabelRectF;
    private TextPaint tipsPaint;
    private String tipsLabel;

    /**
     * Every constructor calls initView, so paints and geometry exist before the first measure or
     * draw; attrs and defStyleAttr go only to View.
     */
    public CashYearYieldView(Context context) {
        super(context);
        initView();
    }

    public CashYearYieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashYearYieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * functions
     */
    private float getScreenWidth() {
        // Uses the full display width in pixels, not the parent's width, as the view's preferred
        // width.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    private float dp2px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dip * density;
    }

    private float sp2px(float spValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 and truncates to round to the nearest pixel, e.g. 10sp at scaledDensity 2.75
        // gives 27.5 + 0.5, truncated to 28, yet returns it as a float.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Width reserved for each date label: a five-character template of digits and a dash, measured
     * at the same 10sp size as textPaint; labels wrap inside this width in drawChartCoords.
     */
    private float getTextWidth() {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(sp2px(10));
        return textPaint.measureText("00-00");
    }

    private String getTitleLabel() {
        String title = "七日年化收益率(%)";
        // Falls back to the built-in literal when the string resource cannot be loaded.
        try {
            title = getResources().getString(R.string.tv_cash_7th_year_yield_tips);
        } catch (Throwable tr) {
        }
        return title;
    }

    private String getTipsLabel() {
        String tips;
        try {
            // Inserts the fund name from Constants into the resource pattern; if lookup or
            // formatting throws, the same name is joined to fixed text instead.
            tips = String.format(getResources().getString(R.string.tv_cash_source_from_tips), Constants.getDepositCashFundName());
        } catch (Throwable tr) {
            tips = "由" + Constants.getDepositCashFundName() + "提供";
        }
        return tips;
    }

    private void initView() {
        // Height is a 216dp chart block plus 112dp, which holds the chart from 56dp to 256dp and
        // the tips band from 302dp to 316dp.
        viewWidth = getScreenWidth();
        viewHeight = dp2px(216 + 112);

        chartXTextWidth = getTextWidth();
        chartYTextWidth = dp2px(25);
        textPadding = dp2px(12);

        paddingTop = dp2px(56);
        paddingRight = dp2px(12);
        paddingLeft = dp2px(37 + 12);//37 = 25(chartYTextWidth) + 12(textPadding)

        dividerHeight = dp2px(200);
        dividerStrokeWidth = dp2px(0.5f);

        // Chart height equals the divider length, so the grid spans paddingTop to paddingTop +
        // 200dp.
        chartWidth = viewWidth - paddingLeft - paddingRight;
        chartHeight = dividerHeight;

        // Seven strokes and six cells fill the chart width minus half a date label, so the label
        // centred on the last divider ends at the chart's right edge; e.g. a 1080px screen at
        // density 3 gives chartWidth 1080 - 147 - 36 = 897px.
        cellWidth = (chartWidth - chartXTextWidth / 2 - dividerStrokeWidth * X_COUNT) / (X_COUNT - 1);
        // Six strokes and five cells fill chartHeight; at density 2 that is (400px - 6 * 1px) / 5
        // = 78.8px per row.
        cellHeight = (chartHeight - dividerStrokeWidth * Y_COUNT) / (Y_COUNT - 1);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#FFFAFAFA"));
        bgPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#FFE0E0E0"));
        dividerPaint.setStrokeWidth(dividerStrokeWidth);
        dividerPaint.setAntiAlias(true);

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#FF808080"));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(sp2px(14));
        titleLabel = getTitleLabel();
        // The title is vertically centred in a 16dp band from 20dp to 36dp, starting 12dp from the
        // left.
        titleLabelRectF = new RectF();
        titleLabelRectF.left = dp2px(12);
        titleLabelRectF.top = dp2px(20);
        titleLabelRectF.right = viewWidth - dp2px(12);
        titleLabelRectF.bottom = dp2px(36);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FF808080"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(sp2px(10));

        tipsPaint = new TextPaint();
        tipsPaint.setAntiAlias(true);
        tipsPaint.setColor(Color.parseColor("#FFA0A0A0"));
        tipsPaint.setStyle(Paint.Style.FILL);
        tipsPaint.setTextSize(sp2px(12));
        tipsLabel = getTipsLabel();
        tipsLabelRectF = new RectF();
        tipsLabelRectF.left = dp2px(12);
        tipsLabelRectF.top = dp2px(302);
        tipsLabelRectF.right = viewWidth - dp2px(12);
        tipsLabelRectF.bottom = dp2px(316);

        // Its colour is only a base: drawChartLine sets a gradient shader on this paint before
        // every stroke.
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FFFA484A"));
        linePaint.setStrokeWidth(dp2px(2));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        lineStopPointWPaint = new Paint();
        lineStopPointWPaint.setAntiAlias(true);
        lineStopPointWPaint.setColor(Color.parseColor("#FFF44338"));
        lineStopPointWPaint.setStyle(Paint.Style.FILL);

        lineStopPointIPaint = new Paint();
        lineStopPointIPaint.setAntiAlias(true);
        lineStopPointIPaint.setColor(Color.parseColor("#FFFFFFFF"));
        lineStopPointIPaint.setStyle(Paint.Style.FILL);

        lineStopPointWRadius = dp2px(5);
        lineStopPointIRadius = dp2px(3);

        lineLabelPaint = new Paint();
        lineLabelPaint.setAntiAlias(true);
        lineLabelPaint.setColor(Color.parseColor("#FFFA484A"));
        lineLabelPaint.setStyle(Paint.Style.FILL);

        lineLabelTextPaint = new TextPaint();
        lineLabelTextPaint.setAntiAlias(true);
        lineLabelTextPaint.setColor(Color.parseColor("#FFFFFFFF"));
        lineLabelTextPaint.setStyle(Paint.Style.FILL);
        lineLabelTextPaint.setTextSize(sp2px(12));

        // solidDark shades alternate columns, and solidLight uses the same colour as the
        // background.
        solidDark = new Paint();
        solidDark.setAntiAlias(true);
        solidDark.setColor(Color.parseColor("#FFF5F5F5"));
        solidDark.setStyle(Paint.Style.FILL);

        solidLight = new Paint();
        solidLight.setAntiAlias(true);
        solidLight.setColor(Color.parseColor("#FFFAFAFA"));
        solidLight.setStyle(Paint.Style.FILL);
    }

    /**
     * measure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes follow one rule: EXACTLY takes the parent's size, AT_MOST takes the preferred
        // size capped by the parent, and UNSPECIFIED takes the preferred size truncated to int.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * measure width
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            result = (int) viewWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }

        return result;
    }

    /**
     * measure height
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            result = (int) viewHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters because later layers paint over earlier ones: background, text strips,
        // column shading, grid, axis labels, then the line and its tag on top.
        super.onDraw(canvas);

        drawBg(canvas);

        drawTitle(canvas);

        drawTips(canvas);

        drawChartBg(canvas);

        drawChartDivider(canvas);

        drawChartCoords(canvas);

        drawChartLine(canvas);

        drawChartLineTag(canvas);
    }

    /**
     * draw background
     */
    private void drawBg(Canvas canvas) {
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
    }

    /**
     * draw chart title
     */
    private void drawTitle(Canvas canvas) {
        //y  = （bottom+top-bottomy-topy）/ 2
        Paint.FontMetricsInt fontMetrics = titlePaint.getFontMetricsInt();
        // Baseline that centres the font's vertical extent in the rect: fontMetrics.top is
        // negative, so (top + bottom - fm.top - fm.bottom) / 2 puts the glyph box's midpoint on
        // the rect's centre line.
        int dy = (int) (((titleLabelRectF.bottom + titleLabelRectF.top - fontMetrics.bottom - fontMetrics.top) / 2));
        titlePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(titleLabel, titleLabelRectF.left, dy, titlePaint);
    }

    /**
     * draw chart tips
     */
    private void drawTips(Canvas canvas) {
        //y  = （bottom+top-bottomy-topy）/ 2
        Paint.FontMetricsInt fontMetrics = tipsPaint.getFontMetricsInt();
        int dy = (int) (((tipsLabelRectF.bottom + tipsLabelRectF.top - fontMetrics.bottom - fontMetrics.top) / 2));
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        // Centre alignment at centerX keeps the tips text horizontally centred whatever its
        // length.
        canvas.drawText(tipsLabel, tipsLabelRectF.centerX(), dy, tipsPaint);
    }

    /**
     * draw chart background
     */
    private void drawChartBg(Canvas canvas) {
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;

        left = paddingLeft;
        right = paddingRight;
        top = 0;
        bottom = dividerHeight;
        canvas.drawRect(left, top, right, bottom, solidLight);

        // The loop visits i = 1, 3 and 5, shading columns 0, 2 and 4; column k begins after k + 1
        // strokes and k cells, which is this formula with i = k + 1.
        top = paddingTop;
        bottom = paddingTop + chartHeight;
        for (int i = 1; i < X_COUNT; i += 2) {
            left = paddingLeft + dividerStrokeWidth * i + cellWidth * (i - 1);
            right = left + cellWidth;

            canvas.save();
            canvas.drawRect(left, top, right, bottom, solidDark);
            canvas.restore();
        }
    }

    /**
     * draw chart divider
     */
    private void drawChartDivider(Canvas canvas) {
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;

        left = paddingLeft;
        right = paddingLeft + chartWidth;
        // Index 0, the top edge, is skipped, so five horizontal lines are drawn; the half-stroke
        // offset centres each line in its stroke slot.
        for (int i = 0; i < Y_COUNT; i++) {
            if (i > 0) {
                top = paddingTop + i * (dividerStrokeWidth + cellHeight) + dividerStrokeWidth / 2;
                bottom = top;

                canvas.save();
                canvas.drawLine(left, top, right, bottom, dividerPaint);
                canvas.restore();
            }
        }

        top = paddingTop;
        bottom = paddingTop + chartHeight;
        // All seven vertical lines are drawn; line i sits at the same x as date label i and data
        // point i.
        for (int i = 0; i < X_COUNT; i++) {
            left = paddingLeft + i * (dividerStrokeWidth + cellWidth) + dividerStrokeWidth / 2;
            right = left;

            canvas.save();
            canvas.drawLine(left, top, right, bottom, dividerPaint);
            canvas.restore();
        }
    }

    /**
     * draw chart coords
     */
    private void drawChartCoords(Canvas canvas) {
        float left = 0;
        float top = 0;

        if (chartXs != null) {
            // Date labels start textPadding below the grid; each StaticLayout wraps within
            // chartXTextWidth and is shifted left by half that width so it centres on its divider.
            top = paddingTop + chartHeight + textPadding;

            int size = chartXs.size();
            for (int i = 0; i < size; i++) {
                String value = chartXs.get(i);

                // Null or empty dates, added for null models, leave their slot blank.
                if (!TextUtils.isEmpty(value)) {
                    StaticLayout staticLayout = new StaticLayout(value, textPaint, (int) (chartXTextWidth + 0.5), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    left = paddingLeft + i * (dividerStrokeWidth + cellWidth) + dividerStrokeWidth / 2 - chartXTextWidth / 2;
                    canvas.save();
                    canvas.translate(left, top);
                    staticLayout.draw(canvas);
                    canvas.restore();
                }
            }
        }

        if (chartYs != null) {
            // Index 0 is placed on the lowest labelled line (row 4) and the last index at the top;
            // subtracting half the layout height centres each label on its line.
            left = textPadding;
            top = paddingTop + dividerStrokeWidth / 2;

            int size = chartYs.size();
            for (int j = 0; j < size; j++) {
                String value = getFormatNumberTwoDecimal(chartYs.get(j));

                if (!TextUtils.isEmpty(value)) {
                    StaticLayout staticLayout = new StaticLayout(value, textPaint, (int) (chartYTextWidth + 0.5), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    float top1 = top + (size - (j + 1)) * (cellHeight + dividerStrokeWidth) - staticLayout.getHeight() / 2;
                    canvas.save();
                    canvas.translate(left, top1);
                    staticLayout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * draw chart line
     */
    private void drawChartLine(Canvas canvas) {
        if (linePath != null) {
            // The gradient is rebuilt each draw from the stored endpoints, so it follows whatever
            // data setData last supplied.
            Shader gradient = new LinearGradient(lineStartX, lineStartY, lineStopX, lineStopY, new int[]{Color.parseColor("#FF8838"), Color.parseColor("#F44338")}, null, Shader.TileMode.REPEAT);
            linePaint.setShader(gradient);
            canvas.drawPath(linePath, linePaint);

            canvas.drawCircle(lineStopX, lineStopY, lineStopPointWRadius, lineStopPointWPaint);
            canvas.drawCircle(lineStopX, lineStopY, lineStopPointIRadius, lineStopPointIPaint);
        }
    }

    /**
     * draw chart line tag
     */
    private void drawChartLineTag(Canvas canvas) {
        // All three fields are set together in setData, so nothing is drawn before data arrives.
        if (lineLabelRectF != null && lineLabelArrowPath != null && !TextUtils.isEmpty(lineLabel)) {
            canvas.drawRoundRect(lineLabelRectF, dp2px(2), dp2px(2), lineLabelPaint);

            canvas.drawPath(lineLabelArrowPath, lineLabelPaint);

            Paint.FontMetricsInt fontMetrics = lineLabelTextPaint.getFontMetricsInt();
            int dy = (int) (((lineLabelRectF.bottom + lineLabelRectF.top - fontMetrics.bottom - fontMetrics.top) / 2));
            lineLabelTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(lineLabel, lineLabelRectF.centerX(), dy, lineLabelTextPaint);
        }
    }

    /**
     * Formats with exactly two decimals, e.g. 2.25f becomes "2.25"; if formatting throws, the
     * result is empty and drawChartCoords skips that label.
     */
    private String getFormatNumberTwoDecimal(float value) {
        String result = "";
        try {
            DecimalFormat fnum = new DecimalFormat("0.00");
            result = fnum.format(value);
        } catch (Throwable tr) {
        }
        return result;
    }

    public void setData(List<MCashIncomeRatioModel> list) {
        // A null or empty list returns without changing the previous chart or invalidating.
        if (list != null && list.size() > 0) {
            chartYs = new ArrayList<Float>();
            chartXs = new ArrayList<String>();
            ArrayList<Float> temp = new ArrayList<Float>();

            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;

            int size = list.size();
            // Null models still add a null date, so chartXs keeps one slot per list entry, but
            // they add no value to temp; values are parsed from the ratio string.
            for (int i = 0; i < size; i++) {
                MCashIncomeRatioModel model = list.get(i);
                if (model != null) {
                    float value = NumberParseUtil.string2float(model.getIncomeratio());
                    if (value > max) {
                        max = value;
                    }
                    if (value < min) {
                        min = value;
                    }
                    chartXs.add(model.getDate());
                    temp.add(value);
                } else {
                    chartXs.add(null);
                }
            }

            // Rounds the range outward to whole numbers, e.g. 2.31 to 2.58 becomes 2 to 3 with
            // delta 0.25 and labels 2.00 to 3.00; if all values are 2.0, max becomes 3 so delta is
            // never zero.
            max = (float) Math.ceil(max);
            min = (float) Math.floor(min);
            if (max == min) {
                max = min + 1;
            }
            // Four steps span min to max, giving five labels.
            float delta = (max - min) / ((Y_COUNT - 1) - 1);

            for (int i = 0; i < (Y_COUNT - 1); i++) {
                chartYs.add(min + delta * i);
            }

            lineStartX = 0;
            lineStartY = 0;
            lineStopX = 0;
            lineStopY = 0;

            linePath = new Path();

            float value = 0;
            for (int i = 0, len = temp.size(); i < len; i++) {
                value = temp.get(i);
                // x matches vertical divider i; y puts min on row 4's line and rises cellHeight
                // per delta, e.g. 2.45 with min 2 and delta 0.25 lies 1.8 cell heights above it.
                float x = paddingLeft + i * (dividerStrokeWidth + cellWidth) + dividerStrokeWidth / 2;
                float y = paddingTop + (cellHeight + dividerStrokeWidth) * ((Y_COUNT - 1) - 1) - (value - min) * cellHeight / delta + dividerStrokeWidth / 2;
                // The first point starts the path and records the gradient start; every point
                // overwrites the stop, so the stop ends as the last point.
                if (i == 0) {
                    linePath.moveTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                }

                if (i == 0) {
                    lineStartX = x;
                    lineStartY = y;
                }
                lineStopX = x;
                lineStopY = y;
            }

            // value still holds the last parsed value, so the tag shows the latest entry as
            // Float.toString renders it.
            lineLabel = String.valueOf(value);
            float labelTextWidth = lineLabelTextPaint.measureText(lineLabel);
            // The box is 20dp tall, with its right edge on the last point's x and its bottom
            // 22.5dp above the point; it is 12dp wider than the text, which drawChartLineTag
            // centres.
            int left = (int) (lineStopX - (labelTextWidth + dp2px(12)));
            int top = (int) (lineStopY - dp2px(42.5f));
            int right = (int) (lineStopX);
            int bottom = (int) (lineStopY - dp2px(22.5f));
            // This triangle has a vertical side on the box's right edge, from 2dp inside the box
            // to 8dp below it, and its third corner 10dp to the left, so it points down toward the
            // point.
            float ax1 = right;
            float ay1 = bottom + dp2px(8);
            float ax2 = ax1;
            float ay2 = ay1 - dp2px(10);
            float ax3 = ax1 - dp2px(10);
            float ay3 = ay2;

            lineLabelRectF = new RectF();
            lineLabelRectF.left = left;
            lineLabelRectF.top = top;
            lineLabelRectF.right = right;
            lineLabelRectF.bottom = bottom;

            lineLabelArrowPath = new Path();
            lineLabelArrowPath.moveTo(ax1, ay1);
            lineLabelArrowPath.lineTo(ax2, ay2);
            lineLabelArrowPath.lineTo(ax3, ay3);
            lineLabelArrowPath.lineTo(ax1, ay1);

            // Requests a redraw so onDraw picks up the new labels, path and tag.
            invalidate();
        }

    }
}
