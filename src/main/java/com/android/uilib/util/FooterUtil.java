/*
 * Inflates the footer layout once and switches its spinner and label between two states. A tap
 * calls loadMore only when no load is flagged, the spinner is hidden, a listener is set and the
 * label matches the load-more string exactly. Any other text, such as one set through
 * setFooterState(state, text), makes taps do nothing. setLoading(true) shows the loading state,
 * but setLoading(false) only clears the flag, and the caller then sets the text, for example with
 * showLoadMoreText.
 */
package com.android.uilib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * The footer row of a paged list: a spinner while the next page loads (state 1), otherwise a line
 * of text (state 0). Tapping "load more" asks the listener for the next page.
 */
public class FooterUtil {

    public static final int STATE_TEXT = 0;
    public static final int STATE_LOADING = 1;

    public TextView tv_load_more;
    private final ProgressBar pb_load_more;
    private final View footerView;
    /**
     * Changed only by setLoading; the click check reads it along with the spinner's visibility.
     */
    private boolean loading;
    private LoadingMoreListener loadingMoreListener;

    public interface LoadingMoreListener {
        void loadMore();
    }

    public FooterUtil(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.uilib_footer_load_more, null);
        tv_load_more = footerView.findViewById(R.id.tv_load_more);
        pb_load_more = footerView.findViewById(R.id.pb_load_more);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && pb_load_more.getVisibility() != View.VISIBLE && loadingMoreListener != null
                        && tv_load_more.getText().toString().equals(tv_load_more.getContext().getString(R.string.uilib_load_more))) {
                    loadingMoreListener.loadMore();
                }
            }
        });
    }

    public View getFooterView() {
        return footerView;
    }

    public void addLoadingMoreListener(LoadingMoreListener listener) {
        loadingMoreListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            setFooterState(STATE_LOADING);
        }
    }

    public void setFooterState(int state) {
        if (state == STATE_LOADING) {
            pb_load_more.setVisibility(View.VISIBLE);
            tv_load_more.setText(R.string.uilib_loading);
        } else {
            // STATE_TEXT, or any value other than STATE_LOADING, hides the spinner but keeps the
            // current text.
            pb_load_more.setVisibility(View.GONE);
        }
    }

    public void setFooterState(int state, String text) {
        setFooterState(state);
        // Runs after setFooterState, so the given text replaces the loading string even for
        // STATE_LOADING.
        tv_load_more.setText(text);
    }

    public void showLoadMoreText() {
        setFooterState(STATE_TEXT, tv_load_more.getContext().getString(R.string.uilib_load_more));
    }
}
