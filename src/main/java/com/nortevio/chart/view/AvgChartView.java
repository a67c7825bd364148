/*
 * Draws the intraday price chart: one path per line in the data, then a crosshair, a floating info
 * view, an average-price label and badges over it. A touch goes through showHighlight, which turns
 * the x position into a clamped point index and stores it in highlight. The drawing methods then
 * read that shared index, and fall back to the last point when there is none. shouldDraw gates
 * both touch handling and redraws after badge changes, and setStopDraw makes it return false from
 * then on.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.yintech.chart.data.Entry;

import com.nortevio.chart.R;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.Badge;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineLabel;
import com.nortevio.chart.renderer.AvgAxisRenderer;
import com.nortevio.chart.renderer.AvgLineLabelRenderer;
import com.nortevio.chart.renderer.BadgeRenderer;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.MathUtil;
import com.nortevio.chart.widget.AvgInfoView;
import com.nortevio.chart.widget.AvgTopInfoView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class AvgChartView extends ChartView<AvgLineChartData> implements LineChartDataProvider<AvgLineChartData> , AvgChartGestureListener.GestureObserver {
    private List<Badge> badges;

    private AvgInfoView mMarkerView;

    private AvgLineLabelRenderer lineLabelRenderer;

    private BadgeRenderer badgeRenderer;

    public AvgTopInfoView mAvgTopInfoView = null;

    /** A common stock has an average price, so its "均价" label is drawn. */
    private boolean commonStock = true;
    /** 神奇九转 marks on the price line (see magicTdBadges). */
    private boolean drawMagicTdData;
    /** Set when the view is torn down: nothing is drawn or highlighted after it. */
    private boolean stopDraw;

    public AvgChartView(Context context) {
        this(context, null);
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs axisRenderer to be set by the time the superclass constructor returns, since the
     * marker view, line label renderer and badge renderer are all built from it.
     */
    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chartType = ChartType.AVG;
        mMarkerView = new AvgInfoView(this, axisRenderer.getLabelHeight());
        lineLabelRenderer = new AvgLineLabelRenderer(axisRenderer);
        badgeRenderer = new BadgeRenderer(axisRenderer);
    }

    @Override
    public void showHighlight(MotionEvent e) {
        // Touches are ignored once stopped or while there are no lines, so no highlight can point
        // into missing data.
        if (shouldDraw()) {
            //根据触摸点坐标，计算最近的数据坐标
            Line<AvgDataEntry> linePrice = data.getLineByLabel(Line.Label.CLOSE);
            if (linePrice != null) {
                int nearestXIndex = computeXIndex(e.getX());
                //边界处理
                nearestXIndex = MathUtil.between(0, linePrice.getPoints().size() - 1, nearestXIndex);
                highlight = new AvgHighlight(nearestXIndex, 0);
                invalidate();
            }
        }
    }

    @Override
    protected AvgAxisRenderer createAxisRender() {
        int labelTextSize = getResources().getDimensionPixelSize(R.dimen.avg_label_text_size);
        return new AvgAxisRenderer(avgDayNum, this, labelTextSize);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<Line<AvgDataEntry>> lines = data.getLines();
        // chartLinePaint is shared, so its colour is set again before each line.
        for (Line<AvgDataEntry> line : lines) {
            chartLinePaint.setColor(line.getColor());
            drawLine(canvas, line);
        }
    }

    protected void drawLine(Canvas canvas, Line line) {
        List<AvgDataEntry> points = line.getPoints();
        if(points==null || points.size()==0){
            return;
        }
        int pointStartIndex = 0;
        //空点数不为0时，从空点数对应的位置开始绘制
        if(data.getEmptyIndex() != 0){
            // Each empty unit moves the first drawn index forward by 49 points. For example,
            // emptyIndex 2 starts the path at index 98.
            pointStartIndex = data.getEmptyIndex()*49;
        }
        AvgDataEntry point = points.get(0);

        path.moveTo(computePx(pointStartIndex), computePy(point.value));

        for (int i = pointStartIndex + 1; i < points.size(); i++) {
            point = points.get(i);
            // A point flagged as crossing a trade date starts a new subpath with moveTo, so no
            // segment joins the two days.
            if(point.isCrossTradeDate()){
                path.moveTo(computePx(i),computePy(point.value));
                continue;
            }
            float px = computePx(i);
            float py = computePy(point.value);
            path.lineTo(px, py);
        }
        canvas.drawPath(path, chartLinePaint);
        // path is shared by every line, so it is cleared here; otherwise the next line would
        // redraw this one.
        path.reset();
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        super.drawExtra(canvas);
        // Order sets stacking: the info view first, then the average label, and badges last on
        // top.
        drawMarkerView(canvas);
        drawLineLabel(canvas);
        drawBadges(canvas);
    }

    private void drawBadges(Canvas canvas) {
        // The TD marks are computed on each draw, and only when enabled and the data has a timer
        // axis. They do not depend on the caller's badge list.
        if (drawMagicTdData && data.getTimerAxis() != null) {
            badgeRenderer.drawBadge(canvas, magicTdBadges(), getContentHeight());
        }
        if (badges == null || badges.isEmpty()) {
            return;
        }
        badgeRenderer.drawBadge(canvas, badges, getContentHeight());
    }

    /**
     * TD setup (神奇九转) of the price line: a "9" where nine closes in a row each stood above
     * (highlighted) or below the close four points before; the count starts over after a 9.
     */
    List<Badge> magicTdBadges() {
        List<Badge> marks = new ArrayList<>();
        Line<AvgDataEntry> closeLine = data.getLineByLabel(Line.Label.CLOSE);
        if (closeLine == null) {
            return marks;
        }
        List<AvgDataEntry> points = closeLine.getPoints();
        int up = 0;
        int down = 0;
        // Starts at 4 because each close is compared with the one four points back, so fewer than
        // five points give no marks. A close equal to that earlier close resets both counts.
        for (int i = 4; i < points.size(); i++) {
            float value = points.get(i).value;
            float before = points.get(i - 4).value;
            up = value > before ? up + 1 : 0;
            down = value < before ? down + 1 : 0;
            if (up == 9 || down == 9) {
                // The third argument is true for an upward run. Both counters are cleared after a
                // mark, so the next 9 needs nine fresh closes.
                marks.add(new Badge("9", points.get(i).updateTime, up == 9));
                up = 0;
                down = 0;
            }
        }
        return marks;
    }

    private void drawLineLabel(Canvas canvas) {
        // Returns early for non-common stocks, or while the left y axis has no values.
        if (!commonStock || lineLabelRenderer == null || getData() == null || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        Line lineAvg = getData().getLineByLabel(Line.Label.AVG);
        if (lineAvg != null) {
            //数据的最后一个点
            int xIndex = lineAvg.getPoints().size() - 1;
            if (highlight != null) {
                // While a crosshair is shown, the label follows it instead of the latest point.
                xIndex = highlight.getXIndex();
            }
            float avg = ((AvgDataEntry) lineAvg.getPoints().get(xIndex)).value;
            int decimalDigit = getData().getDecimalDigits();
            List<LineLabel> labels = Lists.newArrayList(
                    new LineLabel("均价:" + BigDecimalUtil.format(avg, decimalDigit), lineAvg.getColor())
            );
            lineLabelRenderer.drawLabel(canvas, labels);
        }
    }

    private void drawMarkerView(Canvas canvas) {
        if (highlight != null && mMarkerView != null) {
            int highlightIndex = highlight.getXIndex();
            mMarkerView.refreshContent(new Entry( 0, highlightIndex), highlight);
            // UNSPECIFIED lets the info view take the size its content asks for before it is laid
            // out at the origin.
            mMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            float width = getContentWidth();
            float centerX = computePx(highlightIndex);
            //计算 tips 的左上角位置
            //大于contentWidth则放左上角，否则放右上角
            float[] point = new float[]{centerX , 0};
            // Puts the tip on the side away from the crosshair. With a content width of 1000 and a
            // tip width of 300, centerX 800 lies past 700, so the tip goes to x 0. centerX 400
            // puts it at x 700.
            if(point[0] > width-mMarkerView.getWidth()){
                point[0]=0;
            }else{
                point[0]=width-mMarkerView.getWidth();
            }
            point[1] = getTop();

            mMarkerView.draw(canvas,point[0],point[1]);
        }
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        if (highlight != null) {
            int highlightIndex = highlight.getXIndex();
            List<AvgDataEntry> linePrice = data.getLineByLabel(Line.Label.CLOSE).getPoints();
            float centerX = computePx(highlightIndex);
            float centerY;
            // Any failure reading the highlighted close, such as an index past the list's end,
            // ends drawing with no crosshair.
            try {
                centerY = computePy(linePrice.get(highlightIndex).value);
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            //画横向十字星
            canvas.drawLine(0, centerY, getContentWidth(), centerY, highlightPaint);
            //画纵向十字星
            canvas.drawLine(centerX, getContentHeight(), centerX, 0, highlightPaint);
            //实时 y label 显示时间
            String time = linePrice.get(highlightIndex).updateTime.toString("HH:mm");
            if (labelRenderer != null) {
                // The price text uses the data's decimal digits. With 2 digits, 10.5 shows as
                // "10.50".
                String strHighLightY = String.format("%." + getData().getDecimalDigits() + "f", linePrice.get(highlightIndex).value);
                labelRenderer.drawHighlightLabel(canvas, centerX, centerY, strHighLightY, time,  getContentHeight());
            }
        }
    }

    @Override
    public AvgLineChartData getData() {
        return data;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
        // postInvalidate is the variant that may be called off the UI thread.
        if (shouldDraw()) {
            this.postInvalidate();
        }
    }

    @Override
    protected boolean shouldDraw() {
        return !stopDraw && data != null && data.getLines() != null && !data.getLines().isEmpty();
    }

    /**
     * Only stores the reference; nothing in the drawing code here reads it.
     */
    public void bindAvgTopInfoView(AvgTopInfoView avgTopInfoView){
        mAvgTopInfoView = avgTopInfoView;
    }

    public void setAvgTopInfoView(AvgTopInfoView avgTopInfoView) {
        bindAvgTopInfoView(avgTopInfoView);
    }

    public void setCommonStock(boolean commonStock) {
        this.commonStock = commonStock;
        postInvalidate();
    }

    public void setDrawMagicTdData(boolean drawMagicTdData) {
        this.drawMagicTdData = drawMagicTdData;
        postInvalidate();
    }

    /** The view is going away: drop the highlight and draw no more data. */
    public void setStopDraw() {
        // The highlight is dropped without an invalidate; shouldDraw then blocks further touch
        // highlights and badge-triggered redraws.
        stopDraw = true;
        highlight = null;
    }

    public AvgTopInfoView getAvgTopInfoView() {
        return mAvgTopInfoView;
    }
}
