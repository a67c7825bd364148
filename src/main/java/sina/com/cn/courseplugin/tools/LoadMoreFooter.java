/*
 * Wraps an inflated list footer with a load-more text and a progress bar. Its state is 0 for idle
 * and 1 for loading. A tap while idle, with a listener set, switches to loading and calls
 * loadMore. When the load ends, the owner must call setLoading(false) or setState so the next tap
 * works again.
 */
package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sina.com.cn.courseplugin.R;

public class LoadMoreFooter {

    private View footerView;
    public TextView loadMoreText;
    private ProgressBar progressBar;
    private Context context;
    /**
     * 0 is idle and 1 is loading. Any other value blocks taps, and setState(int) leaves the views
     * unchanged for it.
     */
    private int state;
    private LoadMoreListener listener;

    public LoadMoreFooter(Context context) {
        this.context = context;
        initView();

    }


    public View getView() {
        if (footerView == null) {
            initView();
        }
        return footerView;
    }

    private void initView() {
        // Inflated with no parent, so the list that adds the footer supplies its layout params.
        footerView = LayoutInflater.from(context).inflate(
                R.layout.lcs_course_item_listview_load_more, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pb_load_more);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps while loading are ignored, so a slow load cannot trigger a second loadMore.
                if (state == 0 && listener != null) {
                    setState(1);
                    listener.loadMore();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void show() {
        // Only makes the text visible; the text content and the progress bar are left as they are.
        if (!loadMoreText.isShown()){
            loadMoreText.setVisibility(View.VISIBLE);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            state = 1;
            setState(1);
        } else {
            state = 0;
            setState(0);
        }
    }

    public void setState(int i) {
        state = i;
        if (i == 0) {
            loadMoreText.setText(context.getResources().getString(
                    R.string.lcs_course_listview_load_more));
            progressBar.setVisibility(View.GONE);
        } else if (i == 1) {
            loadMoreText.setText(context.getResources().getString(
                    R.string.listView_loading));
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a custom text and forces it visible. The progress bar is changed only for states 0 and
     * 1.
     */
    public void setState(int i,String text) {
        state = i;
        loadMoreText.setText(text);
        loadMoreText.setVisibility(View.VISIBLE);
        if (i == 0) {
            progressBar.setVisibility(View.GONE);
        } else if (i == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public interface LoadMoreListener{
        void loadMore();
    }
}
