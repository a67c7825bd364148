/*
 * Turns chart gestures into a paging window over dataSize entries, from startIndex up to endIndex,
 * and broadcasts that window to GestureObserver instances. Dragging shifts the window by whole
 * entry widths, while scaling and width changes resize it between 20 and 160 entries. Nearing
 * either end asks the OnPagingListener for history or future data. The owner calls initDataSize
 * first, then fixDataSize or fixDataSizeForHistory as data arrives, so the indices stay in range.
 * A long press enters highlight mode, where drags move the highlight instead of the window and
 * scaling is ignored; a single tap leaves it.
 */
package com.nortevio.chart.listener;

import android.database.Observable;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import cn.yintech.chart.charts.BarLineChartBase;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.listener.OnChartGestureListener;

import org.joda.time.DateTime;

public class KlineChartGestureListener implements OnChartGestureListener {

    public static final String GESTURE_DRAG = "drag";
    public static final String GESTURE_SCALE = "scale";
    /**
     * Page length after initDataSize; also the length used when a drag runs past the oldest entry.
     */
    public static final int DEFAULT_DATA_NUMBER = 48;
    private static final String TAG = "KlineGestureListener";
    /**
     * A drag step whose new start index is at or below this asks the paging listener for older
     * data, on every such step.
     */
    private static final int INDEX_TO_QUERY_HISTORY = 50;
    /**
     * Bounds for the page length computed from widths in onChartScale and onChartWidthChanged;
     * fixExpandDataSize only keeps it at least 1.
     */
    private static final int MIN_DATA_NUMBER_ONE_PAGE = 20;
    private static final int MAX_DATA_NUMBER_ONE_PAGE = 160;

    private int dataNumberOnePage = DEFAULT_DATA_NUMBER;
    private int dataSize;
    /**
     * After each clamp, startIndex is at least 0 and endIndex at most dataSize, so endIndex minus
     * startIndex counts the entries shown.
     */
    private int startIndex;
    private int endIndex;
    private boolean showingHighlight;
    /**
     * Where the current press began; an x of 0 means no press is active, and onChartDragging then
     * does no paging.
     */
    private PointF startPoint = new PointF();
    /**
     * Unscaled pixels of the current drag already turned into index steps, so each step measures
     * only the motion since the last one.
     */
    private float movedPx = 0f;
    private final GestureObservable observable = new GestureObservable();
    /**
     * Starts as a no-op listener; removePagingListener sets it to null, which is why onDrag checks
     * it.
     */
    private OnPagingListener pagingListener = OnPagingListener.EMPTY;
    private Handler handler;
    /** Told of single taps, so that it can hit-test the marks the main chart's bottom layer drew. */
    private MainKlineBottomClickListener mainKlineBottomListener;

    public KlineChartGestureListener() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMainKlineBottomListener(MainKlineBottomClickListener mainKlineBottomListener) {
        this.mainKlineBottomListener = mainKlineBottomListener;
    }

    public boolean isShowingHighlight() {
        return showingHighlight;
    }

    /** Leaves highlight mode without telling the observers (callers hide the highlight first). */
    public void setShowingHighlight() {
        showingHighlight = false;
    }

    /**
     * The chart's width changed (rotation, a side panel opened or closed): the page takes as many
     * entries as now fit at the current entry width, within the page bounds, and keeps its end.
     */
    public void onChartWidthChanged(BarLineChartBase chart) {
        float distance = chart.getRenderer().getXDistanceBetweenData();
        float contentWidth = chart.getViewPortHandler().contentWidth();
        // Without a measured entry width or content width, the page is left as it is.
        if (distance <= 0 || contentWidth <= 0) {
            return;
        }
        // For example, 600 px of content at 10 px per entry gives 60 entries; 150 px of content
        // would give 15, which is raised to 20.
        dataNumberOnePage = (int) Math.ceil(Math.min(Math.max(contentWidth / distance, MIN_DATA_NUMBER_ONE_PAGE), MAX_DATA_NUMBER_ONE_PAGE));
        // endIndex is kept, so the newest entry shown stays at the right edge.
        startIndex = limitStartIndex(endIndex - dataNumberOnePage);
    }

    /**
     * A side panel covering offsetCount entries opens (expand true) or closes: the page loses or
     * regains those entries and keeps its end, so the newest entries stay in view.
     */
    public void fixExpandDataSize(boolean expand, int offsetCount) {
        // For example, a 48-entry page with offsetCount 10 becomes 38 on expand and 58 on
        // collapse; the 20 to 160 bounds are not applied here.
        dataNumberOnePage = Math.max(1, expand ? dataNumberOnePage - offsetCount : dataNumberOnePage + offsetCount);
        startIndex = limitStartIndex(endIndex - dataNumberOnePage);
    }

    public KlineChartGestureListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onChartLongPressed(MotionEvent e) {
        // Only the first long press enters highlight mode and shows the highlight; later ones in
        // that mode still reach the intercept below.
        if (!showingHighlight) {
            showingHighlight = true;
            performHighlight(e);
        }
        onLongClickIntercept();
    }

