/*
 * An Interpolator whose curve is picked by the mode given to the constructor, together with static
 * helpers for a pull-to-refresh layout. The helpers measure a view's height, scroll or fling lists
 * and other scrolling views, and convert between dp and px using the system display density.
 * canRefresh and canLoadMore walk down the view tree from a root. At each level they follow the
 * topmost visible child under a touch point, which isTransformedTouchPointInView shifts into that
 * child's coordinates, and they stop at children tagged as fixed. Both rely on canScrollVertically
 * for the actual edge test.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Interpolator with two modes: INTERPOLATOR_DECELERATE gives a quadratic ease-out, and any other
 * value gives the exponential curve below. Also holds static view helpers.
 */
public class SmartUtil implements Interpolator {

    /**
     * getInterpolation checks only for INTERPOLATOR_DECELERATE, so 0 and any other value select
     * the viscous curve.
     */
    public static int INTERPOLATOR_VISCOUS_FLUID = 0;//默认模式
    public static int INTERPOLATOR_DECELERATE = 1;


    private int type;
    /**
     * Read once when the class loads, from the system resources; dp2px and px2dp use it.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * VISCOUS_FLUID_NORMALIZE scales viscousFluid(x) so that input 1 maps to 1. Then
     * VISCOUS_FLUID_OFFSET comes out near zero.
     */
    private static final float VISCOUS_FLUID_NORMALIZE = 1f / viscousFluid(1);
    private static final float VISCOUS_FLUID_OFFSET = 1f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1);

    public SmartUtil(int mode) {
        this.type = mode;
    }

    /**
     * Measures the view without a real parent: width comes from its layout params against a parent
     * size of 0. A view with no params is measured as match-parent width and wrap-content height.
     * The call overwrites the view's measured size.
     */
    public static int measureViewHeight(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // MATCH_PARENT and WRAP_CONTENT are negative, so they take the unspecified branch and
        // yield the content's natural height; an explicit height of 120 measures exactly 120.
        view.measure(ViewGroup.getChildMeasureSpec(0, 0, params.width),
                        params.height > 0 ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * From API 19 the platform scrollListBy does the work. Before that, a ListView is re-selected
     * at its first visible item, shifted by dy, and any other list falls back to smoothScrollBy
     * with a duration of 0.
     */
    public static void scrollListBy(@NonNull AbsListView listView, int dy) {
        if (Build.VERSION.SDK_INT >= 19) {
            listView.scrollListBy(dy);
        } else if (listView instanceof ListView) {
            ListView list = (ListView) listView;
            int index = list.getFirstVisiblePosition();
            if (index == ListView.INVALID_POSITION) {
                return;
            }
            View firstChild = list.getChildAt(0);
            if (firstChild == null) {
                //empty list
                return;
            }
            // Example: a first child top of -30 and a dy of 50 give a newTop of -80, so the
            // content moves up 50 pixels.
            int newTop = firstChild.getTop() - dy;
            list.setSelectionFromTop(index, newTop);
        } else {
            listView.smoothScrollBy(dy, 0);
        }
    }

    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView
                || view instanceof ScrollView
                || view instanceof ScrollingView
                || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }

    /**
     * Extends isScrollableView with pagers and nested-scrolling parents, which hold scrolling
     * content rather than scroll on their own.
     */
    public static boolean isContentView(View view) {
        return isScrollableView(view)
                || view instanceof ViewPager
                || view instanceof NestedScrollingParent;
    }

    /**
     * Passes the vertical velocity to the fling of the matching view type. AbsListView flings only
     * from Lollipop, and other view types are left unchanged.
     */
    public static void fling(View view, int velocityY) {
        if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) view).fling(velocityY);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }

    /**
     * Returns false when the root is visible and can still scroll up. Otherwise, given a touch
     * point, it checks children from the last index (drawn on top) down and recurses into the
     * first visible one under the point. A child tagged "fixed" or "fixed-bottom" blocks refresh.
     * With no child under the point, or no point at all, refresh is allowed.
     */
    public static boolean canRefresh(@NonNull View root, PointF outPos) {
        if (canScrollVertically(root, -1)
                && root.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (root instanceof ViewGroup && outPos != null) {
            ViewGroup group = (ViewGroup) root;
            PointF offset = new PointF();
            for (int i = group.getChildCount(); i > 0; i--) {
                View child = group.getChildAt(i - 1);
                if (isTransformedTouchPointInView(group, child, outPos.x, outPos.y, offset)) {
                    if ("fixed".equals(child.getTag()) || "fixed-bottom".equals(child.getTag())) {
                        return false;
                    }
                    // The point is moved into the child's coordinates for the recursion and moved
                    // back afterwards, so the caller's outPos ends unchanged.
                    outPos.offset(offset.x, offset.y);
                    boolean able = canRefresh(child, outPos);
                    outPos.offset(-offset.x, -offset.y);
                    return able;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Mirror of canRefresh for the bottom edge. It returns false while the root can scroll down,
     * descends only into groups that do not scroll themselves, and is blocked by "fixed" or
     * "fixed-top" tags.
     */
    public static boolean canLoadMore(@NonNull View root, PointF outPos, boolean next) {
        if (canScrollVertically(root, 1)
                && root.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (root instanceof ViewGroup && outPos != null && !isScrollableView(root)) {
            ViewGroup group = (ViewGroup) root;
            PointF offset = new PointF();
            for (int i = group.getChildCount(); i > 0; i--) {
                View child = group.getChildAt(i - 1);
                if (isTransformedTouchPointInView(group, child, outPos.x, outPos.y, offset)) {
                    if ("fixed".equals(child.getTag()) || "fixed-top".equals(child.getTag())) {
                        return false;
                    }
                    outPos.offset(offset.x, offset.y);
                    boolean able = canLoadMore(child, outPos, next);
                    outPos.offset(-offset.x, -offset.y);
                    return able;
                }
            }
        }
        // At the bottom, loading is allowed when next is true or the view can still scroll up,
        // meaning its content overflows it. A view that scrolls neither way needs next.
        return next || canScrollVertically(root, -1);
    }

    /**
     * Below ICE_CREAM_SANDWICH the test is done by hand: lists compare visible positions and their
     * edge children against the padding, and other views go by the sign of scrollY. From that
     * level on, the platform canScrollVertically decides.
     */
    public static boolean canScrollVertically(@NonNull View root, int dir) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (root instanceof AbsListView) {
                ViewGroup vg = (ViewGroup) root;
                AbsListView lv = (AbsListView) root;
                int childCount = vg.getChildCount();
                if (dir > 0) {
                    if (childCount > 0) {
                        return lv.getLastVisiblePosition() < childCount - 1
                                || vg.getChildAt(childCount - 1).getBottom() > root.getPaddingBottom();
                    }
                    return false;
                } else {
                    if (childCount > 0) {
                        return lv.getFirstVisiblePosition() > 0 || vg.getChildAt(0).getTop() < root.getPaddingTop();
                    }
                    return false;
                }
            } else {
                if (dir > 0) {
                    return root.getScrollY() < 0;
                }
                return root.getScrollY() > 0;
            }
        } else {
            return root.canScrollVertically(dir);
        }
    }

    /**
     * Moves (x, y) from the root's coordinates into the child's by adding the root's scroll and
     * subtracting the child's left and top. It returns true when the result lies inside the
     * child's size, and offset then holds the applied shift. Example: x 100, scrollX 0 and left 40
     * give 60, which is inside an 80-wide child, with offset.x -40.
     */
    public static boolean isTransformedTouchPointInView(@NonNull View root, @NonNull View child, float x, float y, PointF offset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] point = new float[]{x, y};
        point[0] += root.getScrollX() - child.getLeft();
        point[1] += root.getScrollY() - child.getTop();
        boolean isPointInChild = point[0] >= 0 && point[1] >= 0 && point[0] < child.getWidth() && point[1] < child.getHeight();
        if (isPointInChild && offset != null) {
            offset.set(point[0] - x, point[1] - y);
        }
        return isPointInChild;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static float px2dp(int px) {
        return px / density;
    }


    /**
     * The input is stretched by 8, so any input of 1/8 or more takes the second branch; input 1
     * becomes 8. Below that point the curve is x - (1 - e^-x), and above it the curve rises toward
     * a fixed ceiling as x grows.
     */
    private static float viscousFluid(float x) {
        x *= 8;
        return x < 1 ? (x - (1 - (float) Math.exp(-x))) : (0.36787945f + (1 - (float) Math.exp(1 - x)) * 0.63212055f);
    }

    @Override
    public float getInterpolation(float input) {
        // Mode INTERPOLATOR_DECELERATE computes 1 - (1-t)^2; for example, input 0.5 gives 0.75.
        if (type == INTERPOLATOR_DECELERATE) {
            float y = 1 - input;
            return 1 - y * y;
        } else {
            // Scaled so that input 1 gives 1. The small offset is added only to positive values,
            // so input 0 still maps to 0.
            float y = viscousFluid(input) * VISCOUS_FLUID_NORMALIZE;
            return y > 0 ? y + VISCOUS_FLUID_OFFSET : y;
        }
    }

}
