/* Stand-in for ViewPagerBottomSheetBehavior of the ViewPagerBottomSheet library (biz.laenger.android
 * vpbs, copied into commonuilib; not served): material's BottomSheetBehavior with the library's
 * from(), callback type and setBottomSheetCallback; BottomSheetUtils makes it follow the page a
 * ViewPager inside the sheet shows. */
package com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** Told when the sheet changes state and while it slides. */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private BottomSheetBehavior.BottomSheetCallback bridge;

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the callback (null removes it). */
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        if (bridge != null) {
            removeBottomSheetCallback(bridge);
            bridge = null;
        }
        if (callback != null) {
            bridge = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    callback.onStateChanged(bottomSheet, newState);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    callback.onSlide(bottomSheet, slideOffset);
                }
            };
            addBottomSheetCallback(bridge);
        }
    }

    /** The behavior of a view that is a CoordinatorLayout child laid out with this behavior. */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }
}
