/*
 * Draws a price chart as an Android view group that holds one data object, an axis renderer built
 * by the subclass and a viewport handler, and paints either an empty placeholder or the axis plus
 * the subclass's chart and highlight. Construction reads styled attributes, then builds the paints
 * and the renderer, then sets viewport offsets from the renderer's label height. A draw with data
 * first lets the axis renderer compute its scale if setData, clear or a line-count change marked
 * it stale, then scales and translates the canvas before drawAxisLines, drawChart and drawExtra.
 * Touches go through a gesture detector: a long press enters highlight mode, moves while in it are
 * forwarded to the listener, and a single tap leaves it, with the parent kept from intercepting
 * while highlighting.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.interfaces.ChartViewInterface;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.ChartData;
import com.nortevio.chart.renderer.AxisRenderer;
import com.nortevio.chart.renderer.HighLightLabelRenderer;
import com.nortevio.chart.util.ViewPortHandler;

/**
 * T is the data type returned by getData; subclasses supply createAxisRender, drawChart and
 * drawHighlight.
 */
public abstract class ChartView<T extends ChartData> extends ViewGroup implements ChartViewInterface {
  private final String TAG = getClass().getSimpleName();
  protected Paint paint;
  protected Paint chartLinePaint;
  protected Paint redPaint;
  protected Paint greenPaint;
  protected Paint equalPaint;
  protected Paint highlightPaint;

  protected AxisRenderer axisRenderer;

  protected HighLightLabelRenderer labelRenderer;

  protected ViewPortHandler viewPortHandler;

  protected T data;

  /**
   * Initial colours come from the shared theme at construction; setBackgroundPaint, setGridColor
   * and setBorderColor replace them for this view only.
   */
  private int backgroundColor = ThemeConfig.themeConfig.kline.background;

  private int gridColor = ThemeConfig.themeConfig.kline.grid_color;

  private int borderColor = ThemeConfig.themeConfig.kline.border_color;

  // 均值的大小
  protected int avgDayNum;

  protected Path path = new Path();

  /**
   * True while highlight mode is active: set by the first long press, cleared by a single tap or
   * setShowingHighlight; only while true do ACTION_MOVE events reach the listener.
   */
  private boolean showingHighlight;
  /**
   * Current highlight, read by subclasses; hideHighlight sets it to null.
   */
  public AvgHighlight highlight;
  /**
   * Selects which placeholder labels drawEmptyChart draws; it must be set before an empty draw,
   * since the switch there reads it.
   */
  protected ChartType chartType;

  private Paint textPaint;
  private String hintColor = "#ffb3b3b3";
  /**
   * In dp; init converts it to pixels for textPaint.
   */
  private float hintTextSize = 22;
  private boolean drawEmptyHint;
  /**
   * Text centred in the view when the drawEmptyHint attribute is true and there is no data.
   */
  private String emptyHint = "加载数据...";
  private double preClosePrice;
  /**
   * Scales the canvas in drawAxisAndChart and the background rectangle in both draw paths; 1
   * leaves drawing unscaled.
   */
  protected float scaleFactor = 1f;

  /**
   * Stores the value only; unlike setPrePrice it does not request a redraw.
   */
  public void setPreClosePrice(double preClosePrice) {
    this.preClosePrice = preClosePrice;
  }

  public double getPreClosePrice() {
    return preClosePrice;
  }

  /**
   * Needs axisRenderer, so it works only after construction; the renderer draws later grid lines
   * in the new colour.
   */
  public void setGridColor(int gridColor) {
    this.gridColor = gridColor;
    axisRenderer.setLineColor(gridColor);
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    axisRenderer.setBorderColor(borderColor);
  }

  public ChartView(Context context) {
    this(context, null);
  }

