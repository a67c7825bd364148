/*
 * Drives the visible window of a K-line chart from gestures: startIndex and endIndex mark a slice
 * of totalCount bars, and each change goes to the registered ChartObserver instances. handleDrag
 * turns horizontal drags into whole-bar shifts, scaling recomputes the bars per screen, and
 * resetData, onDataAppended and onDataPrepended realign the window as bars load. A long press in
 * an active gesture turns later drags into crosshair moves until the gesture ends. Nearing the
 * oldest bar or passing the newest asks HistoryQueryListener for more data.
 */
package com.nortevio.stock.chart.gesture;

import android.database.Observable;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import org.joda.time.DateTime;

/**
 * k线手势处理类
 */
public class KlineGestureListener implements OnChartGestureListener {
    /**
     * Page size in bars; resetData restores 66, onChartScale keeps it between 20 and 160, and it
     * is the window length used when a prepend or a left-edge drag recomputes endIndex.
     */
    private int visibleCount = 66;//当前屏显示多少根K线
    private int startIndex;
    private int endIndex;
    private int totalCount;
    private final UpdateObservable updateObservable = new UpdateObservable();//k线更新观察者
    private boolean gestureActive;//手势是否启动
    private boolean highlighting;//是否画线中
    private boolean doubleTapped;//是否双击手势
    private boolean clearOnGestureEnd = true;
    /**
     * Where the current gesture began; it is zeroed at gesture end, and onChartDrag treats an x of
     * 0 as no gesture and does not scroll.
     */
    private PointF touchOrigin = new PointF();
    private boolean dragged;//k线是否拖动
    /**
     * Pixels of this gesture already turned into bar shifts; subtracting it makes each check
     * measure only movement since the last applied shift.
     */
    private float dragOffset; //拖动距离 像素
    private HistoryQueryListener queryListener = HistoryQueryListener.EMPTY;

    private DoubleTapListener doubleTapListener;//双击监听

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void addObserver(ChartObserver mChart) {
        updateObservable.registerObserver(mChart);
    }

    public void removeObserver(ChartObserver mChart) {
        updateObservable.unregisterObserver(mChart);
    }

    private ChartDragListener chartDragListener;

