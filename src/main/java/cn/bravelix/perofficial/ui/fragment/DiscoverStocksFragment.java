/*
 * Shows a paged feed grouped by stock, built by turning each fetched DiscPagerStockInfo into a
 * header item plus that stock's entries in one flat list for the adapter. initData builds the
 * views and requests page 1, and the footer's load-more gesture appends further pages. mIsRequest
 * allows one request at a time and mCurPage holds the next page. reloadData, the tab-top EventBus
 * string or a return after more than five minutes away restarts at page 1. Inline video uses the
 * shared AssistPlayer: it is muted and listened to from init and resume, and unmuted and released
 * on pause, where a leave analytics event is also sent.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.uilib.R;
import com.pelredex.AppLeaveEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverStocksRecommendAdapter;
import com.sina.licaishi_discover.sections.ui.fragment.NewsRecommendFragment;
import com.sina.licaishi_library.model.DiscPagerStockInfo;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ARouter path lets other modules create this fragment by path instead of by class.
 */
@Route(path = "/library/discover/fragment/stocks")
public class DiscoverStocksFragment extends BaseFragment implements OnPlayerEventListener {

    /**
     * These fields are null until initView runs, so reloadData and scrollToTop check mRecyclerView
     * first.
     */
    private ProgressLayout mProgressLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DiscoverStocksRecommendAdapter mRecommendAdapter;

    /**
     * True between onResume and onPause.
     */
    private boolean mIsVisiable = false;
    /**
     * Millis of the last onPause; it stays 0 before the first pause, so the first resume never
     * counts as a long absence.
     */
    private long mOutPageTime;
    /**
     * Started on visible resume; the elapsed visit time is read on pause for the leave event.
     */
    private LcsTimeUtils mLcsTimeUtils = new LcsTimeUtils();
    /**
     * Guards against overlapping requests: while it is set, loadNewData returns without fetching.
     */
    private boolean mIsRequest = false;
    /**
     * Next page to ask for, starting at 1 and advanced only after a non-empty response.
     */
    private int mCurPage = 1;

    /**
     * Re-fetched and reapplied to the shared player on each resume.
     */
    private ReceiverGroup mReceiverGroup;

    @Override
    public void initData() {
        // The views must exist before the progress state is shown and the first request is sent.
        initView();
        mProgressLayout.showProgress();
        loadNewData(true, false);

        // Prepares the shared player: small receiver group, network-resource flag on, gesture
        // cover removed, volume at zero.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }


    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        mRecommendAdapter = new DiscoverStocksRecommendAdapter(mRecyclerView, getActivity(), true);
        // As a lifecycle observer, the adapter receives this fragment's lifecycle events.
        getLifecycle().addObserver(mRecommendAdapter);
        mRecyclerView.setAdapter(mRecommendAdapter);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Pull-to-refresh is disabled; only reloadData starts over from page 1.
        mRefreshLayout.setEnableRefresh(false);
    }


