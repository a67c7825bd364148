/* Stand-in for progressswitcher (ru.vang.progressswitcher, not served): the members the sources
 * call. */
package ru.vang.progressswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches between its content and a progress, empty or error view. Children tagged
 * (android:tag) "progress", "empty" or "error" are those views; every other child is content.
 * Without a progress child the widget shows a spinner of its own.
 */
public class ProgressWidget extends FrameLayout {

    private static final String TAG_PROGRESS = "progress";
    private static final String TAG_EMPTY = "empty";
    private static final String TAG_ERROR = "error";

    private View mProgressView;
    private View mEmptyView;
    private View mErrorView;
    private final List<View> mContentViews = new ArrayList<>();
    private View mShown;

    public ProgressWidget(Context context) {
        this(context, null);
    }

    public ProgressWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (TAG_PROGRESS.equals(tag)) {
                mProgressView = child;
            } else if (TAG_EMPTY.equals(tag)) {
                mEmptyView = child;
            } else if (TAG_ERROR.equals(tag)) {
                mErrorView = child;
            } else {
                mContentViews.add(child);
            }
        }
        if (mProgressView == null) {
            mProgressView = new ProgressBar(getContext());
            addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        showContent();
    }

    private void show(View shown) {
        mShown = shown;
        for (View content : mContentViews) {
            content.setVisibility(shown == null ? VISIBLE : GONE);
        }
        for (View state : new View[]{mProgressView, mEmptyView, mErrorView}) {
            if (state != null) {
                state.setVisibility(state == shown ? VISIBLE : GONE);
            }
        }
    }

    public void showContent() {
        show(null);
    }

    public void showProgress() {
        show(mProgressView);
    }

    /** Hides the content; the empty view shows if there is one. */
    public void showEmpty() {
        show(mEmptyView != null ? mEmptyView : this);
    }

    /** Hides the content; the error view shows if there is one. */
    public void showError() {
        show(mErrorView != null ? mErrorView : this);
    }

    public boolean isEmptyShown() {
        return mShown != null && mShown == (mEmptyView != null ? mEmptyView : this);
    }

    /** Sets the text of the text view with this id (in the empty view). */
    public void setEmptyText(String text, int textViewId) {
        View view = mEmptyView != null ? mEmptyView.findViewById(textViewId) : findViewById(textViewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setOnEmptyViewClickListener(OnClickListener listener) {
        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(listener);
        }
    }

    public void setOnErrorViewClickListener(OnClickListener listener) {
        if (mErrorView != null) {
            mErrorView.setOnClickListener(listener);
        }
    }
}
