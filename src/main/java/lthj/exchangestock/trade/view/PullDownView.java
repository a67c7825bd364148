package lthj.exchangestock.trade.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.EmptyPromptAdapter;

/**
 * A list that refreshes when pulled down past its top: a header line shows while it is pulled and
 * while the refresh runs, until refreshComplete. Pushed up past its end it asks for more rows when
 * set up to fetch more. showMessage fills the list with one prompt row.
 */
public class PullDownView extends LinearLayout {

    public interface OnPullDownListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final ScrollOverListView listView;
    private OnPullDownListener listener;
    private boolean autoFetchMore;
    private int bottomPosition;
    private boolean pulled;
    private boolean refreshing;
    private int headerIncremental;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ScrollOverListView(context);
        listView.setOnScrollOverListener(new ScrollOverListView.OnScrollOverListener() {
            @Override
            public boolean onTouchUp(MotionEvent e) {
                if (!pulled) {
                    return false;
                }
                pulled = false;
                headerIncremental = 0;
                refreshing = true;
                header.setText("正在刷新...");
                if (listener != null) {
                    listener.onRefresh();
                }
                return true;
            }

            @Override
            public boolean onTouchDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onTouchMove(MotionEvent e, int deltaY) {
                return false;
            }

            @Override
            public boolean onTopOverScroll(int deltaY) {
                if (refreshing) {
                    return false;
                }
                pulled = true;
                headerIncremental += Math.abs(deltaY);
                header.setText("释放立即刷新");
                header.setVisibility(VISIBLE);
                return true;
            }

            @Override
            public boolean onBottomOverScroll(int deltaY) {
                if (!autoFetchMore || refreshing || listener == null) {
                    return false;
                }
                listener.onLoadMore();
                return true;
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param autoFetchMore  whether pushing past the end asks for more rows
     * @param bottomPosition rows at the end that don't count as the list's end
     */
    public void setup(boolean autoFetchMore, int bottomPosition, Resources resources) {
        this.autoFetchMore = autoFetchMore;
        this.bottomPosition = bottomPosition;
        header.setTextColor(resources.getColor(R.color.lthj_pulldown_header));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    /**
     * How far the list has been pulled down since the last release; rows don't take taps while
     * it is pulled.
     */
    public int getMHeaderIncremental() {
        return headerIncremental;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Ends the refresh: the header hides and the list's end is counted from its new rows.
     */
    public void refreshComplete() {
        refreshing = false;
        pulled = false;
        header.setVisibility(GONE);
        if (listView.getAdapter() != null && listView.getAdapter().getCount() >= bottomPosition) {
            listView.setBottomPosition(bottomPosition);
        }
    }

    /**
     * Shows the message as the list's only row.
     */
    public void showMessage(Context context, String message) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> row = new HashMap<>();
        row.put("content", message);
        rows.add(row);
        listView.setAdapter(new EmptyPromptAdapter<>(context, rows, R.layout.pulldown_nodata,
                new String[]{"content"}, new int[]{R.id.pulldown_nodata_prompt}));
    }
}
