/*
 * Lays out danmaku-style items in a horizontally scrolling RecyclerView, placing each new view
 * just off the right edge on one of a fixed number of lines and letting scrolling carry it
 * leftward. mapEndPosition keeps the right end of the last item placed on each line.
 * getRightEstMapInfo picks a line from it, layoutChunk places a view and moves that line's end,
 * and scrollHorizontallyBy calls recycleAndFillView each time the scrolled distance passes
 * rightMoveBorder. Item data comes from the listener, and once the last data position is placed,
 * willReplay makes placement restart from position 0 after the screen empties.
 */
package com.sina.lcs.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class DanmuLayoutManager<T extends DanmuLayoutManager.IDanmu> extends RecyclerView.LayoutManager {
    //初始化时，手动添加的行信息map
    private HashMap<Integer, Integer> mapEndPosition;
    //布局信息
    private LayoutState layoutState;
    /**
     * Set by setWillReplay: true once the position after tailVisiblePosition is at or past the
     * listener's real data size.
     */
    private boolean willReplay = false;
    public static final int BaseHorizonMargin = 50;
    /**
     * Number of lines; the constructor and reset create one map key for each of 0 to lines - 1,
     * each starting at null, meaning nothing has been placed on that line yet.
     */
    private int lines = 3;
    /**
     * Vertical gap in pixels above the first line and between lines.
     */
    private int verticalMargin = BaseHorizonMargin;
    //Callback
    private DanmuLayoutManagerListener<T> danmuLayoutManagerListener;

    /**
     * The callback must not be null, because initBorders, layoutChildren and recycleAndFillView
     * call it without checking.
     */
    public DanmuLayoutManager(@NonNull DanmuLayoutManagerListener<T> callback) {
        this.danmuLayoutManagerListener = callback;
        layoutState = new LayoutState();
        mapEndPosition = new HashMap<>();
        //起始位置全是null。。
        for (int i = 0; i < lines; i++) {
            mapEndPosition.put(i, null);
        }
    }

    static class LayoutState {
        //最后一个已布局的位置
        int tailVisiblePosition = -1;
        /**
         * Scroll distance in pixels that must be passed before scrollHorizontallyBy recycles views
         * and places the next item.
         */
        int rightMoveBorder = 0;
        //滚动的偏移量，便宜量是负数
        int perOffset = 0;
        /**
         * Only ever set to zero or to a positive scroll delta in this class, so layoutChunk always
         * takes its placement branch.
         */
        int dx = 0;
    }


    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Builds the layout only when no child is attached, so later layout passes keep the scrolled
     * views; reset removes all views so the next pass lays out from scratch.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() > 0) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            return;
        }
        layoutChildren(recycler, state, layoutState);
    }

    /**
     * 重置
     */
    public void reset() {
        // Requests no layout itself; views are rebuilt at the next layout pass, because
        // onLayoutChildren then finds no children.
        removeAllViews();
        mapEndPosition.clear();
        for (int i = 0; i < lines; i++) {
            mapEndPosition.put(i, null);
        }
        willReplay = false;
        layoutState.tailVisiblePosition = -1;
        layoutState.rightMoveBorder = 0;
        layoutState.perOffset = 0;
        layoutState.dx = 0;
    }


    /**
     * Sets the scroll distance before the next fill and zeroes the accumulated offset. Normally
     * the border is the chosen line's end minus the view width: a line ending at 1500 in a
     * 1080-wide view gives 420, so filling starts after more than 420 px of scrolling. An
     * independent next item uses the furthest line and others the first empty or shortest line;
     * with no next item or an empty line it stays 50. At the tail with no next page to load, it is
     * the furthest line end itself.
     */
    private void initBorders() {
        if (willReplay) {
            if (!danmuLayoutManagerListener.isLoadNextPageData()) {
                //可以继续向右滚动的距离
                layoutState.rightMoveBorder = (int) getRightEstMapInfo(1).getValue();
            } else {
                layoutState.rightMoveBorder = 50;
            }
        } else {
            layoutState.rightMoveBorder = 50;
            IDanmu data = danmuLayoutManagerListener.getData(layoutState.tailVisiblePosition + 1);
            if (data != null) {
                Map.Entry<Integer, Integer> rightEstMapInfo = null;
                if (data.independent) {
                    rightEstMapInfo = getRightEstMapInfo(1);
                } else {
                    rightEstMapInfo = getRightEstMapInfo(0);
                }
                if (rightEstMapInfo != null) {
                    Integer value = rightEstMapInfo.getValue();
                    if (value != null) {
                        layoutState.rightMoveBorder = value - getWidth();
                    }
                }
            }
        }
        layoutState.perOffset = 0;
        layoutState.dx = 0;
    }

    /**
     * Places items from position 0 up to the smaller of the listener's real size and the adapter
     * count, each starting past the right edge at getWidth() plus the left margin plus its line's
     * end. It stops at the first item layoutChunk rejects, leaving tailVisiblePosition on the last
     * placed position; a null data item places nothing but still advances the tail.
     */
    private void layoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutState layoutState) {
        willReplay = false;
        int firstNotVisible = Math.min(danmuLayoutManagerListener.getRealDataSize(),
                state.getItemCount());
        for (int i = 0; i < firstNotVisible; i++) {
            View scrap = recycler.getViewForPosition(i);
            T data = danmuLayoutManagerListener.getData(i);
            if (data != null) {
                boolean addSuccess = layoutChunk(layoutState, data.independent ? getRightEstMapInfo(1) : getRightEstMapInfo(0),
                        scrap, data, this.getLeftMargin() + getWidth());
                if (!addSuccess) {
                    //如果塞不下了，就停止布局
                    layoutState.tailVisiblePosition = i - 1;
                    break;
                }
            }
            layoutState.tailVisiblePosition++;
        }
        setWillReplay();
        initBorders();
    }


    /**
     * Adds, measures and places one view on the line given by cacheInfo. If that line's end is
     * more than a view width past fromLeftMargin, it removes the view and returns false. An
     * independent item sits at the top margin and moves every line's end to its right edge; other
     * items go to their line's top and move only that line's end.
     */
    private boolean layoutChunk(LayoutState layoutState, Map.Entry<Integer, Integer> cacheInfo, View scrap, T item, int fromLeftMargin) {
        Integer value = cacheInfo.getValue();
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        int width = getDecoratedMeasuredWidth(scrap);
        int height = getDecoratedMeasuredHeight(scrap);
        //计算出高度。
        int paddingTop = 0;
        int left = fromLeftMargin;
        int top = verticalMargin;
        int right = 0;
        int bottom = 0;
        if (layoutState.dx >= 0) {
            if (item.independent) {
                paddingTop = verticalMargin;
            } else {
                paddingTop = verticalMargin + cacheInfo.getKey() * (verticalMargin + danmuLayoutManagerListener.getCommonHeight());
            }
            top = paddingTop;
            bottom = top + height;
            left = fromLeftMargin + (value == null ? 0 : value);
            right = left + width;
            if (left - fromLeftMargin > getWidth()) {
                removeView(scrap);
                return false;
            } else {
                if (item.independent) {
                    for (int i = 0; i < lines; i++) {
                        mapEndPosition.put(i, right);

                    }
                } else {
                    mapEndPosition.put(cacheInfo.getKey(), right);
                }
            }
        }
        layoutDecorated(scrap, left, top, right, bottom);
        return true;
    }


    /**
     * Only positive dx is accepted; zero or negative dx returns 0, so the list never scrolls back.
     * Any positive dx is consumed whole, and every child is shifted left by it.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx <= 0) {
            return 0;
        }
        layoutState.dx = dx;
        // perOffset is negative, so its negation is the distance scrolled since the last
        // initBorders; it is tested before this delta is subtracted.
        if (-layoutState.perOffset > layoutState.rightMoveBorder) {
            recycleAndFillView(recycler);
            if (danmuLayoutManagerListener != null) {
                danmuLayoutManagerListener.reportProgress(layoutState.tailVisiblePosition);
            }
        }
        layoutState.perOffset -= dx;
        offsetChildrenHorizontal(-dx);
        return dx;
    }

    /**
     * First moves each line end into current coordinates by adding the negative perOffset, clamped
     * to at least the view width so new items still start off-screen right: end 1500, offset -600
     * and width 1080 give 900, raised to 1080, and an empty line becomes exactly 1080. It then
     * recycles views and places at most one new item.
     */
    private void recycleAndFillView(RecyclerView.Recycler recycler) {
        for (Map.Entry<Integer, Integer> e : mapEndPosition.entrySet()) {
            Integer value = e.getValue();
            if (value == null) {
                value = 0;
            }
            Integer newValue = (value = value + layoutState.perOffset);
            if (newValue < getWidth()) {
                newValue = getWidth();
            }
            e.setValue(newValue);
        }
        // Walks backwards because removing a child shifts the indexes of later ones. A view goes
        // when its right edge after this dx is off the left side, or when its left edge minus the
        // margin is still over a width to the right; the latter also steps tailVisiblePosition
        // back so that item is placed again later.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View scrapView = getChildAt(i);
            if (scrapView != null) {
                int right = getDecoratedRight(scrapView) - layoutState.dx;
                //lets recycle this
                if (right < 0) {
                    removeAndRecycleView(scrapView, recycler);
                }
                int leftMargin = getLeftMargin();
                int left = getDecoratedLeft(scrapView) - layoutState.dx;
                if (left - leftMargin > getWidth()) {
                    removeAndRecycleView(scrapView, recycler);
                    layoutState.tailVisiblePosition--;
                }
            }
        }
        // At the end of the data while items are still shown, nothing new is placed; the offset is
        // zeroed and the border set to 50, so this check runs again soon.
        if (getChildCount() > 0) {
            setWillReplay();
            if (willReplay) {
                layoutState.perOffset = 0;
                layoutState.rightMoveBorder = 50;
                return;
            }
        }
        if (layoutState.dx > 0) {
            if (willReplay) {
                // The screen is empty at the tail, so placement restarts from position 0.
                layoutState.tailVisiblePosition = -1;
            }
            Map.Entry<Integer, Integer> cacheInfo = null;
            T item = danmuLayoutManagerListener.getData(layoutState.tailVisiblePosition + 1);
            if (item != null) {
                int fromLeftMargin = getLeftMargin();
                View scrap = recycler.getViewForPosition(layoutState.tailVisiblePosition + 1);
                if (item.independent) {
                    cacheInfo = getRightEstMapInfo(1);
                    boolean addSuccess = layoutChunk(layoutState, cacheInfo, scrap, item, fromLeftMargin);
                    if (addSuccess) {
                        layoutState.tailVisiblePosition++;
                    }
                } else {
                    //we cant just layout nextChunk
                    cacheInfo = getRightEstMapInfo(0);
                    View nextScrap = recycler.getViewForPosition(layoutState.tailVisiblePosition + 1);
                    T nextItem = danmuLayoutManagerListener.getData(layoutState.tailVisiblePosition + 1);
                    if (nextItem != null) {
                        boolean addSuccess = layoutChunk(layoutState, cacheInfo, nextScrap, nextItem, fromLeftMargin);
                        if (addSuccess) {
                            layoutState.tailVisiblePosition++;
                        }
                    }
                }
            }
        }
        setWillReplay();
        initBorders();
    }

    /**
     * With 10 real items and tail 9, position 10 >= 10, so willReplay becomes true.
     */
    private void setWillReplay() {
        int tailPosition = layoutState.tailVisiblePosition + 1;
        // 如果顶部的位置，加一下，大于或者等于，数据的size，那么已经到数据最尾部了
        boolean isTail = tailPosition >= danmuLayoutManagerListener.getRealDataSize();
        if (isTail) {
            willReplay = true;
        } else {
            willReplay = false;
        }
    }

    /**
     * Type 0 returns the first line in the map's iteration order whose end is null, else the line
     * with the smallest end; any other type returns the line with the largest non-null end. If the
     * map is empty, or type is nonzero and every end is null, it returns a new Entry(0, 0) that is
     * not in the map.
     */
    private Map.Entry<Integer, Integer> getRightEstMapInfo(int type) {
        Map.Entry<Integer, Integer> entry = new DanmuLayoutManager.Entry(0, 0);
        if (mapEndPosition == null || mapEndPosition.size() == 0) {
            return entry;
        } else {
            Integer preEnd = null;
            if (type == 0) {
                for (Map.Entry<Integer, Integer> e : mapEndPosition.entrySet()) {
                    Integer curEnd = e.getValue();
                    if (curEnd == null) {
                        return e;
                    }
                    if (preEnd == null) {
                        entry = e;
                        preEnd = curEnd;
                        continue;
                    }
                    if (curEnd < preEnd) {
                        entry = e;
                        preEnd = curEnd;
                    }
                }
            } else {
                for (Map.Entry<Integer, Integer> e : mapEndPosition.entrySet()) {
                    Integer curEnd = e.getValue();
                    if (curEnd == null) {
                        continue;
                    }
                    if (preEnd == null) {
                        entry = e;
                        preEnd = curEnd;
                        continue;
                    }
                    if (curEnd > preEnd) {
                        entry = e;
                        preEnd = curEnd;
                    }
                }
            }
        }
        return entry;
    }

    /**
     * Mutable pair used as the default line choice; it is never stored in mapEndPosition.
     */
    static class Entry implements Map.Entry<Integer, Integer> {
        private Integer lineIndex;
        private Integer lineEnd;

        public Entry(Integer lineIndex, Integer lineEnd) {
            this.lineIndex = lineIndex;
            this.lineEnd = lineEnd;
        }

        @Override
        public Integer getKey() {
            return lineIndex;
        }

        @Override
        public Integer getValue() {
            return lineEnd;
        }

        /**
         * Returns the value just stored.
         */
        @Override
        public Integer setValue(Integer value) {
            this.lineEnd = value;
            return this.lineEnd;
        }

        public void setKey(int key) {
            this.lineIndex = key;
        }
    }


    /**
     * Supplies item data and layout hints; callers treat a null from getData as nothing to place.
     */
    public interface DanmuLayoutManagerListener<T> {
        //汇报进度
        void reportProgress(int currentPosition);

        //获取某一条数据
        T getData(int index);

        //获取数据源真实大小
        int getRealDataSize();

        //是否可以加载下一页数据
        boolean isLoadNextPageData();

        //插入该类型单品时，这一行的高度应该是多少
        int getCommonHeight();
    }

    /**
     * Last position placed so far, or -1 before any placement or after reset.
     */
    public int getTailPosition() {
        return layoutState.tailVisiblePosition;
    }

    private int getLeftMargin() {
        return BaseHorizonMargin;
    }

    /**
     * An independent item takes the top line and sets every line's end to its right edge, so later
     * items on any line follow behind it.
     */
    public static abstract class IDanmu {
        public boolean independent = false;

        public IDanmu(boolean independent) {
            this.independent = independent;
        }
    }
}