    public void setChartDragListener(ChartDragListener listener) {
        this.chartDragListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("TAG", "----TouchEvent onChartGestureStart " + me.getAction());
        // After a double tap the gesture stays inactive until onChartGestureEnd clears
        // doubleTapped, so a long press cannot start the crosshair in between.
        if (!doubleTapped) {
            gestureActive = true;
        }
        dragged = false;
        touchOrigin.set(me.getX(), me.getY());
        dragOffset = 0;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("TAG", "----TouchEvent onChartGestureEnd " + me.getAction());
        gestureActive = false;
        doubleTapped = false;
        touchOrigin.set(0, 0);//touchEnd后重置
        dragOffset = 0;
        if (clearOnGestureEnd) {
            clearHighlight();
        }
        // onDragFinished fires only when at least one shift was applied, never for a gesture that
        // moved less than one bar.
        if (dragged) {//有拖动
            dragged = false;
            if (chartDragListener != null) {
                chartDragListener.onDragFinished();
            }
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // Only the first long press of an active gesture starts the crosshair; highlighting is set
        // first because updateHighlight notifies only while it is true.
        if (gestureActive && !highlighting) {
            highlighting = true;
            Log.i("TAG", "----TouchEvent performHighlight " + me.getAction());
            updateHighlight(me);
            if (highlightCallback != null) {
                highlightCallback.onHighlightStart();
            }
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        gestureActive = false;
        doubleTapped = true;
        Log.i("TAG", "----TouchEvent onChartDoubleTapped " + me.getAction());
        if (doubleTapListener != null) {
            doubleTapListener.onDoubleTap(me);
        }
    }

    @Override
    public void onChartDrag(MotionEvent me, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
        // While the crosshair is shown, drags move it and never scroll the chart.
        if (highlighting) {
            updateHighlight(me);
        } else if (touchOrigin.x != 0) {
            float distanceBetweenData = barLineChartBase.getDistanceBetweenData();
            // Example: origin x 300, finger at 275, no offset, scaleX 1 and 10 px between bars
            // gives 25, passing the one-bar check; moveRaw becomes (int)-2.5 = -2 and dragOffset
            // grows to 25.
            float dragDistance = touchOrigin.x - me.getX() - dragOffset;
            float scaledDistance = barLineChartBase.getScaleX() * dragDistance;
            //拖动距离不足一根k线时不处理
            if (!(Math.abs(scaledDistance) < distanceBetweenData)) {
                dragged = true;
                dragOffset += dragDistance;
                // Dragging left gives a positive distance and a negative moveRaw, which handleDrag
                // subtracts, moving the window toward newer bars; the int cast truncates toward
                // zero.
                handleDrag((int) (-scaledDistance / distanceBetweenData), barLineChartBase);
                if (chartDragListener != null) {
                    chartDragListener.onDragMoved();
                }
            }
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        if (!clearOnGestureEnd) {
            clearHighlight();
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
        if (!highlighting) {
            int visibleNumbers = barLineChartBase.getRendererXAxis().getTransformer().getPerScreenNumber();
            // Example: 66 bars at scaleX 1.5 gives 66 / 1.1 = 60, and at scaleX 0.5 gives 66 / 0.9
            // ≈ 73.3, rounded up to 74; results are held between 20 and 160.
            visibleCount = (int) Math.ceil(Math.min(Math.max(visibleNumbers / ((scaleX - 1) / 5 + 1), 20f), 160f));
            Log.d("KlineGestureListener", "dataNumberOnePage: " + visibleCount);
            if (visibleCount != visibleNumbers) {
                // A window at the oldest bar stays anchored on the left and moves its end; any
                // other window keeps its end and moves its start.
                if (startIndex == 0) {
                    endIndex = clampEndIndex(startIndex + visibleCount);
                } else {
                    startIndex = clampStartIndex(endIndex - visibleCount);
                }
                notifyChartUpdate(visibleCount, "scale");
            }
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    private int clampEndIndex(int index) {
        return Math.min(index, totalCount);
    }

    private int clampStartIndex(int index) {
        return Math.max(index, 0);
    }


    /**
     * Shows the newest 66 bars: with 200 bars the window is 134 to 200, with 40 bars it is 0 to
     * 40.
     */
    public void resetData(int totalCount) {//初始设定第一次显示k线条数
        this.visibleCount = 66;
        this.totalCount = totalCount;
        this.endIndex = this.totalCount;
        this.startIndex = clampStartIndex(this.endIndex - this.visibleCount);
    }

    public void onDataAppended(int totalCount) {
        // The window follows new bars only if it was showing the newest one; 134 to 200 with 5
        // bars added becomes 139 to 205, while a window scrolled back stays put.
        if (endIndex == this.totalCount) {
            int appended = totalCount - this.totalCount;
            this.startIndex = Math.max(0, this.startIndex + appended);
            this.endIndex = Math.max(0, this.endIndex + appended);
        }
        this.totalCount = totalCount;
    }

    public void onDataPrepended(int totalCount) {
        // Bars inserted before the window shift the start by the added count to keep the same bars
        // in view; 30 prepended to 0 to 66 gives 30 to 96, capped at totalCount.
        int prepended = totalCount - this.totalCount;
        this.totalCount = totalCount;
        this.startIndex = this.startIndex + prepended;
        this.endIndex = clampEndIndex(startIndex + visibleCount);
    }

    /**
     * k线拖动时，计算更新的startIndex endIndex
     * @param moveRaw  拖动多少根k线
     * @param chart    k线图
     */
    private void handleDrag(int moveRaw, BarLineChartBase chart) {
        float[] point = new float[]{0, 0};
        // pixelsToValue turns the content's right-edge pixel into an x value in place; truncated,
        // it is the last bar position the view can show.
        point[0] = chart.getViewPortHandler().contentRight();
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(point);
        int canDisplayCount = (int) point[0];
        // This local page length hides the visibleCount field, which is used only in the left-edge
        // clamp below; mindleIndex is half of it.
        int visibleCount = canDisplayCount + 1;
        int mindleIndex = visibleCount / 2;
        int preStart = startIndex - moveRaw;
        // End is start plus a full page. It is cut off at totalCount below.
        int preEnd = preStart + visibleCount;
        Log.d("KlineGestureListener", String.format("===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",
                startIndex, endIndex, moveRaw, preStart, preEnd, DateTime.now().toString()));
        // History is requested on every applied shift while the new start is within 50 bars of the
        // oldest, not just once.
        if (preStart <= 50 && queryListener != null) {
            queryListener.onQueryHistory();
        }
        // Past the oldest bar the window is pinned to 0 and sized from the visibleCount field.
        if (preStart < 0) {
            preStart = 0;
            preEnd = clampEndIndex(this.visibleCount + preStart);
        }
        // Past the newest bar the end is pinned to totalCount and newer data is requested.
        if (preEnd > totalCount) {
            preEnd = totalCount;
            if (queryListener != null) {
                queryListener.onQueryFuture();
            }
        }
        // Keeps at least half a page on screen at the newest edge: with mindleIndex 30 and
        // totalCount 100, a start of 80 leaves 20 bars, so start moves back to 70.
        if (preEnd == totalCount && preEnd - preStart < mindleIndex) {
            preStart = clampStartIndex(preEnd - mindleIndex);
        }
        startIndex = preStart;
        endIndex = preEnd;
        Log.d("KlineGestureListener", "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
        notifyChartUpdate(0, "drag");
    }

    private void notifyChartUpdate(int visible, String notifyType) {
        updateObservable.updateChart(visible, notifyType);
    }

    private void updateHighlight(MotionEvent me) {
        if (highlighting) {
            updateObservable.performHighlight(me);
        }
    }

    /**
     * Always resets highlighting and sends hide and onHighlightEnd, even when no crosshair was
     * shown.
     */
    public void clearHighlight() {
        if (updateObservable != null) {
            highlighting = false;
            updateObservable.hideHighlight();
            if (highlightCallback != null) {
                highlightCallback.onHighlightEnd();
            }
        }
    }

    /**
     * updateChart reads the enclosing listener's startIndex and endIndex at call time, so
     * observers see the bounds just set.
     */
    public final class UpdateObservable extends Observable<ChartObserver> {

        public void updateChart(int visible, String notifyType) {//k线图更新回调，重绘
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).updateChartOfGesture(visible, startIndex, endIndex, notifyType);
            }
        }

        public void performHighlight(MotionEvent e) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).showHighlight(e);
            }
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).hideHighlight();
            }
        }

        @Override
        public void unregisterObserver(ChartObserver observer) {
            // Ignores null and never-registered observers, where the base Observable would throw.
            if (observer != null) {
                synchronized (mObservers) {
                    int index = mObservers.indexOf(observer);
                    if (index != -1) {
                        mObservers.remove(index);
                    }
                }
            }
        }
    }

    public interface ChartObserver {
        void updateChartOfGesture(int visibleCount, int startIndex, int endIndex, String notifyType);

        void showHighlight(MotionEvent e);

        void hideHighlight();
    }

    //画线回调
    private HighlightCallback highlightCallback;

    public void setQueryListener(HistoryQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    public interface HistoryQueryListener {
        HistoryQueryListener EMPTY = new HistoryQueryListener() {
            @Override
            public void onQueryHistory() {
            }

            @Override
            public void onQueryFuture() {
            }
        };

        void onQueryHistory();

        void onQueryFuture();
    }

    public void setHighlightCallback(HighlightCallback listener) {
        this.highlightCallback = listener;
    }
}
