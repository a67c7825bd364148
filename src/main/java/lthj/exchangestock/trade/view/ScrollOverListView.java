/*
 * A ListView that, while forbidPullRefresh is true (the default), offers each touch event to an
 * OnScrollOverListener and lets it consume pulls beyond the top or bottom edge. onTouchEvent
 * tracks raw Y between events in lastTouchY and asks the listener on down, move and up. It falls
 * back to normal ListView scrolling only when the listener returns false. The built-in listener
 * returns false from all five callbacks, so without a custom listener the view behaves like a
 * plain ListView. setAdapter also notifies an EmptyAdapterListener when the new adapter has no
 * items.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An overscroll listview.
 *
 */
public class ScrollOverListView extends ListView {

    /**
     * The first visible row must be at or before this adapter position for the top edge to count
     * as reached; 0 by default.
     */
    private int topPosition;

    /**
     * Raw Y of the previous handled event; deltaY is measured against it.
     */
    private int lastTouchY;

    /**
     * Number of trailing adapter items left out when deciding whether the bottom has been reached.
     */
    private int bottomPosition;
    public static interface EmptyAdapterListener{
    	void onAdapterEmpty();
    }
    private EmptyAdapterListener dataListener;
    /**
     * Captured at touch-down; a bottom overscroll is offered only if the last adapter item was
     * visible when the touch began.
     */
    private int lastVisiblePosition;
    /**
     * When false, onTouchEvent skips all listener callbacks and Y tracking and acts like a plain
     * ListView.
     */
    private boolean forbidPullRefresh=true;

    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetPositions();
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetPositions();
    }

	public ScrollOverListView(Context context) {
        super(context);
        resetPositions();
    }
    public ScrollOverListView(Context context, EmptyAdapterListener listener) {
        super(context);
        dataListener=listener;
        resetPositions();
    }
    public void setIsforbidPullRefresh(boolean _forbid){
    	forbidPullRefresh=_forbid;
    }
    public void setDataListener(EmptyAdapterListener _dataListener){
    	this.dataListener=_dataListener;
    }
    private void resetPositions() {
        topPosition = 0;
        bottomPosition = 0;
    }

	@Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = false;
        int action = e.getAction();
        // Screen coordinates, so deltas are not skewed when the list content moves under the
        // finger.
        int currentY = (int) e.getRawY();
        int lastY;
        if(forbidPullRefresh){
	        switch (action) {
	            case MotionEvent.ACTION_DOWN: // 触屏
	            	lastVisiblePosition=getLastVisiblePosition();
	                lastY = currentY;
	                lastTouchY = lastY;
	                // If the listener consumes the down, ListView never receives it.
	                handled = scrollOverListener.onTouchDown(e);
	                if (handled) {
	                    lastTouchY = lastY;
	                    return true;
	                }
	                break;
	
	            case MotionEvent.ACTION_MOVE: // 触屏后移动，原理是填满一屏内容之后上下拉动: 视图第一个item的top值为0，视图底下还有空间时；视图最上面有空间时
	            	// With no child rows there are no edges to measure, so plain ListView handling
	            	// applies.
	            	if(this.getChildCount()==0){
	            		return super.onTouchEvent(e);
	            	}
	            	lastY = currentY;
	            	// For example, 20 items with bottomPosition 2 gives 18.
	            	int allAdapterCout= getAdapter().getCount()-bottomPosition;//总的数量
	                // Positive when the finger moves down the screen.
	                int deltaY = lastY - lastTouchY;//移动的距离
	                int itemTop=getChildAt(0).getTop();//第一个item距顶部上的距离
	                int itemTopPosition=getListPaddingTop();//第一个item顶部应该的位置
	                int itemButtom=getChildAt(this.getChildCount()-1).getBottom();//最后一个item距顶部的距离
	                int itemButtomPosition=getHeight()-getPaddingBottom();//最后一个item底部应该的位置
	                int firstVisiblePosition=getFirstVisiblePosition();//第一个显示出来的项
	                // This local value shadows the field and is one past the index of the last
	                // visible row. For example, first visible 15 with 3 children gives 18, which
	                // meets the 18 above.
	                int lastVisiblePosition=firstVisiblePosition+this.getChildCount();//最后一个显示出来的项
	                handled = scrollOverListener.onTouchMove(e, deltaY);
	                if (handled) {
	                    lastTouchY = lastY;
	                    return true;
	                }
	                // Top overscroll: the list is at or before topPosition, the first row is not
	                // scrolled above the top padding, the finger moves down, and the listener
	                // accepts.
	                if ( firstVisiblePosition <= topPosition &&
	                        itemTop >= itemTopPosition &&
	                        deltaY > 0 &&
	                        scrollOverListener.onTopOverScroll(deltaY)) {
	                    //视图头件上面有空闲,在视图头件之前滑动
	                    //视图不满一屏内容，向下拉动
	                    lastTouchY = lastY;
	                    return true;
	                }
	                // Bottom overscroll needs the last counted row on screen, its bottom at or
	                // above the bottom padding, an upward pull, and the last adapter item visible
	                // since touch-down.
	                if(lastVisiblePosition>=allAdapterCout&&itemButtom<=itemButtomPosition&&deltaY<0&&this.lastVisiblePosition+1==getAdapter().getCount()){
	                    if(scrollOverListener.onBottomOverScroll(deltaY)){
	                    	lastTouchY = lastY;
	                    	return true;
	                    }
	                }
	                
	                break;
	
	            case MotionEvent.ACTION_UP: // 触屏结束,上下拉动完成后
	                handled = scrollOverListener.onTouchUp(e);
	                if (handled) {
	                    lastTouchY = currentY;
	                    return true;
	                }
	                break;
	        }
	        // Events the listener did not consume still advance lastTouchY, so the next delta
	        // starts from here.
	        lastTouchY = currentY;
        }
        handled = super.onTouchEvent(e);
        return handled;
    }
    public void setTopPosition(int position) {
        if (getAdapter() == null) {
            // Positions are checked against a set adapter, so setAdapter must come first.
            throw new NullPointerException("You must set adapter before setTopPosition!");
        }

        if (position < 0) {
            // Rejects negative values; 0 is accepted.
            throw new IllegalArgumentException("Top position must > 0");
        }

        this.topPosition = position;
    }

    public void setBottomPosition(int bottomPosition) {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setBottonPosition!");
        }
        if (bottomPosition < 0) {
            throw new IllegalArgumentException("Bottom position must > 0");
        }

        this.bottomPosition = bottomPosition;
    }

    public static interface OnScrollOverListener {
        public boolean onTouchUp(MotionEvent e);
        public boolean onTouchDown(MotionEvent e);
        public boolean onTouchMove(MotionEvent e, int deltaY);
        public boolean onTopOverScroll(int topPosition);
        public boolean onBottomOverScroll(int bottomPosition);
    }

    /**
     * A default that declines every callback, so onTouchEvent can call the listener without a null
     * check until another listener is set.
     */
    private OnScrollOverListener scrollOverListener = new OnScrollOverListener() {

        @Override
        public boolean onTouchUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onTouchDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onTouchMove(MotionEvent e, int deltaY) {
            return false;
        }

        @Override
        public boolean onTopOverScroll(int topPosition) {
            return false;
        }

        @Override
        public boolean onBottomOverScroll(int bottomPosition) {
            return false;
        }

    };

    public void setOnScrollOverListener(OnScrollOverListener l) {
        this.scrollOverListener = l;
    }
    @Override
    public void setAdapter(ListAdapter adapter){
    	super.setAdapter(adapter);
    	// Fires only at setAdapter time; items later removed from the same adapter do not trigger
    	// it.
    	if(this.dataListener!=null && adapter!=null && adapter.getCount()<=0){
    		this.dataListener.onAdapterEmpty();
    	}
    }

}
