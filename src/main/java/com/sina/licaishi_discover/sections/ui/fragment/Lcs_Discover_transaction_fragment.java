/*
 * Shows a mixed feed of "plan" and "transaction" items with pull-to-refresh and load-more at the
 * bottom. At start it shows the JSON cached under common type 16, if any, then always fetches a
 * fresh first page. Each request passes the pub_time of the last item received as its cursor, with
 * a page size of 15. addDateToAdapter converts each item's data into a typed model on an
 * AsyncTask, then replaces or appends the adapter's data and updates the footer. The isloadmore
 * flag, shared by the scroll listener and the callbacks, allows only one load-more at a time.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.AsyncTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.DiscoverModel;
import com.sina.licaishi_discover.model.DiscoverTransactionModel;
import com.sina.licaishi_discover.model.MDiscoverItemModel;
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverTransactionadapter;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Lcs_Discover_transaction_fragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private int data_size = 0;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private List<MDiscoverItemModel> list;

    private FooterUtil footerUtil;
    private View footerView;
    private RecyclerView recyclerView;
    private DiscoverTransactionadapter discoverMomentIntermediary;
    /**
     * Paging cursor: the pub_time of the last item received. An empty string requests the newest
     * page.
     */
    private String pub_time = "";
    private int page = 1;
    /**
     * Cleared when a load-more starts; set again after data arrives or a request fails. After a
     * load-more that returns an empty page it stays false, so onBottom makes no more requests
     * until a refresh brings data.
     */
    boolean isloadmore = true;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_discover_transation_fragment;
    }

    @Override
    public void initData() {

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.discover_transation_swiprefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.discover_transation_recycleview);
        initview();
        showProgressBar();
        new CacheDataTask().execute();

    }

    private void initview() {
        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cursor is cleared before the request, so pull-to-refresh fetches the newest
                // page.
                data_size = 0;
                pub_time = "";
                getMomentList(true, false);
            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        discoverMomentIntermediary = new DiscoverTransactionadapter(getActivity());

        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the list is scrolled to the top, so a
                // downward drag mid-list just scrolls.
                if (isSlideToTop(recyclerView)) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Reaching the bottom starts at most one load-more: the flag is cleared before the
                // request and the footer shows loading.
                if (isloadmore) {
                    isloadmore = false;
                    footerUtil.setLoading(true);
                    getMomentList(false, false);
                }
            }

            protected boolean isSlideToTop(RecyclerView rv) {
                return rv != null && rv.computeVerticalScrollOffset() <= 0;
            }

        });
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, discoverMomentIntermediary);
        //添加加载更多时候所显示的Foot view
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        discoverMomentIntermediary.setAdapter(mAdapter);
        // The footer added here is the one footerUtil updates with loading, "load more" and "all
        // loaded" states.
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);

    }

    private void addDateToAdapter(final List<MDiscoverItemModel> datas, final boolean isref) {
        //获取最后一条数据的时间戳
        if (datas.size() > 0) {
            // The cursor moves to the last raw item before conversion starts, so the next request
            // pages on from this batch.
            pub_time = datas.get(datas.size() - 1).pub_time;
        }
        swipeRefreshLayout.setRefreshing(false);
        new AsyncTask<String, Integer, List<MDiscoverItemModel>>() { //指定3个泛型类型
            @Override
            protected List<MDiscoverItemModel> doInBackground(String... params) {
                List<MDiscoverItemModel> result = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    MDiscoverItemModel model = new MDiscoverItemModel();
                    model.type = datas.get(i).type;
                    model.pub_time = datas.get(i).pub_time;
                    // The untyped data of each item is serialized back to JSON and parsed as
                    // MPlanerModel for "plan" or DiscoverTransactionModel for "transaction". Any
                    // other type keeps its type and pub_time but its data is left unset.
                    switch (datas.get(i).type) {
                        case "plan":
                            model.data = (MPlanerModel) JsonUtil.fromJson(JsonUtil.toJson(datas.get(i).data), new TypeToken<MPlanerModel>() {
                            }.getType());
                            break;
                        case "transaction":
                            model.data = (DiscoverTransactionModel) JsonUtil.fromJson(JsonUtil.toJson(datas.get(i).data), new TypeToken<DiscoverTransactionModel>() {
                            }.getType());
                            break;
                        default:
                            break;
                    }
                    result.add(model);
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<MDiscoverItemModel> result) {
                super.onPostExecute(result);
                // A refresh replaces the adapter's data, and a load-more appends to it. Both paths
                // then set the footer to its load-more state and set isloadmore again. An empty
                // batch shows "已加载全部" instead.
                if (datas != null && datas.size() > 0) {
                    if (isref) {
                        discoverMomentIntermediary.refreshData(result);
                    } else {
                        footerUtil.setLoading(false);
                        discoverMomentIntermediary.addData(result);
                        isloadmore = true;
                    }
                    footerUtil.setLoading(true);
                    isloadmore = true;
                    footerUtil.showLoadMoreText();
                } else {
                    footerUtil.setLoading(false);
                    footerUtil.setFooterState(0, "已加载全部");

                }
            }
        }.execute();

    }


    private void getMomentList(final boolean isRefresh, final boolean showProgress) {
        if (isRefresh) {
            // A refresh resets page to 1. The request itself is paged only by pub_time.
            page = 1;
        }
        DiscoverApis.getHometransaction(Lcs_Discover_transaction_fragment.class.getName(), pub_time, "15", getActivity(), new VolleyCallback<DiscoverModel>() {
            @Override
            public void onSuccess(DiscoverModel response) {
                page++;
                if (isRefresh) {
                    if (showProgress){
                        dismissProgressBar();
                    }
                }
                if (response != null && response.data != null && response.data.size() > 0) {
                    List<MDiscoverItemModel> mDatas = response.data;
                    if (isRefresh) {
                        // Only a refresh response is cached, under common type 16, which
                        // CacheDataTask reads back at start.
                        ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().saveCommonType(16, JsonUtil.toJson(response));
                    }
                    addDateToAdapter(mDatas, isRefresh ? true : false);
                } else {
                    // An empty or null page stops the spinner and marks the footer "已加载全部".
                    // isloadmore is not set again here.
                    swipeRefreshLayout.setRefreshing(false);
                    footerUtil.setLoading(false);
                    footerUtil.setFooterState(0, "已加载全部");
                }
            }

            @Override
            public void onFailure(int errType, String errMsg) {
                // On failure the progress bar is always dismissed. A failed load-more restores the
                // footer and isloadmore, so the next onBottom retries with the same pub_time.
                dismissProgressBar();
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.show("网络异常，无法刷新");

                } else {
                    footerUtil.setLoading(false);
                    footerUtil.showLoadMoreText();
                    isloadmore = true;
                    ToastUtil.show("网络异常，加载失败");
                }
            }
        });
    }

    @Override
    public void reloadData() {

    }

    /**
     * Loads the cached JSON for type 16 on a background thread and returns null when nothing is
     * stored.
     */
    class CacheDataTask extends AsyncTask<String, Integer, DiscoverModel> {

        @Override
        protected DiscoverModel doInBackground(String... params) {
            String value = ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().getCommonType(16);
            if (!TextUtils.isEmpty(value)) {
                DiscoverModel response = (DiscoverModel) JsonUtil.fromJson(value, new TypeToken<DiscoverModel>() {
                }.getType());
                return response;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DiscoverModel response) {
            // Cached data is shown as a refresh and hides the progress bar early; the network
            // fetch below still always runs.
            if (response != null && response.data.size() > 0) {
                list = response.data;
                dismissProgressBar();
                addDateToAdapter(list, true);
            }
            // addDateToAdapter set pub_time from the cached items, so it is cleared here so that
            // the network refresh asks for the newest page rather than paging past the cache.
            pub_time = "";
            getMomentList(true, true);
        }
    }
}
