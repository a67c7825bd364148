/*
 * Shows the KcEntreIndexViewHolder, KcTopAtlasViewHolder and KcQuotationViewHolder panels as rows
 * of a vertical list inside a pull-to-refresh layout, and keeps them current. onCreateView
 * inflates the layout once and reuses it later, while initData wires the list, adapter, scroll
 * tracking and refresh listener, then loads data. While the fragment is visible, a main-thread
 * timer refreshes the panels every 5000 ms but skips ticks while the list scrolls. Visibility
 * changes and onResume/onPause start or stop that timer and subscribe or unsubscribe the index
 * panel through subOrUnSubStock, with kcSubscribe preventing a repeated subscribe.
 */
package com.sina.lcs.aquote.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.viewholder.KcEntreIndexViewHolder;
import com.sina.lcs.aquote.viewholder.KcQuotationViewHolder;
import com.sina.lcs.aquote.viewholder.KcTopAtlasViewHolder;
import com.sina.lcs.quotation.R;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QuoteKeChuangFragment extends BaseFragment {

    /**
     * States of kcSubscribe: INDEX_NONE stays until the first successful subscribe, INDEX_SUB
     * after it, and INDEX_UNSUB after any unsubscribe.
     */
    private static final int INDEX_NONE = 0, INDEX_SUB = 1, INDEX_UNSUB = 2;

    public NBSTraceUnit _nbs_trace;

    private View contentView;
    private LcsRefreshLayout mRefreshLayout;
    private RecyclerView kcListView;

    private KcEntreIndexViewHolder entreIndexViewHolder;
    private KcTopAtlasViewHolder topAtlasViewHolder;
    private KcQuotationViewHolder quotationViewHolder;


    /**
     * Holds the three holders in display order, so each index is both the adapter position and the
     * view type.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    /**
     * True whenever the list's scroll state is anything but idle, such as dragging or settling;
     * the timer reads it and it is pushed to two holders.
     */
    private boolean isScrolling;
    //科创榜订阅状态(用于控制切换tab的通知订阅和取消订阅)
    private int kcSubscribe = INDEX_NONE;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.QuoteKeChuangFragment", container);
        // contentView outlives view recreation. A later call detaches it from its old parent
        // first, because a View can have only one parent and adding it again would throw
        // IllegalStateException.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.quote_kechuang_layout, container, false);
            initData();
        } else {
            if (null != contentView.getParent()) {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.removeView(contentView);
            }
        }

        View view = contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.QuoteKeChuangFragment");
        return view;
    }


    protected void initData() {
        // The layout's root must itself be an LcsRefreshLayout or this cast fails. It must be
        // assigned before initViewHolder, which passes it to KcTopAtlasViewHolder.
        mRefreshLayout = (LcsRefreshLayout) contentView;
        mRefreshLayout.setEnableLoadMore(false);
        kcListView = contentView.findViewById(R.id.kc_list);

        // The holders are built before the adapter is created from viewHolders, so the adapter
        // sees all three rows from the start.
        initViewHolder();

        kcListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        KcAdapter adapter = new KcAdapter(viewHolders);
        kcListView.setAdapter(adapter);


        kcListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
                setRecyclerViewScrolling();
            }
        });

        initListener();

        // The initial load uses isFirst true, as a pull-to-refresh does.
        refreshData(true);
    }


    private void initViewHolder() {
        // Each holder is given the whole contentView rather than an item view inflated by the
        // adapter.
        entreIndexViewHolder = new KcEntreIndexViewHolder(contentView);
        viewHolders.add(entreIndexViewHolder);


        topAtlasViewHolder = new KcTopAtlasViewHolder(contentView, mRefreshLayout);
        viewHolders.add(topAtlasViewHolder);


        quotationViewHolder = new KcQuotationViewHolder(contentView);
        viewHolders.add(quotationViewHolder);
    }


    private void setRecyclerViewScrolling() {
        if (topAtlasViewHolder != null) {
            topAtlasViewHolder.setIsScrolling(isScrolling);
        }
        if (quotationViewHolder != null) {
            quotationViewHolder.setIsScrolling(isScrolling);
        }
    }


    private void initListener() {
        mRefreshLayout.setOnRefreshListener((layout) -> refreshData(true));
    }

    /**
     * isFirst reaches only KcTopAtlasViewHolder; the quotation holder refreshes the same way every
     * time. The timer passes false.
     */
    private void refreshData(boolean isFirst) {
        if (topAtlasViewHolder != null) {
            topAtlasViewHolder.requestData(isFirst);
        }
        if (quotationViewHolder != null) {
            quotationViewHolder.refreshData();
        }
    }

    public void refreshWithAnim(boolean showAnim) {
        // Returns without effect if detached, if called before initData, or while the fragment is
        // not visible.
        if (getContext() == null || mRefreshLayout == null || !isVisible()) {
            return;
        }

        if (showAnim) {
            // With animation, any fling is stopped and the list jumps to the top before
            // autoRefresh runs.
            kcListView.stopScroll();
            kcListView.scrollToPosition(0);
        }

        // Posted on the refresh layout rather than on handler, so onDestroy's
        // removeCallbacksAndMessages does not cancel it.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showAnim) {
                    mRefreshLayout.autoRefresh();
                } else {
                    refreshData(true);
                }
            }
        }, 100);
    }

    /**
     * Bound to the main looper, so the timer's refreshes run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This reposts itself every 5000 ms while the fragment is visible, skipping the refresh while
     * the list is scrolling. When a tick finds it hidden, the loop ends until startTimingRefresh is
     * called again.
     */
    private Runnable timingRefreshRun = new Runnable() {
        @Override
        public void run() {
            if (getUserVisibleHint()) {
                if (!isScrolling) {
                    refreshData(false);
                }
                // The repost happens even on a skipped scrolling tick, so scrolling pauses
                // refreshes without ending the loop.
                handler.postDelayed(this, 5000);
            }
        }
    };

    private void startTimingRefresh(long delay) {
        // Removing first keeps at most one loop pending. setUserVisibleHint(true) and onResume can
        // both call this, and without the removal two loops would refresh twice per 5000 ms.
        handler.removeCallbacks(timingRefreshRun);
        handler.postDelayed(timingRefreshRun, delay);
    }

    private void stopTimingRefresh() {
        handler.removeCallbacks(timingRefreshRun);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first tick runs 100 ms after becoming visible, then every 5000 ms.
            startTimingRefresh(100);
            subOrUnSubStock(true);
        } else {
            stopTimingRefresh();
            subOrUnSubStock(false);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.QuoteKeChuangFragment");
        super.onResume();
        // The timer starts only when the visibility hint is set, but the subscribe attempt runs on
        // every resume.
        if (getUserVisibleHint()) {
            startTimingRefresh(100);
        }
        subOrUnSubStock(true);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.QuoteKeChuangFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        stopTimingRefresh();
        subOrUnSubStock(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending timer tick and anything else posted to handler, so no refresh runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    private void subOrUnSubStock(boolean isSub) {
        if (isSub) {
            // Only an existing subscription is skipped. For example, setUserVisibleHint(true)
            // followed by onResume subscribes once, and the second call finds INDEX_SUB. The
            // unsubscribe branch below has no such check.
            if (kcSubscribe != INDEX_SUB) {
                if (entreIndexViewHolder != null) {
                    entreIndexViewHolder.onResume();
                    // The state changes only when the holder exists, so a call made before
                    // initData leaves it at INDEX_NONE.
                    kcSubscribe = INDEX_SUB;
                }
            }
        } else {

            if (entreIndexViewHolder != null) {
                entreIndexViewHolder.onPause();
                kcSubscribe = INDEX_UNSUB;//标志是已经取消订阅
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.aquote.home.fragment.QuoteKeChuangFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.QuoteKeChuangFragment");
    }


    /**
     * Serves the prebuilt holders instead of inflating rows; item views come from the holders
     * themselves.
     */
    public class KcAdapter extends RecyclerView.Adapter {

        public List<RecyclerView.ViewHolder> mDataList;


        public KcAdapter(List<RecyclerView.ViewHolder> dataList) {
            mDataList = dataList;
        }


        // Each position has its own view type, so the prebuilt holder for that position is returned
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Since getItemViewType returns the position, viewType indexes mDataList directly,
            // e.g. type 1 yields topAtlasViewHolder. An out-of-range type or null entry gets an
            // empty placeholder view instead.
            if (viewType >= 0 && viewType < mDataList.size()) {
                viewHolder = mDataList.get(viewType);
            }
            if (viewHolder == null) {
                viewHolder = new DefaultViewHolder(new View(viewGroup.getContext()));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A distinct type per position keeps RecyclerView from handing one prebuilt holder to
            // another position.
            return position;
        }

    }

    /**
     * Placeholder holder wrapping a blank View, used only when onCreateViewHolder finds no
     * prebuilt holder.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
