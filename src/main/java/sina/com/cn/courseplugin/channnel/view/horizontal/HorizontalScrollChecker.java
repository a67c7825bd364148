/*
 * Decides for SmartRefreshLayout whether a pull may start a refresh or a load-more, judging by
 * horizontal scrolling instead of vertical. Refresh is allowed only when the content under the
 * touch point can no longer scroll toward its left edge, and load-more only when it can no longer
 * scroll toward its right edge. Both checks start at the content view with the touch point kept by
 * the adapter. They then descend into the topmost child under that point, so a nested horizontal
 * scroller decides, and a child tagged "fixed" blocks the gesture.
 */
package sina.com.cn.courseplugin.channnel.view.horizontal;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

public class HorizontalScrollChecker extends ScrollBoundaryDeciderAdapter {
    @Override
    public boolean canRefresh(View content) {
        return canScrollAtPoint(content,mActionEvent);
    }

    @Override
    public boolean canLoadMore(View content) {
        return canLoadMoreAtPoint(content, mActionEvent, mEnableLoadMoreWhenContentNotFull);
    }

    public static boolean canScrollAtPoint(@NonNull View content, PointF ev) {
        //水平滚动
        if (canScrollLeft(content)) {
            // A view that can still scroll left blocks refresh only while it is visible; a hidden
            // one is treated as if it were at its start.
            if (content.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        if (content instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) content;
            int childCount = viewGroup.getChildCount();
            PointF point = new PointF();
            // Children are checked from last to first, so the child drawn on top under the touch
            // point decides; if no child contains the point, refresh is allowed.
            while (childCount > 0) {
                View child = viewGroup.getChildAt(childCount - 1);
                if (SmartUtil.isTransformedTouchPointInView(viewGroup, child, ev.x, ev.y, point)) {
                    Object tag = child.getTag();
                    if ("fixed".equals(tag)) {
                        return false;
                    }
                    // point holds the offset SmartUtil computed for this child. Adding it moves ev
                    // into the child's coordinates for the recursive check, and subtracting it
                    // afterwards restores ev, which is the adapter's shared touch point.
                    ev.offset(point.x, point.y);
                    boolean canScrollAtPoint = canScrollAtPoint(child, ev);
                    ev.offset(-point.x, -point.y);
                    return canScrollAtPoint;
                }
                childCount--;
            }
        }
        return true;
    }


    public static boolean canLoadMoreAtPoint(@NonNull View content, PointF ev, boolean enableLoadMoreWhenContentNotFull) {
        if (canScrollRight(content)) {
            if (content.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // Views that SmartUtil counts as scrollable are judged by themselves, without descending
        // into their children.
        if (content instanceof ViewGroup && ev != null && !SmartUtil.isScrollableView(content)) {
            ViewGroup viewGroup = (ViewGroup) content;
            int childCount = viewGroup.getChildCount();
            PointF point = new PointF();
            // Like canScrollAtPoint, children are checked from last to first, so the topmost child decides.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (SmartUtil.isTransformedTouchPointInView(viewGroup, child, ev.x, ev.y, point)) {
                    Object tag = child.getTag();
                    if ("fixed".equals(tag)) {
                        return false;
                    }
                    ev.offset(point.x, point.y);
                    boolean canLoadMoreAtPoint = canLoadMoreAtPoint(child, ev, enableLoadMoreWhenContentNotFull);
                    ev.offset(-point.x, -point.y);
                    return canLoadMoreAtPoint;
                }
            }
        }
        // Once nothing can scroll further right, load-more is allowed if the flag permits it for
        // content that does not fill the view, or if the content has scrolled away from its left
        // start, which shows it is long enough to scroll.
        return enableLoadMoreWhenContentNotFull || canScrollLeft(content);
    }


    public static boolean canScrollLeft(@NonNull View view) {
        //水平
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollHorizontally(-1);
        }
    }

    public static boolean canScrollRight(@NonNull View view) {
        // This uses the same API 14 fallback as canScrollLeft, but with the last visible item and
        // the bottom offset; from API 14 on, canScrollHorizontally(1) asks whether the view can
        // scroll toward the right.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final int childCount = absListView.getChildCount();
                if (childCount > 0
                        && (absListView.getLastVisiblePosition() < childCount - 1
                        || absListView.getChildAt(childCount - 1)
                        .getBottom() > absListView.getPaddingBottom())) {
                    return true;
                }
            } else {
                if (view.getScrollY() < 0) {
                    return true;
                }
            }
            return false;
        } else {
            return view.canScrollHorizontally(1);
        }
    }
}
