/*
 * Shows a dated news feed in a RecyclerView, loading pages of 15 items through DiscoverApis and
 * handing the merged list to TopLinIntermediary for display. loadTopLineData is the one entry
 * point for network loads. A refresh requests "f" with an empty cursor, and a load-more requests
 * "b" with the id of the last item of the previous page. setdata puts one date row before the
 * first item of each calendar day, keeping mList and nowdate across pages. A scroll listener keeps
 * a sticky date header in step with the rows under it. dialogManager.isLoading() stops a new load
 * while a refresh is still running.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.model.DiscoverTopLinModel;
import com.sina.licaishi_discover.sections.modiary.TopLinIntermediary;
import com.sina.licaishi_discover.sections.utils.Contants;
import com.sina.licaishi_discover.sections.view.DialogManager;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Lcs_Discover_new_fragment extends BaseFragment {
    private RecyclerViewHeaderFooterAdapter mAdapter;

    private FooterUtil footerUtil;
    private View footerView;
    public TextView tvStickyHeaderView;
    /**
     * data_size and getList hold the size and contents of the most recent non-empty page. A
     * load-more uses the id of getList.get(data_size - 1) as its cursor, and 0 means start from
     * the newest item.
     */
    private int data_size = 0;
    private List<DiscoverTopLinModel.DataBean> getList = new ArrayList<>();
    /**
     * Full display list, with the date rows inserted between items. It is cleared only by a
     * refresh in setdata, so load-more pages are appended to it.
     */
    private List<DiscoverTopLinModel.DataBean> mList = new ArrayList<>();
    public SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView lcs_news_recycleview;
    private TopLinIntermediary topLinIntermediary;
    /**
     * Date string of the last date row added. It is kept across load-more pages, so a page that
     * continues the same day gets no second date row.
     */
    private String nowdate;
    private TextView tvSource;
    private DialogManager dialogManager;
    private ProgressLayout progressLayout;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_discover_news_fragment;
    }

    @Override
    public void initData() {
        lcs_news_recycleview = (RecyclerView) findViewById(R.id.lcs_discover_news_recycleview);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.lcs_discover_news_swiprefreshlayout);
        //禁用刷新功能
        smartRefreshLayouts.setEnableRefresh(false);
        tvStickyHeaderView = (TextView) findViewById(R.id.tv_dis_time);
        tvSource = (TextView) findViewById(R.id.text_source);

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        dialogManager = new DialogManager(getContext());
        initView();
        // First load shows the loading dialog; data_size is still 0, so the cursor is empty.
        loadTopLineData(true, true);
    }

    private void initView() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting data_size before the call empties the cursor, so the refresh fetches
                // the newest page instead of paging on from the old one.
                data_size = 0;
                tvStickyHeaderView.setVisibility(View.GONE);
                loadTopLineData(true, false);
            }
        });
        smartRefreshLayouts.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadTopLineData(false, false);
            }
        });
        lcs_news_recycleview.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToTop(recyclerView)) {
                    lcs_news_recycleview.setEnabled(true);
                } else {
                    lcs_news_recycleview.setEnabled(false);
                }
                // Probes the row at half the header's width and 5px down, which is the row at the
                // top of the list. Any row with a content description supplies the text the sticky
                // header shows.
                View view = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, 5f);
                if (view != null && view.getContentDescription() != null) {
                    tvStickyHeaderView.setVisibility(View.VISIBLE);
                    tvStickyHeaderView.setText(String.valueOf(view.getContentDescription()));
                }
                // Probes the row just below the header's bottom edge. For a row tagged 21 whose
                // top is still positive, the header moves by top minus header height. For example,
                // with a header 40 high and a row top of 30, translationY is -10, so the incoming
                // row pushes the header up. At top 0 or less, or for a row tagged 31, the header
                // snaps back to 0.
                View viewnext = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, tvStickyHeaderView.getMeasuredHeight() + 1);
                if (viewnext != null && viewnext.getTag() != null) {
                    int type = (int) viewnext.getTag();
                    int dealtY = viewnext.getTop() - tvStickyHeaderView.getMeasuredHeight();
                    if (type == 21) {
                        if (viewnext.getTop() > 0) {
                            tvStickyHeaderView.setTranslationY(dealtY);
                        } else {
                            tvStickyHeaderView.setTranslationY(0);
                        }
                    } else if (type == 31) {
                        tvStickyHeaderView.setTranslationY(0);
                    }
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
            }

            // True when the list is scrolled to the very top (offset 0 or less); false for a null
            // view.
            protected boolean isSlideToTop(RecyclerView rv) {
                return rv != null && rv.computeVerticalScrollOffset() <= 0;
            }
        });
        // The intermediary starts with an empty list and is given the refresh layout and, below,
        // the adapter that wraps it.
        topLinIntermediary = new TopLinIntermediary(getContext(), new ArrayList<DiscoverTopLinModel.DataBean>(), smartRefreshLayouts);
        mAdapter = new RecyclerViewHeaderFooterAdapter(getContext(), topLinIntermediary);
        lcs_news_recycleview.setLayoutManager(mAdapter.getCustomLinearLayoutManager());
        topLinIntermediary.setAdapter(mAdapter);
        lcs_news_recycleview.setAdapter(mAdapter);

        // Retry from the error state shows the content again and goes through reloadData, which
        // resets the cursor before refreshing.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressLayout.showContent();
                reloadData();
            }
        });
    }

    private void loadTopLineData(final boolean isRefresh, final boolean isInit) {
        // The loading dialog acts as a lock. While a refresh shows it, every further call returns
        // at once; a load-more never shows it, so it does not block itself.
        if (dialogManager.isLoading()){
            return;
        }

        if (isRefresh) {
            dialogManager.showLoading(true);
            // RefreshEvent(true) at the start is matched by RefreshEvent(false) in both callbacks.
            EventBus.getDefault().post(new RefreshEvent(true));
        }

        String ids = "";
        if (data_size == 0) {
            ids = "";
        } else {
            // For example, after a 15-item page the cursor is the id of getList.get(14). "f" or
            // "b" selects refresh or load-more, and "15" is the page size.
            ids = "" + getList.get(data_size - 1).getId();
        }
        DiscoverApis.getHomeDiscoverTopLin(Lcs_Discover_new_fragment.class.getSimpleName(), this, getActivity(), ids, isRefresh ? "f" : "b", "15", new HttpCallback<DiscoverTopLinModel>() {

            @Override
            public void onSuccess(DiscoverTopLinModel response) {
                // Every result, whether from a refresh or a load-more, sets Contants.isOver and
                // posts RefreshEvent(false).
                Contants.isOver = true;
                EventBus.getDefault().post(new RefreshEvent(false));
                if (isRefresh) {
                    // The progress layout is switched back to content only when nothing is
                    // displayed yet.
                    if (mList.size() == 0) {
                        progressLayout.showContent();

                    }
                }
                dialogManager.dismissLoading();
                // Only a non-empty page moves the cursor. A null or empty page leaves data_size
                // and getList unchanged, so the next load-more sends the same id again.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    data_size = response.getData().size();
                    getList = response.getData();
                    smartRefreshLayouts.finishRefresh(true);
                    if (isRefresh) {
                        // The whole refresh response is saved as JSON under common type 11, which
                        // CacheDataTask reads back.
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().saveCommonType(11, JsonUtil.toJson(response));

                        // 执行属于刷新的操作
                        setdata(response, true, false);
                    } else {
                        smartRefreshLayouts.finishLoadMore();
                        setdata(response, false, false);
                    }
                } else if (!isRefresh) {
                    smartRefreshLayouts.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int errType, String errMsg) {
                Contants.isOver = true;
                EventBus.getDefault().post(new RefreshEvent(false));
                // A failed refresh shows the error layout only when nothing is displayed, and
                // dismisses the dialog that guards loadTopLineData. A failed load-more leaves the
                // cursor as it was, so the next attempt repeats it.
                if (isRefresh) {
                    smartRefreshLayouts.finishRefresh(true);
                    ToastUtil.show("网络异常，无法刷新");
                    if (mList.size() == 0) {
                        progressLayout.showError();
                    }
                    dialogManager.dismissLoading();
                } else {
                    smartRefreshLayouts.finishLoadMore();
                    ToastUtil.show("网络异常，加载失败");
                }
            }
        });
    }

    @Override
    public void reloadData() {
        // 回到页面顶，并刷新数据
        if (tvStickyHeaderView != null) {
            data_size = 0;
            tvStickyHeaderView.setVisibility(View.GONE);
            loadTopLineData(true, false);
            lcs_news_recycleview.scrollToPosition(0);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent msg) {
    }

    /**
     * isrefrash clears the list and resets nowdate. isinit skips the banner's animation and its
     * delayed hide; the only call that passes it, from CacheDataTask, does not refresh, so the
     * banner is not shown then. The date grouping below runs in every case.
     */
    private void setdata(DiscoverTopLinModel response, boolean isrefrash, boolean isinit) {
//如果是刷新，进行相应刷新操作
        if (isrefrash) {
            nowdate = null;
            mList.clear();
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText("已为您获取最新内容");
            if (!isinit) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alp_source_top_lin);
                tvSource.setAnimation(animation);
                // The banner is hidden 1000 ms after it appears.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tvSource.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
//对获取数据进行处理，同一天的数据前只插入一个日期条目
        if (response != null && response.getData().size() > 0) {
            // Grouping example: items from day A, A, then B become [date A, item (isone 0), item
            // (isone 1), date B, item (isone 0)]. Every real item gets type "1", and every date
            // row gets type "0" with the date as both content and condata.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < response.getData().size(); i++) {
                    response.getData().get(i).setType("1");
                    // created_time is parsed as "yyyy-MM-dd HH:mm:ss" and reduced by
                    // DateUtils.formatDate. A new date row is added only when the result differs
                    // from nowdate.
                    if (nowdate == null || !nowdate.equals(cn.finalteam.toolsfinal.DateUtils.formatDate(sdf.parse(response.getData().get(i).getCreated_time())))) {
                        nowdate = cn.finalteam.toolsfinal.DateUtils.formatDate(sdf.parse(response.getData().get(i).getCreated_time()));
                        DiscoverTopLinModel.DataBean da = new DiscoverTopLinModel.DataBean();
                        da.setType("0");
                        da.setContent(nowdate);
                        da.setCondata(nowdate);
                        mList.add(da);

                        response.getData().get(i).setIsone(0);
                        response.getData().get(i).setCondata(nowdate);
                        mList.add(response.getData().get(i));
                    } else {
                        response.getData().get(i).setIsone(1);
                        response.getData().get(i).setCondata(nowdate);
                        mList.add(response.getData().get(i));
                    }
                }

            } catch (ParseException e) {
                // A bad created_time stops the loop partway through the page. Rows added before it
                // stay, and refreshData still runs with the partial list.
                e.printStackTrace();
            }
        }
        // The whole accumulated mList is passed each time, not just the new page.
        topLinIntermediary.refreshData(mList);
    }

    @Override
    public void scrollToTop() {
        if (lcs_news_recycleview != null) {
            // The list scrolls smoothly to the top while a refresh starts. The loading-dialog
            // check drops that refresh if one is already running.
            lcs_news_recycleview.smoothScrollToPosition(0);
            data_size = 0;
            tvStickyHeaderView.setVisibility(View.GONE);
            loadTopLineData(true, false);
        }
    }

    /**
     * Reads the JSON cached under type 11 on a background thread and returns null when none is
     * stored. onPostExecute then hands it to setdata as a non-refresh initial load, so it is
     * appended to mList without clearing it.
     */
    class CacheDataTask extends AsyncTask<String, Integer, DiscoverTopLinModel> {

        @Override
        protected DiscoverTopLinModel doInBackground(String... params) {
            String value = ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().getCommonType(11);
            if (!TextUtils.isEmpty(value)) {
                DiscoverTopLinModel response = (DiscoverTopLinModel) JsonUtil.fromJson(value, new TypeToken<DiscoverTopLinModel>() {
                }.getType());
                return response;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DiscoverTopLinModel response) {
            if (response != null) {
                setdata(response, false, true);
            }
        }
    }
}
