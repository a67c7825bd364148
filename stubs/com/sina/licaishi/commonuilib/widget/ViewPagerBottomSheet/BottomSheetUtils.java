/* Stand-in for BottomSheetUtils of the ViewPagerBottomSheet library (biz.laenger.android vpbs,
 * copied into commonuilib; not served). */
package com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    /**
     * Makes the bottom sheet around the pager scroll with the page shown: only the current page's
     * views take part in nested scrolling, and the sheet is laid out again on each page change so
     * that its behavior picks up that page's scrolling view.
     */
    public static void setupViewPager(final ViewPager viewPager) {
        final View sheet = findBottomSheetParent(viewPager);
        if (sheet == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(() -> followCurrentPage(viewPager, sheet));
            }
        });
        viewPager.post(() -> followCurrentPage(viewPager, sheet));
    }

    private static void followCurrentPage(ViewPager viewPager, View sheet) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor) {
                continue;
            }
            setNestedScrolling(page, page.getLeft() - viewPager.getPaddingLeft() == viewPager.getScrollX());
        }
        sheet.requestLayout();
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(view, enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }

    private static View findBottomSheetParent(View view) {
        View current = view;
        while (current != null) {
            ViewGroup.LayoutParams params = current.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                return current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
