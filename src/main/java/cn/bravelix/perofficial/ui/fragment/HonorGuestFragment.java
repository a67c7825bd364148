/*
 * Loads the honor-guest list for one live video and shows it in a vertical RecyclerView, or an
 * empty layout when there are no guests. The video id comes from the "video_id" argument on
 * attach, or later from setVideoId, and every load sends it to LiveApi.getBigLiveGuests. Results
 * go to HonorGuestListIntermediary, which is linked to a header/footer adapter. When a request
 * fails with NET_CONNECTION_EMPTY the empty layout is shown; any other failure code shows a reload
 * layout that retries when clicked. reloadData also simply repeats the load.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.LiveApi;
import cn.bravelix.perofficial.model.HonorGuestModel;
import cn.bravelix.perofficial.ui.intermediary.HonorGuestListIntermediary;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.licaishi.R;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

/**
 * @description: 大V大直播 荣誉嘉宾
 */
public class HonorGuestFragment extends BaseFragment {

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerView mListRv;
    private View mEmptyLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private HonorGuestListIntermediary mIntermediary;

    /**
     * Starts as "" until onAttach or setVideoId sets it; a bundle without "video_id" replaces it
     * with null.
     */
    private String mVideoId = "";

    @Override
    public void initData() {
        isInit = true;
        mListRv = (RecyclerView) contentView.findViewById(R.id.rv_guests);
        // This layout may be absent, which is why the show and hide helpers return early when it
        // is null.
        mEmptyLayout = findViewById(com.android.uilib.R.id.empty_layout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mListRv.setLayoutManager(mLayoutManager);
        mIntermediary = new HonorGuestListIntermediary(getActivity());
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        // The intermediary gets the adapter back, so the two point at each other before any data
        // arrives.
        mIntermediary.setAdapter(mAdapter);
        mListRv.setAdapter(mAdapter);
        // The list starts visible and the empty view hidden while the first request runs.
        hideEmptyLayout();
        loadData();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_live_guest;
    }

    /**
     * Loads right away; the success callback uses mIntermediary, so initData must already have
     * run.
     */
    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a present bundle overrides the default id.
        if (getArguments() != null) {
            mVideoId = getArguments().getString("video_id");
        }
    }

    private void showEmptyLayout() {
        if (mEmptyLayout == null) {
            return;
        }
        // INVISIBLE keeps the list's space in the layout, while hideEmptyLayout uses GONE so the
        // empty view takes no space.
        mListRv.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyLayout() {
        if (mEmptyLayout == null) {
            return;
        }
        mListRv.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    private void loadData() {
        LiveApi.getBigLiveGuests(HonorGuestFragment.class.getSimpleName(), this, getActivity(), mVideoId, new HttpCallback<List<HonorGuestModel>>() {
            @Override
            public void onSuccess(List<HonorGuestModel> guests) {
                // A null list and an empty list both show the empty layout; the intermediary keeps
                // its previous data, now hidden.
                if (guests == null || guests.isEmpty()) {
                    showEmptyLayout();
                } else {
                    hideEmptyLayout();
                    mIntermediary.setData(guests);
                }
            }

            @Override
            public void onFailure(int error_code, String msg) {
                // A NET_CONNECTION_EMPTY failure shows the empty layout instead of the reload
                // layout.
                if (error_code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout();
                } else {
                    showReloadLayout(v -> {
                        // The content layout is restored before the retry, so a successful result
                        // becomes visible again.
                        showContentLayout();
                        loadData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        });
    }

    @Override
    public void reloadData() {
        loadData();
    }
}