    @Override
    public void reloadData() {
        // Pauses playback before the list is rebuilt.
        AssistPlayer.get().pause();
        // If the views are not built yet, it posts RefreshEvent(false) and stops.
        if (mRecyclerView == null) {
            EventBus.getDefault().post(new RefreshEvent(false));
            return;
        }
        Log.d("loadNewData", "reloadData");
        loadNewData(true, false);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * refresh only resets the page here; load-more is re-enabled once a refreshed page actually
     * returns data.
     */
    private void loadNewData(final boolean refresh, final boolean more) {
        if (mIsRequest) return;
        mIsRequest = true;

        if (refresh) {
            mCurPage = 1;
        }
        // Filled and handed to refreshData only on the refresh path.
        final List<ReCommendModel> listModels = new ArrayList<>();

        DiscoverApis.getDiscoverPagerListStocks(NewsRecommendFragment.class.getSimpleName(),
                this, getActivity(), mCurPage, new HttpCallback<List<DiscPagerStockInfo>>() {
                    @Override
                    public void onSuccess(List<DiscPagerStockInfo> mList) {
                        // A detached fragment has no context, and the response is then ignored so
                        // no dead views are touched.
                        if (getContext() == null) return;
                        if (mList != null && mList.size() > 0) {
                            // each stock gets a header item followed by its entries
                            List<ReCommendModel> courseVideoSymbolInfoModels = new ArrayList<ReCommendModel>();
                            // Example: stock A with 2 entries and stock B with 1 give five items
                            // in order: header A, A1, A2, header B, B1.
                            for (DiscPagerStockInfo info : mList) {
                                ReCommendModel courseVideoSymbolInfoModel = new ReCommendModel();
                                courseVideoSymbolInfoModel.type = "stock_header";
                                courseVideoSymbolInfoModel.symbolHeadInfo = info.symbol;
                                courseVideoSymbolInfoModels.add(courseVideoSymbolInfoModel);
                                courseVideoSymbolInfoModels.addAll(info.data);
                            }

                            mProgressLayout.showContent();
                            // A refresh replaces the list and re-enables the footer; otherwise the
                            // flattened page is appended.
                            if (refresh) {
                                listModels.clear();
                                listModels.addAll(courseVideoSymbolInfoModels);
                                mRecommendAdapter.refreshData(listModels);
                                mRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mRecommendAdapter.loadMore(courseVideoSymbolInfoModels);
                            }
                            mRefreshLayout.finishLoadMore();
                            // Advancing only here means an empty or failed page never skips a page
                            // number.
                            mCurPage++;
                            mIsRequest = false;
                        } else {
                            // The flag is cleared first, then an empty load-more disables the
                            // footer and an empty first load shows the empty state.
                            mIsRequest = false;
                            if (more) {
                                mProgressLayout.showContent();
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mProgressLayout.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (getContext() == null) return;
                        // On failure the page number is kept, so the next load-more retries the
                        // same page after the toast.
                        mIsRequest = false;
                        mProgressLayout.showContent();
                        mRefreshLayout.finishLoadMore();
                        ToastUtil.showToast("网络不给力，请检查您的网络状况");
                    }
                });
    }

    private void showLoadCount() {
        if (!mIsVisiable) return;
        if (getContext() == null) return;
    }

    /**
     * The footer listener calls this, and the false, true flags select the append path.
     */
    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        loadNewData(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Object event) {
        // Reacts only to the exact string event "OnDiscoverTabTopRefresh", delivered on the main
        // thread.
        if (event != null && event instanceof String && "OnDiscoverTabTopRefresh".equals(event)) {
            reloadData();
        }
    }

    @Override
    public void scrollToTop() {
        // The call does nothing until the views exist.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getContentViewLayoutId() {
        // Reuses the layout named fragment_discover_hot, so the rv, progress_layout and
        // refresh_layout ids looked up in initView must exist in it.
        return com.sina.licaishi.R.layout.fragment_discover_hot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit timer only starts when the fragment is flagged user-visible.
        if (getUserVisibleHint()) {
            mLcsTimeUtils.startVisiting();
        }
        mIsVisiable = true;
        VideoUtils.is_recommend_out = false;
        try {
            long currentOutTime = System.currentTimeMillis();
            // With a pause at t and a resume at t plus 4 minutes, 240000 is not above 300000 and
            // the list stays; at 6 minutes it reloads.
            if (mOutPageTime != 0 && currentOutTime - mOutPageTime > 5 * 60 * 1000) {
                reloadData();
            }
        } catch (Exception ignored) {
        }


        // This repeats the player setup from initData, because onPause removed the listener and
        // restored the volume.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    @Override
    public void onPause() {
        // The leave event carries the time since startVisiting and is sent only when the fragment
        // was visible.
        if (getUserVisibleHint()) {
            EventSender.sendEvent(new AppLeaveEvent()
                    .setElementContent("首页_推荐tab页面离开")
                    .setRemain(mLcsTimeUtils.getVisitStringTime()));
        }
        mIsVisiable = false;
        AssistPlayer.get().getRelationAssist().setVolume(1, 1);
        AssistPlayer.get().removePlayerEventListener(this);
        super.onPause();
        // The stamp is taken after super.onPause and is checked on the next resume.
        mOutPageTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayerEvent(int i, Bundle bundle) {
        switch (i) {
            case -99016:
            case -99006:
                break;
            case -99004:
                AssistPlayer.get().getRelationAssist().setVolume(0, 0);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null && mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        }
    }
}
