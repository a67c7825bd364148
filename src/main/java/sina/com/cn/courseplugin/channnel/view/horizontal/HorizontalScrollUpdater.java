/*
 * Wraps the refresh layout's content so that, after a refresh or load-more finishes, the content
 * scrolls horizontally in step with the header or footer closing. scrollContentWhenFinished
 * returns this object as the animator listener only when the content can still scroll in the
 * matching direction. onAnimationUpdate then moves the content by the change in the animated value
 * between frames.
 */
package sina.com.cn.courseplugin.channnel.view.horizontal;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.impl.RefreshContentWrapper;

public class HorizontalScrollUpdater extends RefreshContentWrapper {
    HorizontalScrollUpdater(@NonNull View scrollableView) {
        super(scrollableView);
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
        // A zero spinner means nothing is pulled out, so no scrolling listener is returned.
        if (mScrollableView != null && spinner != 0) {
            if ((spinner < 0 && HorizontalScrollChecker.canScrollRight(mScrollableView))
                        || (spinner > 0 && HorizontalScrollChecker.canScrollLeft(mScrollableView))) {
                // This seeds the previous value, so the first frame's delta is measured from the
                // starting offset.
                mLastSpinner = spinner;
                return this;
            }
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int)animation.getAnimatedValue();
        try {
            if (mScrollableView instanceof AbsListView) {
                // AbsListView content is moved through SmartUtil.scrollListBy with the same delta.
                SmartUtil.scrollListBy((AbsListView)mScrollableView, value - mLastSpinner);
            } else {
                // Other views scroll on the x axis by the delta; for example, a previous value of
                // -120 and an animated value of -80 give scrollBy(40, 0).
                mScrollableView.scrollBy(value - mLastSpinner, 0);
            }
        } catch (Throwable e) {
        }
        // The value is stored even when scrolling threw, so the next frame's delta starts from it.
        mLastSpinner = value;
    }


}
