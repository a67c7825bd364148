/*
 * Wraps the content child declared in XML and switches the frame between that content and inflated
 * empty, error and progress views. showView hides the previous view before showing the next. After
 * inflation the state views are added on top of the content. showProgress also starts a
 * five-second timer that calls the loading-fail listener unless showContent, showEmpty or
 * showError has cleared isLoading by then. A refresh control found by id shows progress and calls
 * the refresh listener.
 */
package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.licaishi.commonuilib.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressLayout extends FrameLayout {
    private View emptyView;
    private View progressView;
    private View contentView;
    private View showView;
    private View errorView;
    private View refresh;
    /**
     * Set by showProgress and cleared by the other show methods and by the timer, so a pending
     * timeout reports failure only while progress is still the latest state.
     */
    private boolean isLoading = false;
    private Timer timer;

    private OnRefreshListener onRefreshListener;
    private onLoadingFailListener onLoadingFailListener;

    public interface onLoadingFailListener{
        void onLoadingFail();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public ProgressLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProgressLayout(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(@NonNull Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflation, because the content view is read as child 0 before the state views
     * are added. The added views get the frame's default match-parent params, since they were
     * inflated without a parent.
     */
    private void init(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        emptyView = layoutInflater.inflate(R.layout.lcs_common_lib_switcher_empty_view_no_swipe, null, false);
        errorView = layoutInflater.inflate(R.layout.lcs_common_lib_switcher_error_view, null, false);
        progressView = layoutInflater.inflate(R.layout.lcs_common_lib_switcher_progress_view, null, false);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        progressView.setVisibility(GONE);

        contentView = getChildAt(0);
        showView = contentView;

        addView(emptyView);
        addView(errorView);
        addView(progressView);
        // findViewById searches the whole hierarchy, so the first view with this id among the
        // content and the added views is used. The click does nothing until a refresh listener is
        // set.
        refresh = findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onRefreshListener != null){
                    showProgress();
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout with no children or more than two throws here, before init adds the state
        // views.
        if (getChildCount() == 0) {
            throw new IllegalStateException("Content child must be provided");
        }

        if (getChildCount() > 2) {
            throw new IllegalStateException("supports only one content child");
        }

        init();
    }

    public void setOnEmptyViewClickListener(OnClickListener onEmptyViewClickListener) {
        // emptyView is only created in init, so calling this before inflation finishes throws.
        if (emptyView == null) {
            throw new IllegalStateException("Empty view should be provided in layout");
        }
        emptyView.setOnClickListener(onEmptyViewClickListener);
    }

    public void setOnLoadingFailListener(ProgressLayout.onLoadingFailListener onLoadingFailListener) {
        this.onLoadingFailListener = onLoadingFailListener;
    }

    private void showView(View view) {
        // Showing the current view again is a no-op.
        if (view == showView) {
            return;
        }

        if (showView != null) {
            showView.setVisibility(GONE);
        }
        view.setVisibility(VISIBLE);
        showView = view;
    }

    public void showContent() {
        //取消监听
        isLoading = false;
        showView(contentView);
    }

    public void showProgress() {
        isLoading = true;
        showView(progressView);

        //5秒后仍在加载则回调加载失败

        // A new call cancels the earlier Timer, so only the latest load can report a failure. The
        // task runs on the Timer's background thread, so onLoadingFail is not called on the UI
        // thread.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run ()
            {
                if(isLoading){
                    isLoading = false;
                    if(onLoadingFailListener != null) {
                        onLoadingFailListener.onLoadingFail();
                    }
                }
            }
        }, 5000);


    }

    public void showEmpty() {
        //取消监听
        isLoading = false;
        showView(emptyView);
    }

    public void showError() {
        //取消监听
        isLoading = false;
        showView(errorView);

    }

    public void setEmptyView(int resid){
        // Looks up the image by id anywhere in the hierarchy and does nothing when it is absent;
        // the emptyView field is not touched.
        ImageView emptyView = findViewById(R.id.iv_empty);
        if(emptyView != null){
            emptyView.setImageResource(resid);
        }
    }

    public void setEmptyText(String text){
        TextView text1 = findViewById(R.id.tv_empty_view);
        if(text1 != null){
            text1.setText(text);
        }
    }
}