    @Override
    public void onChartDoubleTapped(MotionEvent e) {
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent e, String posName) {
        // A tap ends highlight mode and tells observers to clear the highlight before the tap is
        // passed on.
        if (showingHighlight) {
            showingHighlight = false;
            hideHighlight();
        }
        // The bottom-layer listener gets every tap, whether or not a highlight was showing.
        if (mainKlineBottomListener != null) {
            mainKlineBottomListener.onSignalClick(e);
        }
        if (handler != null) {
            // The tapped position name travels in the message's obj field.
            Message.obtain(handler, 102, posName).sendToTarget();
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        //do nothing.
    }

    @Override
    public void onChartScale(float scaleX, float scaleY, BarLineChartBase barLineChartBase) {
        // Scaling is ignored while highlighting, so the window stays put under the highlight.
        if (!showingHighlight) {
            // Entry width after this scale step; for example, 10 px times 2 gives 20 px, so 480 px
            // of content fits 24 entries.
            float renderWidth = barLineChartBase.getRenderer().getXDistanceBetweenData() * scaleX;
            dataNumberOnePage = (int) Math.ceil(Math.min(Math.max((float)barLineChartBase.getViewPortHandler().contentWidth() / renderWidth, MIN_DATA_NUMBER_ONE_PAGE), MAX_DATA_NUMBER_ONE_PAGE));
            // A window already at the oldest entry grows or shrinks at its end; any other window
            // keeps its end and moves its start.
            if (startIndex == 0) {
                endIndex = limitEndIndex(startIndex + dataNumberOnePage);
            } else {
                startIndex = limitStartIndex(endIndex - dataNumberOnePage);
            }
            updateChart(GESTURE_SCALE);
        }
    }

    @Override
    public void onChartDragging(MotionEvent lastEvent, BarLineChartBase barLineChartBase) {
        if (showingHighlight) {
            // In highlight mode a drag moves the highlight instead of paging.
            performHighlight(lastEvent);
        } else if (startPoint.x != 0) {
            //只处理滑动的情况
            float xDistanceBetweenData = barLineChartBase.getRenderer().getXDistanceBetweenData();
            Log.d(TAG, "===onChartDragging, xDistanceBetweenData:" + xDistanceBetweenData);
            // Pixels moved since the last applied step; the value is positive when the pointer
            // moves left.
            float dragDistance = startPoint.x - lastEvent.getX() - movedPx;
            float scaledDragDistance = dragDistance * barLineChartBase.getScaleX();
            // Less than one entry width of scaled motion waits for more, so the window only ever
            // moves by whole entries.
            if (Math.abs(scaledDragDistance) < xDistanceBetweenData) {
                return;
            }
            // Example: the press started at x 300, the pointer is now at 270, nothing is booked
            // yet, scale is 1 and entries are 10 px apart. That is a 30 px drag, so move is -3 and
            // onDrag shows entries 3 places newer.
            movedPx += dragDistance;
            onDrag((int) (-scaledDragDistance / xDistanceBetweenData), barLineChartBase);
        }
    }

    /**
     * Shifts the window by move entries (a negative move shows newer ones), sizes it to what fits
     * in the view, requests more data near either end, then broadcasts it as GESTURE_DRAG.
     */
    private void onDrag(int move, BarLineChartBase barLineChartBase) {
        float[] points = new float[]{0.0F, 0.0F};
        points[0] = (float) barLineChartBase.getViewPortHandler().contentRight();
        // Converts the content's right edge from pixels to an x value. That value plus one becomes
        // the page length, and half of it the shortest page allowed at the newest end.
        barLineChartBase.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(points);
        int maxDataNumberOnePage = (int) points[0] + 1;
        int minDataNumberOnePage = maxDataNumberOnePage / 2;
        int s = startIndex - move;
        // The end may pass dataSize here. It is clamped below, and future data is requested
        // then.
        int e = s + maxDataNumberOnePage;
        Log.d(TAG, String.format("===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",
                startIndex, endIndex, move, s, e, DateTime.now().toString()));
        // This runs before any clamping, so a drag past the oldest entry also asks for history.
        if (s <= INDEX_TO_QUERY_HISTORY && pagingListener != null) {
            pagingListener.onQueryHistory();
        }
        // Past the oldest entry: the window is pinned to 0 and uses the stored page length rather
        // than the measured one.
        if (s < 0) {
            e = limitEndIndex(0 + dataNumberOnePage);
            s = 0;
        }
        // Past the newest entry: the end is clamped and newer data is requested.
        if (e > dataSize) {
            e = dataSize;
            if (pagingListener != null) {
                pagingListener.onQueryFuture();
            }
        }
        // Example: with dataSize 200 and a measured page of 48, the minimum is 24. A step to s
        // 190, e 238 clamps e to 200, and s then becomes 176.
        if (e == dataSize) {
            if (e - s < minDataNumberOnePage) {
                s = limitStartIndex(e - minDataNumberOnePage);
            }
        }
        startIndex = s;
        endIndex = e;
        Log.d(TAG, "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
        updateChart(GESTURE_DRAG);
    }

    /**
     * Caps an end index at dataSize; there is no lower bound.
     */
    private int limitEndIndex(int end) {
        return Math.min(end, dataSize);
    }

    /**
     * Raises a start index to at least 0; there is no upper bound.
     */
    private int limitStartIndex(int start) {
        return Math.max(start, 0);
    }

    @Override
    public void onDown(MotionEvent e) {
        // Observers hear of the press before the drag origin is reset.
        onDownIntercept();
        startPoint.set(e.getX(), e.getY());
        movedPx = 0f;
    }

    @Override
    public void onUp(MotionEvent e) {
        // Zeroing the origin marks that no press is active, which stops drag paging until the next
        // onDown.
        startPoint.set(0, 0);
        movedPx = 0;
        onUpIntercept();
    }

    public void initDataSize(int dataSize) {
        // Example with the default 48-entry page: 100 entries give a window of 52 to 100, and 30
        // entries give 0 to 30.
        this.dataNumberOnePage = DEFAULT_DATA_NUMBER;
        this.dataSize = dataSize;
        this.endIndex = this.dataSize;
        this.startIndex = limitStartIndex(this.endIndex - dataNumberOnePage);
    }

    //如果当前显示的是最新的数据，则随数据量的变化平移起止索引
    public void fixDataSize(int newDataSize) {
        // Example: a window of 52 to 100 over 100 entries becomes 53 to 101 when newDataSize is
        // 101. Any other window keeps its indices, and only dataSize changes.
        if (endIndex == dataSize) {
            int diff = newDataSize - dataSize;
            startIndex += diff;
            endIndex += diff;
        }
        dataSize = newDataSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void fixDataSizeForHistory(int newDataSize) {
        // Meant for entries added before the oldest one: the start moves by the count added, so
        // the same entries stay shown, and the end follows from the page length. Example: dataSize
        // 100, start 10, page 48, new size 150 gives start 60 and end 108.
        int diff = newDataSize - dataSize;
        dataSize = newDataSize;
        startIndex += diff;
        endIndex = limitEndIndex(startIndex + dataNumberOnePage);
    }

    public int getDataSize() {
        return dataSize;
    }

    public void registerObserver(GestureObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(GestureObserver observer) {
        observable.unregisterObserver(observer);
    }

    private void updateChart(String type) {
        // Observers read startIndex and endIndex from this listener at the moment of the call.
        observable.updateChart(type);
    }

    private void onLongClickIntercept() {
        observable.onLongClickIntercept();
    }

    private void onDownIntercept() {
        observable.onDownIntercept();
    }

    private void onUpIntercept() {
        observable.onUpIntercept();
    }

    private void performHighlight(MotionEvent e) {
        // Highlight events reach observers only while in highlight mode.
        if (showingHighlight) {
            observable.performHighlight(e);
        }
    }

    /**
     * Tells observers to clear the highlight without changing showingHighlight.
     */
    public void hideHighlight() {
        observable.hideHighlight();
    }

    public void setPagingListener(OnPagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    public void removePagingListener() {
        // After this, onDrag skips the paging requests instead of calling the no-op listener.
        pagingListener = null;
    }

    public interface GestureObserver {

        /**
         * Receives the new window together with GESTURE_DRAG or GESTURE_SCALE.
         */
        void updateChart(int startIndex, int endIndex, String type);

        void performHighlight(MotionEvent e);

        void hideHighlight();

        void onLongClickIntercept();

        void onDownIntercept();

        void onUpIntercept();
    }

    /**
     * Non-static inner class, so its updateChart reads the enclosing listener's current indices.
     */
    public final class GestureObservable extends Observable<GestureObserver> {
        public void onLongClickIntercept() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onLongClickIntercept();
            }
        }


        public void onDownIntercept() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onDownIntercept();
            }
        }

        public void onUpIntercept() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onUpIntercept();
            }
        }

        public void updateChart(String type) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).updateChart(startIndex, endIndex, type);
            }
        }

        public void performHighlight(MotionEvent e) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).performHighlight(e);
            }
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).hideHighlight();
            }
        }

        /**
         * Unlike the base Observable, a null or unregistered observer is ignored instead of
         * raising an exception, and removal holds the list's lock.
         */
        @Override
        public void unregisterObserver(GestureObserver observer) {
            if (observer != null) {
                synchronized (mObservers) {
                    int index = mObservers.indexOf(observer);
                    if (index != -1)
                        mObservers.remove(index);
                }
            }
        }
    }

    public interface OnPagingListener {
        /**
         * Default listener that ignores both requests.
         */
        OnPagingListener EMPTY = new OnPagingListener() {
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
}
