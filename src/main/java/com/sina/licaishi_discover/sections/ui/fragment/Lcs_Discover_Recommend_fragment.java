/*
 * Shows a pull-to-refresh, endlessly scrolling feed of discovery items loaded through
 * DiscoverApis. On first display a background task reads the last saved first page from the
 * common-type cache under key 15 and shows it if it has items, then always requests a fresh first
 * page; each successful refresh with items writes the whole response back under that same key.
 * Further pages are requested when the scroll listener reports the bottom, guarded by isloadmore.
 * Items are converted off the main thread into typed payloads before reaching the
 * DiscoverMomentIntermediary, and EventBus pay results update matching items.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.PayResultEvent;
import com.sina.licaishi_discover.model.DiscoverModel;
import com.sina.licaishi_discover.model.MDiscoverItemModel;
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverMomentIntermediary;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Lcs_Discover_Recommend_fragment extends BaseFragment {

    public SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    private FooterUtil footerUtil;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private View footerView;
    private int data_size = 0;
    private DiscoverMomentIntermediary discoverMomentIntermediary;
    /**
     * Holds the first page read from the cache by CacheDataTask before it is handed to
     * addDateToAdapter.
     */
    private List<MDiscoverItemModel> list;
    /**
     * Paging cursor: the pub_time of the last item received, sent with the next request; it is
     * cleared before every refresh so a first-page request carries no cursor.
     */
    private String pub_time = "";
    /**
     * Page number sent with the next request; reset to 1 on refresh and incremented on every
     * successful response, including empty ones.
     */
    private int page = 1;
    /**
     * Set false when a bottom-triggered load starts and true again when a page is delivered or a
     * load-more fails; after an empty response it stays false, so onBottom fetches nothing more
     * until a later delivery re-arms it.
     */
    boolean isloadmore = true;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_discover_recommend_fragment;
    }

    @Override
    public void initData() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.discover_recommend_swiprefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.discover_recommend_recycleview);
        initview();
        showProgressBar();
        // Paging is driven by the RecyclerView scroll listener's onBottom, so the refresh layout's
        // own load-more is turned off.
        smartRefreshLayouts.setEnableLoadMore(false);
        // The cache task must finish before the first network refresh, because that refresh is
        // started from its onPostExecute.
        new CacheDataTask().execute();

    }

    private void initview() {

        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh passes isshow_pd false, so it never dismisses the progress bar on
                // success.
                data_size = 0;
                pub_time = "";
                getMomentList(true, false);
            }
        });
        //设置竖直方向的recyclerView
        mLayoutManager = new LinearLayoutManager(getContext());
        //数据适配器
        discoverMomentIntermediary = new DiscoverMomentIntermediary(getActivity(), 2);
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the RecyclerView enabled only while its vertical scroll offset is zero or
                // less, that is, at the very top.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Clearing the flag before the request stops repeated bottom events from starting
                // overlapping load-more calls.
                if (isloadmore) {
                    isloadmore = false;
                    footerUtil.setLoading(true);
                    getMomentList(false, false);
                }

            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView != null) {
                    return recyclerView.computeVerticalScrollOffset() <= 0;
                }
                // A null view counts as not at the top.
                return false;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        // The header/footer adapter wraps the intermediary, and the intermediary is given the
        // adapter back so it can notify changes through it.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, discoverMomentIntermediary);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        discoverMomentIntermediary.setAdapter(mAdapter);
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * isref selects a first-page refresh (page reset to 1) versus a next-page load; isshow_pd is
     * true only for the initial load, which must dismiss the progress bar on success.
     */
    private void getMomentList(final boolean isref, final boolean isshow_pd) {
        if (isref) {
            page = 1;
        }
        DiscoverApis.getHomeDiscoverListNew(Lcs_Discover_Recommend_fragment.class.getName(), "discovery", getActivity(), pub_time, "15", "" + page + "", new VolleyCallback<DiscoverModel>() {
            @Override
            public void onSuccess(DiscoverModel result) {
                // Advances even when the response is empty; a refresh resets it to 1 anyway.
                page++;
                if (isref) {
                    if (isshow_pd) {
                        dismissProgressBar();
                    }
                }
                // A null or empty result ends the refresh and shows the all-loaded footer instead
                // of touching the list.
                if (result != null && result.discovery != null && result.discovery.size() > 0) {
                    List<MDiscoverItemModel> list = result.discovery;
                    if (isref) {
                        // Only refreshes are cached, so the cache always holds the most recent
                        // first page that had items.
                        ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().saveCommonType(15, JsonUtil.toJson(result));
                    }
                    addDateToAdapter(list, isref);
                } else {
                    smartRefreshLayouts.finishRefresh(true);
                    footerUtil.setLoading(false);
                    footerUtil.setFooterState(0, "已加载全部");
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // Dismissed on every failure, since the initial load may still be showing it.
                dismissProgressBar();
                if (isref) {
                    smartRefreshLayouts.finishRefresh(true);
                    ToastUtil.showToast("网络异常，无法刷新");
                } else {
                    footerUtil.setLoading(false);
                    footerUtil.showLoadMoreText();
                    // Re-armed so the next bottom event retries the same page and cursor.
                    isloadmore = true;
                    ToastUtil.showToast("网络异常，加载失败");
                }
            }
        });
    }

    /**
     * Both callers pass a non-empty list, which the cursor read from its last element relies on.
     */
    private void addDateToAdapter(final List<MDiscoverItemModel> datas, final boolean isref) {
        pub_time = datas.get(datas.size() - 1).pub_time;
        smartRefreshLayouts.finishRefresh(true);
        // Each item's raw data is re-serialized to JSON and parsed into its concrete model in the
        // background, keeping that work off the UI thread.
        new AsyncTask<String, Integer, List<MDiscoverItemModel>>() {
            @Override
            protected List<MDiscoverItemModel> doInBackground(String... params) {
                List<MDiscoverItemModel> list = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    MDiscoverItemModel model = new MDiscoverItemModel();
                    model.type = datas.get(i).type;
                    model.pub_time = datas.get(i).pub_time;
                    model.source = datas.get(i).source;
                    model.other_info = datas.get(i).other_info;
                    // Types other than ask, view and ad are still added, but with data left null.
                    switch (datas.get(i).type) {
                        case "ask":
                            model.data = (MAskModel) JsonUtil.fromJson(JsonUtil.toJson(datas.get(i).data),
                                    new TypeToken<MAskModel>() {
                                    }.getType());
                            break;
                        case "view":
                            model.data = (MViewModel) JsonUtil.fromJson(JsonUtil.toJson(datas.get(i).data),
                                    new TypeToken<MViewModel>() {
                                    }.getType());
                            break;
                        case "ad":
                            model.data = (TalkTopModel) JsonUtil.fromJson(JsonUtil.toJson(datas.get(i).data),
                                    new TypeToken<TalkTopModel>() {
                                    }.getType());
                            break;
                    }
                    list.add(model);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<MDiscoverItemModel> lists) {
                super.onPostExecute(lists);
                if (datas != null && datas.size() > 0) {
                    //清空数据集合
                    if (isref) {
                        // A refresh replaces the list's contents, while a load-more appends.
                        discoverMomentIntermediary.refreshData(lists);
                        isloadmore = true;
                    } else {
                        footerUtil.setLoading(false);
                        discoverMomentIntermediary.addData(lists);
                        isloadmore = true;
                    }
                    //加载更多
                    footerUtil.setLoading(true);
                    footerUtil.showLoadMoreText();
                } else {
                    footerUtil.setLoading(false);
                    footerUtil.setFooterState(0, "已加载全部");
                }
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration when onStart runs again on the same instance;
        // the matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            Log.i("ZINK", "绑定");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            Log.i("ZINK", "解绑");
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the intermediary can update item states directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayResultEvent event) {
        int resultCode = event.resultCode;
        Intent data = (Intent) event.data;
        if (resultCode == 9) {//问股支付返回
            // A result without an Intent is ignored.
            if (data != null) {
                String q_id = data.getStringExtra("q_id");
                discoverMomentIntermediary.setAskStates(q_id);
            }
        } else if (resultCode == 18) {//观点支付返回
            if (data != null) {
                String v_id = data.getStringExtra("v_id");
                discoverMomentIntermediary.setViewStates(v_id);
            }
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    private static long resumetime = 0;

    @Override
    public void onResume() {
        super.onResume();
        resumetime = System.currentTimeMillis();
        // Elapsed milliseconds become whole minutes by integer division: 700000 ms gives 700 s,
        // then 11 minutes, which triggers a refresh, while 600000 ms gives exactly 10 and does
        // not.
        long resumeTime = resumetime - leavetime;//分钟
        resumeTime = (resumeTime / 1000 / 60);
        Log.e("ResumeTime", "" + resumeTime);
        // A leavetime of zero skips the refresh.
        if (resumeTime > 10 && leavetime != 0) {
            data_size = 0;
            pub_time = "";
            getMomentList(true, false);
        }
    }

    /**
     * Reads and parses the cached first page in the background, then starts the network refresh on
     * the main thread.
     */
    class CacheDataTask extends AsyncTask<String, Integer, DiscoverModel> {

        @Override
        protected DiscoverModel doInBackground(String... params) {
            String cacheJsonObject = ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().getCommonType(15);
            DiscoverModel result = null;
            if (!TextUtils.isEmpty(cacheJsonObject)) {
                result = (DiscoverModel) JsonUtil.fromJson(cacheJsonObject, new TypeToken<DiscoverModel>() {
                }.getType());
            }
            return result;
        }

        @Override
        protected void onPostExecute(DiscoverModel result) {
            // A cached page with items is shown at once as a refresh, replacing the list contents.
            if (result != null && result.discovery.size() > 0) {
                list = result.discovery;
                dismissProgressBar();
                addDateToAdapter(list, true);
            }
            // The network refresh runs whether or not cached data was shown, with isshow_pd true
            // so its success also dismisses the progress bar.
            pub_time = "";
            getMomentList(true, true);
        }
    }
}
