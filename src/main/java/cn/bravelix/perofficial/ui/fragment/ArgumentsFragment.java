/*
 * Shows a paged feed of recommendation items for one stock symbol taken from the fragment
 * arguments, with pull-to-refresh, load-more and a progress layout that switches between spinner,
 * content, empty and error. initData builds the views and requests the first page. loadNewData is
 * the one request path for the first load, retry, pull refresh and load-more, and lastIds carries
 * the paging cursor from one call to the next. The fragment wires itself into the shared player on
 * start and on each resume, keeps it muted while shown, and undoes that on pause. Coming back
 * after more than five minutes away reloads the first page.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.uilib.R;
import com.pelredex.AppClickEvent;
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
import com.sina.licaishi_discover.sections.ui.adatper.NewsRecommendAdapter;
import com.sina.licaishi_discover.sections.ui.fragment.NewsRecommendFragment;
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.ReCommendNewModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishilibrary.model.RecommendModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/library/discover/fragment/arguments")
public class ArgumentsFragment extends com.sina.licaishilibrary.ui.fragment.BaseFragment implements OnPlayerEventListener {

    /**
     * The view fields are assigned only in initView, so they stay null when initData returned
     * early for a missing symbol; reloadData and scrollToTop check mRecyclerView for that case.
     */
    private RecyclerView mRecyclerView;
    private NewsRecommendAdapter mRecommendAdapter;
    private ProgressLayout mProgressLayout;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * True from onResume until onPause; read only by showLoadCount.
     */
    private boolean mIsVisible = false;
    /**
     * Fetched in initData and again on every onResume; setUserVisibleHint writes its flags only
     * once it is non-null.
     */
    private ReceiverGroup mReceiverGroup;

    /**
     * Paging cursor sent with each request: cleared for a refresh and replaced by the server's
     * last_ids after every success, empty pages included.
     */
    private String lastIds;
    private String symbol;
    /**
     * Stamped at each onPause; 0 until the first pause, which onResume reads as never having left.
     */
    private long mOutPageTime;

    private LcsTimeUtils mLcsTimeUtils = new LcsTimeUtils();

    @Override
    public void initData() {
        // Without arguments or a symbol nothing is built or requested, so every view field stays
        // null.
        if(getArguments() == null) {
            return;
        }

        symbol = getArguments().getString("symbol");

        if(TextUtils.isEmpty(symbol)) {
            return;
        }

        // initView has to run first because it assigns mProgressLayout.
        initView();
        mProgressLayout.showProgress();
        // refresh=true clears the cursor; isPullRefresh=false means this counts as a plain first
        // load, not a pull refresh.
        loadNewData(true, false);

        // Registers this fragment for player events, marks the group as a network source, drops
        // the gesture cover receiver and installs the group; onResume repeats the same steps.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);

        // Volume 0 on both channels, so playback in this list starts muted.
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    private void initView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // Retry from the error view shows the spinner, then reloads the first page through
        // reloadData.
        mProgressLayout.setOnRefreshListener(() -> {
            mProgressLayout.showProgress();
            reloadData();
        });

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // A ColorDrawable reports an intrinsic height of -1, so the override gives the divider a
        // fixed 1 px line.
        divider.setDrawable(new ColorDrawable(Color.parseColor("#ffe6e6e6")) {
            @Override
            public int getIntrinsicHeight() {
                return 1;
            }
        });
        mRecyclerView.addItemDecoration(divider);
        mRecommendAdapter = new NewsRecommendAdapter(mRecyclerView, getActivity(), true);
        mRecommendAdapter.setFrom("arguments");
        // Only onTrackEvent does anything; the other callbacks are empty or return fixed values.
        mRecommendAdapter.setExternalOnEventListener(new LcsRecommendViewHolder.OnEventListener() {

            @Override
            public void refreshItem(int position) {

            }

            @NotNull
            @Override
            public ReCommendListPlayLogic getPlayLogic() {
                return null;
            }

            @Override
            public boolean onDynamicVideoClicked(@NotNull RecommendModel item) {
                return false;
            }

            @Override
            public void playVideo(@NotNull ViewGroup viewGroup, @NotNull String permaLink, @NotNull DynamicDetailModel viewDetail) {

            }

            @Override
            public void attentionPlanner(@NotNull PlannerInfoModel plannerInfo, @Nullable Integer index) {

            }

            @Override
            public void onTrackEvent(@NotNull String event, @Nullable Object item, @Nullable String... params) {
                // Picks the text to report by event kind; an unknown event or an item of another
                // type leaves it empty, and the click event is still sent with the symbol.
                // Example: "dynamic_video" with a ReCommendModel reports its
                // dynamicDetail.content.
                String content_detail = "";
                switch (event) {
                    case "view":
                        if (item instanceof ReCommendModel) {
                            content_detail = ((ReCommendModel) item).viewDetail.title;
                        }
                        break;
                    case "dynamic":
                    case "dynamic_video":
                        if (item instanceof ReCommendModel) {
                            content_detail = ((ReCommendModel) item).dynamicDetail.content;
                        }
                        break;
                    case "event_dynamic_video":
                        if(item instanceof DynamicDetailModel) {
                            content_detail = ((DynamicDetailModel) item).content;
                        }
                        break;
                    case "new":
                        if(item instanceof ReCommendModel) {
                            content_detail = ((ReCommendModel) item).newDetail.title;
                        }
                        break;
                    default:
                        break;
                }
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("个股详情页_论点_内容")
                        .setSymbol(symbol)
                        .setMessageTitle(content_detail));
            }
        });
        // Registered as a lifecycle observer so the adapter receives this fragment's lifecycle
        // callbacks.
        getLifecycle().addObserver(mRecommendAdapter);
        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnVideoPlayListner(new NewsRecommendAdapter.onVideoPlayListener() {
            @Override
            public void onVideoPlay(@NotNull DynamicDetailModel model) {
                // Uses the same NewsRecommendFragment request tag as the list request in
                // loadNewData.
                DiscoverApis.reportVideoPlay(NewsRecommendFragment.class.getSimpleName(), ArgumentsFragment.this, getActivity(), model.video_id, model.p_uid);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the cursor, so the next page follows the last one loaded.
                loadMore();

            }
        });

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.d("loadNewData", "pull refresh");
            // refresh=true together with isPullRefresh=true is the only call that can reach
            // showLoadCount.
            loadNewData(true, true);
        });
    }

    @Override
    public void reloadData() {
        // The player is paused even when the views were never built.
        AssistPlayer.get().pause();
        if (mRecyclerView == null) {
            return;
        }
        loadNewData(true, false);
        // Runs right after the request is sent, so the list jumps to the top before the new page
        // arrives.
        mRecyclerView.scrollToPosition(0);
    }

    private void loadNewData(boolean refresh, boolean isPullRefresh) {
        if (refresh) {
            // The cursor is cleared before the context check, so a detached fragment still loses
            // its cursor.
            lastIds = "";
        }
        if (getContext() == null) {
            return;
        }
        // A new list is built on every call; on a refresh it holds the whole first page and is
        // handed to the adapter, replacing the old rows.
        List<ReCommendModel> data = new ArrayList<>();
        DiscoverApis.getStockArguments(NewsRecommendFragment.class.getSimpleName(), this, getActivity(),
                symbol,
                lastIds, new HttpCallback<ReCommendNewModel>() {
                    @Override
                    public void onSuccess(ReCommendNewModel result) {
                        // The cursor is taken before the detach check, so it advances even when
                        // the result is not shown.
                        lastIds = result.last_ids;
                        if (getContext() == null) {
                            return;
                        }
                        if (result.recommend != null && result.recommend.size() > 0) {
                            if (refresh) {
                                mRefreshLayout.finishRefresh();
                                if (isPullRefresh) {//下拉刷新
                                    showLoadCount();
                                }
                                mProgressLayout.showContent();
                                data.clear();
                                // Marks at most one item, the first of type "new" whose first
                                // symbol has a non-empty code, then stops. Example: [view, new
                                // with no symbols, new with code] marks only the third.
                                for (int i = 0; i < result.recommend.size(); i++) {
                                    ReCommendModel item = result.recommend.get(i);
                                    if (item.type.equals("new")) {
                                        if (!(item.newDetail.symbols == null || item.newDetail.symbols.isEmpty())
                                                && !TextUtils.isEmpty(item.newDetail.symbols.get(0).code)) {
                                            item.newDetail.is_show = true;
                                            break;
                                        }
                                    }
                                }
                                data.addAll(result.recommend);
                                mRecommendAdapter.refreshData(data);
                            } else {
                                // A later page is appended after the current rows.
                                mRefreshLayout.finishLoadMore();
                                mRecommendAdapter.loadMore(result.recommend);
                            }
                        } else {
                            // An empty page counts as an empty screen only when the adapter holds
                            // nothing; otherwise earlier pages stay visible and load-more is
                            // closed for good. A refresh only ends the refresh indicator.
                            if (refresh) {
                                mRefreshLayout.finishRefresh();
                            }
                            if (mRecommendAdapter.getItemCount() == 0) {
                                mProgressLayout.showEmpty();
                            } else {
                                mProgressLayout.showContent();
                                if (!refresh) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Also ignores the failure when the views were never built.
                        if (getContext() == null || mProgressLayout == null) {
                            return;
                        }
                        // A failed refresh shows the error view only when nothing is listed, so
                        // earlier rows stay; a failed load-more just ends the footer. The toast
                        // shows in both cases.
                        if (refresh) {
                            mRefreshLayout.finishRefresh(false);
                            if (mRecommendAdapter.getData() == null || mRecommendAdapter.getData().size() == 0) {
                                mProgressLayout.showError();
                            }
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                        }
                        ToastUtil.showToast("网络不给力，请检查您的网络状况");
                    }
                });
    }

    private void showLoadCount() {
        if (mIsVisible && getContext() == null) {
        }
    }


    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        loadNewData(false, false);
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }


    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_arguments;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Visit timing starts only when the user-visible hint is set.
        if (getUserVisibleHint()) {
            mLcsTimeUtils.startVisiting();
        }

        mIsVisible = true;
        VideoUtils.is_recommend_out = false;

        try {
            long now = System.currentTimeMillis();
            // Example: paused at T and resumed at T+6 min gives 360000 > 300000 ms, so the first
            // page reloads. At T+4 min nothing happens, and a 0 stamp skips the check. Any
            // exception from the reload is swallowed here.
            if (mOutPageTime != 0 && now - mOutPageTime > 5 * 60 * 1000) {//离开超过5min
                reloadData();//加载第一页
            }
        } catch (Exception e) {
        }

        // Repeated on every resume because onPause removes the listener and turns the volume back
        // up.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);

        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    @Override
    public void onPause() {
        mIsVisible = false;
        // Volume back to full and the listener removed, undoing the setup done in initData and
        // onResume.
        AssistPlayer.get().getRelationAssist().setVolume(1, 1);
        AssistPlayer.get().removePlayerEventListener(this);
        super.onPause();
        // The stamp is taken after super.onPause and read by the next onResume.
        mOutPageTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only -99004 has an effect: the player is muted again.
        switch (eventCode) {
            case -99016:

                break;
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
        // Turns off the top controller and screen switching in the shared group, but only while
        // attached to an activity and after the group has been fetched.
        if (getActivity() != null && mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        }
    }
}