  public ChartView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * setWillNotDraw(false) is required because a ViewGroup skips onDraw by default, and this class
   * draws everything itself.
   */
  public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(attrs, defStyleAttr);
    init();
    setWillNotDraw(false);
  }

  /**
   * Runs from the constructor, so createAxisRender executes before any subclass field initializer
   * or constructor body; an override must not depend on them. The axis renderer is created before
   * labelRenderer because that takes it as an argument.
   */
  protected void init() {
    paint = new Paint();
    paint.setColor(backgroundColor);
    chartLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    chartLinePaint.setStyle(Paint.Style.STROKE);
    chartLinePaint.setStrokeWidth(4f);

    redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    redPaint.setStyle(Paint.Style.STROKE);
    redPaint.setStrokeWidth(1f);
    redPaint.setColor(getResources().getColor(R.color.red_rise));

    greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    greenPaint.setStyle(Paint.Style.STROKE);
    greenPaint.setStrokeWidth(1f);
    greenPaint.setColor(getResources().getColor(R.color.green_fall));

    equalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    equalPaint.setStyle(Paint.Style.STROKE);
    equalPaint.setStrokeWidth(1f);
    equalPaint.setColor(getResources().getColor(R.color.black_equal));

    axisRenderer = createAxisRender();
    axisRenderer.setBorderColor(borderColor);
    axisRenderer.setLineColor(gridColor);

    highlightPaint = new Paint();
    highlightPaint.setStrokeWidth(2);
    highlightPaint.setColor(Color.WHITE);

    labelRenderer = new HighLightLabelRenderer(this, axisRenderer);

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(Color.parseColor(hintColor));
    textPaint.setStrokeWidth(3);
    textPaint.setTextSize(ScreenUtils.dpToPx(getContext(), hintTextSize));

    viewPortHandler = new ViewPortHandler();
    // The bottom offset is taken from the renderer's bottom label height, so the renderer must
    // already exist at this point.
    setViewPortOffsets(5, 1, 0, axisRenderer.getBottomLabelHeight());
  }

  protected abstract AxisRenderer createAxisRender();

  public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
    Log.d(TAG, "===setViewPortOffsets===");
    viewPortHandler.restrainViewPort(left, top, right, bottom);
  }

  public void setHighLightColor(int highlightColor) {
    highlightPaint.setColor(highlightColor);
  }

  /** Previous close: the empty chart's labels and the first volume bar's colour go by it. */
  public void setPrePrice(double prePrice) {
    setPreClosePrice(prePrice);
    postInvalidate();
  }

  /**
   * Marking the renderer stale makes the next onDraw calculate again with the new line count.
   */
  public void setHorizontalLinesNumber(int horizontalLinesNumber) {
    axisRenderer.setHorizontalLinesNumber(horizontalLinesNumber);
    axisRenderer.setNotCalculated();
  }

  /** Time (or day) labels under the chart, also those of the empty chart. */
  public void setDrawBottomLabels(boolean drawBottomLabels) {
    axisRenderer.setDrawBottomLabels(drawBottomLabels);
  }

  public void setDrawBottomLabel(boolean drawBottomLabel) {
    setDrawBottomLabels(drawBottomLabel);
  }

  /** The inner horizontal grid lines; the top and bottom borders are always drawn. */
  public void setDrawHorizontalLine(boolean drawHorizontalLine) {
    axisRenderer.setDrawHorizontalLine(drawHorizontalLine);
  }

  public void setDrawCenterDashLine(boolean drawCenterDashLine) {
    axisRenderer.setDrawCenterDashLine(drawCenterDashLine);
  }

  /** The left label on the middle line, and the other inner left labels. */
  public void setDrawLeftCenterLabel(boolean drawLeftCenterLabel) {
    axisRenderer.setDrawLeftCenterLabel(drawLeftCenterLabel);
  }

  public void setDrawLeftOtherCenterLabel(boolean drawLeftOtherCenterLabel) {
    axisRenderer.setDrawLeftOtherCenterLabel(drawLeftOtherCenterLabel);
  }

  /** The right (percentage) label on the middle line, and the other inner right labels. */
  public void setDrawRightCenterLabel(boolean drawRightCenterLabel) {
    axisRenderer.setDrawRightCenterLabel(drawRightCenterLabel);
  }

  public void setDrawRightOtherCenterLabel(boolean drawRightOtherCenterLabel) {
    axisRenderer.setDrawRightOtherCenterLabel(drawRightOtherCenterLabel);
  }

  /** Leaves highlight mode without telling the listener (callers hide the highlight first). */
  public void setShowingHighlight() {
    showingHighlight = false;
  }

  /**
   * Without the attributes drawEmptyHint is false and avgDayNum is 1; the TypedArray is recycled
   * in finally even if a read throws.
   */
  private void initAttrs(AttributeSet attrs, int defStyleAttr) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChartView, defStyleAttr, 0);
    try {
      drawEmptyHint = a.getBoolean(R.styleable.ChartView_drawEmptyHint, false);
      avgDayNum = a.getInt(R.styleable.ChartView_avgDayNum, 1);
    } finally {
      a.recycle();
    }
  }


  /**
   * prepareCanvas reapplies backgroundColor before each data draw, so the colour must be stored
   * here as well as set on the paint.
   */
  public void setBackgroundPaint(int color) {
    backgroundColor = color;
    paint.setColor(color);
  }

  @Override
  public T getData() {
    return data;
  }

  /**
   * Accepts null, which makes shouldDraw false so the next draw shows the empty state;
   * postInvalidate lets this be called off the UI thread.
   */
  public void setData(T d) {
    data = d;
    axisRenderer.setNotCalculated();
    postInvalidate();
  }

  @Override
  public float getContentWidth() {
    return viewPortHandler.contentWidth();
  }

  /**
   * Width between vertical grid lines: 400 px of content and 5 lines give 400 / 4 = 100 px; needs
   * at least two lines.
   */
  public float getCellWidth() {
    return viewPortHandler.contentWidth() / (axisRenderer.getVerticalLinesNumber() - 1);
  }

  @Override
  public float getCellHeight() {
    // Same rule for rows: 200 px of content and 5 horizontal lines give 50 px.
    return getContentHeight() / (axisRenderer.getHorizontalLinesNumber() - 1);
  }

  @Override
  public float getContentHeight() {
    return viewPortHandler.contentHeight();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Every child gets the same four values this view received.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).layout(l, t, r, b);
    }
  }

  @Override
  final protected void onDraw(Canvas canvas) {
    // should not draw any axis if no values
    if (!shouldDraw()) {
      // The placeholder background covers the view size times scaleFactor on an unscaled canvas.
      float width = getWidth() * scaleFactor;
      float height = getHeight() * scaleFactor;
      canvas.drawRect(0, 0, width, height, paint);
      if (drawEmptyHint) {
        drawEmptyHint(canvas, width, height);
      } else {
        drawEmptyChart(canvas, width, height);
      }
      return;
    }
    // The renderer's scale is computed only when marked stale, not on every frame.
    if (!axisRenderer.isCalculated()) {
      axisRenderer.calculate();
    }
    drawAxisAndChart(canvas);
  }

  protected void drawEmptyChart(Canvas canvas, float width, float height) {
    chartLinePaint.setColor(borderColor);
    canvas.drawRect(0, 0, getContentWidth(), getContentHeight(), chartLinePaint);
    // The dash effect is set only for the middle line and removed right after, so the shared
    // chartLinePaint draws solid strokes elsewhere.
    chartLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    canvas.drawLine(0, getContentHeight() / 2, getContentWidth(), getContentHeight() / 2, chartLinePaint);
    chartLinePaint.setPathEffect(null);
    if (axisRenderer == null) return;
    Paint emptyLabelPaint = axisRenderer.getEmptyChartLabelPaint();
    float fontAscent = emptyLabelPaint.ascent();
    float fontDescent = emptyLabelPaint.descent();

    switch (chartType) {
      case AVG:
        Paint.Align originAlign = emptyLabelPaint.getTextAlign();
        int originColor = emptyLabelPaint.getColor();
        // Baseline that centres text vertically: ascent is negative, so with height 200, ascent
        // -20 and descent 5 the baseline is (200 + 20 - 5) / 2 = 107.5.
        float baseY = (getContentHeight() - fontAscent - fontDescent) / 2;
        double leftPrice = getPreClosePrice();
        // With no previous close the ±1% labels are skipped and the middle label shows 0.00; for a
        // previous close of 10 the top reads 10.10 and 1.00%, the bottom 9.90 and -1.00%.
        if (leftPrice != 0) {
          emptyLabelPaint.setColor(ThemeConfig.themeConfig.kline.left_axis_label_color_up);
          canvas.drawText(String.format("%.02f", leftPrice * 1.01), 0, 0 - fontAscent, emptyLabelPaint);
          canvas.drawText("1.00%", getContentWidth() - emptyLabelPaint.measureText("1.00%"), 0 - fontAscent, emptyLabelPaint);
          emptyLabelPaint.setColor(ThemeConfig.themeConfig.kline.left_axis_label_color_below);
          canvas.drawText(String.format("%.02f", leftPrice * 0.99), 0, getContentHeight() - fontDescent, emptyLabelPaint);
          canvas.drawText("-1.00%", getContentWidth() - emptyLabelPaint.measureText("-1.00%"), getContentHeight() - fontDescent, emptyLabelPaint);
        }
        emptyLabelPaint.setColor(ThemeConfig.themeConfig.kline.left_axis_label_color);
        canvas.drawText(String.format("%.02f", leftPrice), 0, baseY, emptyLabelPaint);
        // Without bottom labels only the colour needs restoring, since the alignment has not been
        // changed yet.
        if (!axisRenderer.isDrawBottomLabels()) {
          emptyLabelPaint.setColor(originColor);
          break;
        }
        emptyLabelPaint.setTextAlign(Paint.Align.LEFT);
        // Time labels sit 2 px above the view's full bottom edge, below the content area.
        canvas.drawText("09:30", 0, getHeight() - 2, emptyLabelPaint);
        emptyLabelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("11:30/13:00", getContentWidth() / 2, getHeight() - 2, emptyLabelPaint);
        emptyLabelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("15:00", getContentWidth(), getHeight() - 2, emptyLabelPaint);
        // Alignment and colour belong to the renderer's shared paint, so both are restored for
        // later axis drawing.
        emptyLabelPaint.setTextAlign(originAlign);
        emptyLabelPaint.setColor(originColor);
        break;
      case VOLUME:
        // Volume placeholders show only a 0 at the bottom left; other chart types get no labels
        // here.
        canvas.drawText("0", 0, getContentHeight() - fontDescent, emptyLabelPaint);
        break;
    }
    axisRenderer.drawVerticalLines(canvas);
  }

  /**
   * Centres the text horizontally; y is the baseline, so the text sits just above the vertical
   * middle.
   */
  public void drawEmptyHint(Canvas canvas, float width, float height) {
    textPaint.setTextAlign(Paint.Align.CENTER);
    canvas.drawText(emptyHint, width / 2, height / 2, textPaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    Log.d(TAG, "===onSizeChanged===");
    super.onSizeChanged(w, h, oldw, oldh);
    // Sizes outside 1 to 9999 are ignored and the viewport keeps its previous dimensions.
    if (w > 0 && h > 0 && w < 10000 && h < 10000) {
      viewPortHandler.setCanvasDimens(w, h);
    }
  }

  /**
   * 如果true  画chart
   */
  protected boolean shouldDraw() {
    return data != null;
  }

  protected void prepareCanvas(Canvas canvas) {
    paint.setColor(backgroundColor);
  }

  /**
   * save and restore keep the scale and translation from reaching later drawing on this canvas;
   * the translation makes the content origin (0,0) for axis, chart and highlight drawing.
   */
  protected void drawAxisAndChart(Canvas canvas) {
    prepareCanvas(canvas);
    canvas.save();
    canvas.scale(scaleFactor, scaleFactor);
    canvas.drawRect(0, 0, getWidth() * scaleFactor, getHeight() * scaleFactor, paint);
    canvas.translate(viewPortHandler.offsetLeft(), viewPortHandler.offsetTop() * scaleFactor);
    axisRenderer.drawAxisLines(canvas);
    drawChart(canvas);
    drawExtra(canvas);
    canvas.restore();
  }

  protected void drawExtra(Canvas canvas) {
    drawHighlight(canvas);
  }

  /**
   * Same effect as setData(null).
   */
  public void clear() {
    data = null;
    axisRenderer.setNotCalculated();
    postInvalidate();
  }

  protected abstract void drawChart(Canvas canvas);

  public abstract void drawHighlight(Canvas canvas);

  /**
   * 计算X轴坐标  pixels.
   */
  protected float computePx(int point) {
    // Maps a point index to an x offset within the content: 480 px and 241 points give 2 px per
    // step, so point 120 lands at 240.
    int totalPoints = axisRenderer.getTotalPointsOfBottomAxis();
    return (getContentWidth() / (totalPoints - 1)) * point;
  }

  /**
   * 计算Y轴坐标  pixels.
   */
  protected float computePy(float y) {
    // Maps a value so max is at the top and min at the bottom: max 11, min 9 and height 200 put 10
    // at 200 * 1 / 2 = 100; a zero range puts every value in the middle.
    float range = axisRenderer.getMax() - axisRenderer.getMin();
    if (range == 0f) {
      return viewPortHandler.contentHeight() / 2f;
    }
    float value = axisRenderer.getMax() - y;
    return viewPortHandler.contentHeight() * value / range;
  }

  /**
   * 根据位置获取当前X点的数据的索引
   */
  protected int computeXIndex(float touchX) {
    // Works over the full view width and truncates: width 480, 241 points and touchX 101 give 101
    // / 2 = 50.5, so index 50; results are not clamped to the data.
    int totalPoints = axisRenderer.getTotalPointsOfBottomAxis();
    int xIndex = (int) (touchX / ((float) getWidth() / (totalPoints - 1)));
    return xIndex;
  }

  /**
   * Uses invalidate, so it must be called on the UI thread; it does not reset showingHighlight,
   * which setShowingHighlight does.
   */
  public void hideHighlight() {
    highlight = null;
    invalidate();
  }

  /**
   * The field initializer runs after the super constructor call, so getContext() is available
   * here.
   */
  GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onDoubleTap(MotionEvent e) {
      if (chartGestureListener != null) {
        chartGestureListener.onDoubleClick();
      }
      return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
      // Claiming ACTION_DOWN lets the detector receive the rest of the gesture, including long
      // press and tap-up.
      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // Only the first long press notifies the listener; repeated ones while highlighting just
      // keep the parent from intercepting.
      if (!showingHighlight) {
        showingHighlight = true;
        if (chartGestureListener != null) {
          chartGestureListener.showHighlight(e);
        }
      }
      getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      if (showingHighlight) {
        showingHighlight = false;
      }
      // The listener is told to hide on every single tap, even when no highlight was shown.
      if (chartGestureListener != null) {
        chartGestureListener.hideHighlight();
      }
      return super.onSingleTapUp(e);
    }
  });

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean detectorResult = gestureDetector.onTouchEvent(event);
    // Down and up let the parent intercept again; a long press turns that off, and each move while
    // highlighting turns it off again and passes the event to the listener to move the highlight.
    int action = MotionEventCompat.getActionMasked(event);
    if (action == MotionEvent.ACTION_DOWN) {
      getParent().requestDisallowInterceptTouchEvent(false);
    } else if (action == MotionEvent.ACTION_MOVE) {
      if (showingHighlight && chartGestureListener != null) {
        getParent().requestDisallowInterceptTouchEvent(true);
        chartGestureListener.showHighlight(event);
      }
    } else if (action == MotionEvent.ACTION_UP) {
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    // onDown returns true, so the detector result is usually true; super is consulted otherwise.
    return detectorResult || super.onTouchEvent(event);
  }

  /**
   * Callbacks for gesture outcomes; the view sets no highlight itself in response, so the listener
   * must do it.
   */
  public interface ChartGestureListener {
    void showHighlight(MotionEvent e);

    void hideHighlight();

    void onDoubleClick();
  }

  private ChartGestureListener chartGestureListener;

  public void setChartGestureListener(ChartGestureListener chartGestureListener) {
    this.chartGestureListener = chartGestureListener;
  }

}
