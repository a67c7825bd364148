/*
 * Lays out its children side by side as horizontal pages and moves between them by swiping.
 * onInterceptTouchEvent watches each move and, once it sees a horizontal drag on the second move,
 * takes the gesture and forwards events to onTouchEvent. onTouchEvent drags the content with
 * scrollBy and, on release, picks a target page from the finger velocity or from the scroll
 * position. snapToScreen animates through the Scroller, which computeScroll advances frame by
 * frame, and also selects a tab on TransfersActiv from the target page's tag. currentScreen is the
 * shared page index that snapToScreen, setToScreen and onMeasure keep in step with the scroll
 * offset.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.activity.TransfersActiv;

/**
 * 该处添加Transfers的ScrollLayout滑动
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Page index shown right after construction.
     */
    private int defaultCount = 0;
    /**
     * 上一次触摸点的 X 坐标
     */
    public float lastMotionX;
    /**
     * Used only by onInterceptTouchEvent to compare vertical against horizontal movement between
     * two consecutive move events.
     */
    public float lastMotionY;
    /**
     * Drives the snap animation started in snapToScreen; computeScroll reads its position on each
     * frame.
     */
    public Scroller scroller;
    /**
     * Obtained lazily on the first event of a gesture in onTouchEvent and recycled on up or
     * cancel, so each gesture gets a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private int currentScreen;
    private int touchSlop;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultCount;
        // System touch slop in pixels for this display; a per-move horizontal change larger than
        // this marks touchState as scrolling.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ScrollLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        currentScreen = defaultCount;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from x = 0, so a scroll offset of n times the page
        // width shows page n, as long as each child is as wide as the layout.
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                // Each child spans from the top edge down to its own measured height.
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children get the parent's own measure specs, so with an exact width every page is as
            // wide as the layout, which the index-to-offset arithmetic depends on.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-pins the scroll after a remeasure. For example, on page 2 with a width of 720 the
        // offset becomes 1440.
        scrollTo(currentScreen * width, 0);
    }


    /**
     * According to the position of current layout scroll to the appropriate
     * page.
     */
    public void snapToDestination() {
        final int screenWidth = getWidth();
        // Adding half a width before the integer division rounds to the nearest page. With width
        // 720, scrollX 1000 gives 1360 / 720 = 1, while scrollX 1100 gives 1460 / 720 = 2.
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    public void snapToScreen(int whichScreen) {
        AppLogger.print("quot", "---------");
        // Clamps the request to the range 0 through childCount - 1.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // If the layout already rests on that page, nothing happens: no animation, no change to
        // currentScreen and no tab update.
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            // The duration is 2 ms per pixel, so a full 720-pixel page takes 1440 ms. A negative
            // delta scrolls toward earlier pages.
            scroller.startScroll(getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            // Set when the animation starts, so getCurScreen reports the target page while the
            // animation is still running.
            currentScreen = whichScreen;
            // The redraw triggers computeScroll, which steps the animation.
            invalidate();
            // Pages tagged "toSecurity" or "tobank" select tab 0 or 1 through
            // TransfersActiv.instance. Pages with any other tag, or with no tag, leave the tabs
            // unchanged.
            if (getChildAt(whichScreen).getTag() != null) {
                if (getChildAt(whichScreen).getTag().equals("toSecurity")) {
                    TransfersActiv.instance.tabView.setTabSelected(0);
                } else if (getChildAt(whichScreen).getTag().equals("tobank")) {
                    TransfersActiv.instance.tabView.setTabSelected(1);
                }
            }
        }
    }

    /**
     * Jumps without animation and without a tab update. Before layout getWidth() is 0, but
     * onMeasure later reapplies currentScreen times the width.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }

    public int getCurScreen() {
        return currentScreen;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Returns true while the animation is running; postInvalidate schedules the next frame,
        // which calls this method again until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }

    }

    /**
     * Touch-down coordinates recorded by onTouchEvent.
     */
    int downX = -1;
    int downY = -1;

    /**
     * Set by onInterceptTouchEvent once a horizontal drag is recognised, and cleared on up or
     * cancel, so each gesture must qualify again.
     */
    boolean isDragging = false;
    /**
     * Number of move events since the last down, counted in onInterceptTouchEvent; a drag can
     * start only on the second one.
     */
    int moveCount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
      /*    Creates a new instance of VelocityTracker.
       Return:A new VelocityTracker.
       */
            velocityTracker = VelocityTracker.obtain();
        }

        // Every event is fed to the tracker so the velocity computed on release reflects the whole
        // gesture.
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        AppLogger.print("X " + x + "; Y " + y);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap in place, so the finger picks up the content at
                // its current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                downX = (int) x;
                downY = (int) y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                // Rubber-band effect at the edges: pulling right on the first page or left on the
                // last page moves the content by only a third. For example, a 30-pixel pull moves
                // it 10 pixels.
                if ((currentScreen <= 0 && x - lastMotionX > 0 || currentScreen >= (getChildCount() - 1)
                        && x - lastMotionX < 0)) {
                    //开始位置
                    deltaX += (lastMotionX - x) / 3;
                } else {
                    deltaX += (lastMotionX - x);
                }
                // Updated on every move, so each scrollBy applies only the change since the
                // previous event.
                lastMotionX = x;
                scrollBy(deltaX, 0);
                AppLogger.print("mLastMotionX " + lastMotionX);
                break;
            case MotionEvent.ACTION_UP:
                int velocityX = 0;
                final VelocityTracker velocityTracker = this.velocityTracker;
                // A unit of 100 gives pixels per 100 ms, so the threshold of 20 below equals 200
                // pixels per second.
                velocityTracker.computeCurrentVelocity(100);//必须先调用这句代码,再采集Velocity
                velocityX = (int) velocityTracker.getXVelocity();
                //获取到手指滑动的速度,velocityX 速度值可正可负
                int velocityY = 0;
                int width = getWidth();
                // A positive velocityX means the finger moved right, which goes to the previous
                // page; a negative one goes to the next page. Either branch applies only if that
                // neighbouring page exists; otherwise the nearest page by position wins.
                if ((Math.abs(velocityY) > width / 2
                        || velocityX > 20) && currentScreen > 0) {
                    //如果手指滑动的速度大于20,向左滑动(手指从左向右滑动)
                    snapToScreen(currentScreen - 1);
                } else if ((Math.abs(velocityY) > width / 2
                        || velocityX < -20) && currentScreen < getChildCount() - 1) {
                    //如果向右滑动,速度值要负数,并且值是 20, 也就是手指从右向左滑动
                    snapToScreen(currentScreen + 1);
                } else {
                    //如果滑动的速度不是足够大,则计算滑动的距离
                    //如果滑动超过一半,则向右滑动,否则向左滑动
                    snapToDestination();
                }
                //滑动完成后，将标志位复位
                touchState = TOUCH_STATE_RESET;
                isDragging = false;
                // Returns the tracker to the system pool; the next gesture obtains a new one.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_RESET;
                releaseVelocityTracker();
                break;
        }

        // Consumes every event, including down, so the later move and up events of the gesture are
        // delivered here.
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Values for touchState. RESET means no scroll is in progress. SCROLLING is set when a snap is
     * still running at touch-down or when a move exceeds the touch slop.
     */
    private static final int TOUCH_STATE_RESET = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private int touchState = TOUCH_STATE_RESET;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Once dragging, each further move is intercepted straight away and is then delivered to
        // onTouchEvent by the framework.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            moveCount = 0;
            return true;
        }

        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                moveCount = 0;
                lastMotionX = x;
                lastMotionY = y;
                // A touch-down that lands during a running snap counts as scrolling.
                touchState = scroller.isFinished() ? TOUCH_STATE_RESET : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                moveCount = 0;
                touchState = TOUCH_STATE_RESET;
                break;

            case MotionEvent.ACTION_MOVE:
                moveCount++;
                if (!isDragging) {
                    // A drag starts only on exactly the second move, and only if x moved more than
                    // 2 pixels and more than y since the previous event. If the first two moves
                    // are mostly vertical, moveCount passes 2, and the child keeps the rest of the
                    // gesture.
                    if (moveCount == 2 && Math.abs(x - lastMotionX) > 2
                            && Math.abs(x - lastMotionX) > Math.abs(y - lastMotionY)) {
                        isDragging = true;
                    } else {
                        isDragging = false;
                    }
                }

                final int xDiff = (int) Math.abs(lastMotionX - x);
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }

                // Stored on every move so the 2-pixel and slope test compares consecutive events.
                lastMotionX = x;
                lastMotionY = y;
                break;
        }

        if (isDragging) {
            // The event that started the drag is not delivered to onTouchEvent automatically, so
            // it is passed on here and reaches the velocity tracker. Because lastMotionX already
            // equals x, this call scrolls by zero.
            onTouchEvent(event);
        } else {
            //未在横向拖动时，把事件交给当前页的子 view
            return false;
        }

        return true;
    }
}
