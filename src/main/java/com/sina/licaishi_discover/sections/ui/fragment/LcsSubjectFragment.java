/*
 * Shows a subject list: a header row built from the special list, an article section marker, then
 * paged articles, fed through LcsReCommendIntermediary wrapped in a header/footer adapter.
 * getSubjects requests page currentPage. A refresh resets paging to 1, re-enables load-more,
 * removes the footer and rebuilds datas. Later pages are appended to articleList and datas, and
 * when the article total plus 2 equals datas.size() a "no more" footer is added and load-more is
 * disabled. currentPage advances after every successful response. Praise events update a single
 * item in place.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.NoMoreUtil;
import com.android.uilib.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.sections.utils.Contants;
import com.sina.licaishi_discover.sections.view.DialogManager;
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.model.HomeSubjectModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专题列表fragment
 */

public class LcsSubjectFragment extends BaseFragment {

    private RecyclerViewHeaderFooterAdapter lcsHomeSubjectAdapter;
    private RecyclerView recyclerView;
    /**
     * Every displayed row: the "subject_header" row, the "subject_ARTICLE" marker when there are
     * articles, then the articles in order.
     */
    private List<ReCommendModel> datas;
    /**
     * Articles only. It stays null until a refresh returns a non-empty article list, and load-more
     * results are appended only once it is set.
     */
    private List<ReCommendModel> articleList;
    private ProgressLayout progressLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, is reset to 1 by each refresh, and grows after every
     * success even when nothing was appended.
     */
    private int currentPage = 1;
    private DialogManager dialogManager;
    private LcsReCommendIntermediary lcsReCommendIntermediary;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_home_subject;
    }

    @Override
    public void initData() {
        initView();

        getSubjects(true);
    }


    private void initView() {
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogManager = new DialogManager(getContext());

        lcsReCommendIntermediary = new LcsReCommendIntermediary(getActivity(), new ArrayList<ReCommendModel>());
        lcsReCommendIntermediary.setFrom(7);
        lcsHomeSubjectAdapter = new RecyclerViewHeaderFooterAdapter(getContext(), lcsReCommendIntermediary);
        lcsReCommendIntermediary.setAdapter(lcsHomeSubjectAdapter, recyclerView);
        recyclerView.setAdapter(lcsHomeSubjectAdapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getSubjects(false);
            }
        });

        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressLayout.showContent();
                reloadData();
            }
        });
    }

    @Override
    public void reloadData() {
        // Only this path passes isPullRefresh true, so only a user reload shows the new-data
        // toast.
        getSubjects(true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsPraiseEvent event) {
        /**
         * 刷新点赞
         */
        if (event != null && event.type == 1) {
            lcsReCommendIntermediary.changeItemData(event.position, event.is_praise);
        }
    }

    private void getSubjects(boolean refresh) {
        getSubjects(refresh, false);
    }

    private void getSubjects(final boolean refresh, final boolean isPullRefresh) {
        // Does nothing when detached or before initView has created the dialog manager.
        if (getContext() == null) return;
        if (dialogManager == null) return;
        if (refresh) {
            /**
             * 刷新处理加载效果 & 重置分页初始值
             */
            dialogManager.showLoading(true);
            EventBus.getDefault().post(new RefreshEvent(true));
            // Resets paging and load-more state before the request so that the reply fills page 1.
            currentPage = 1;

            /**
             * 重置加载状态
             */
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);

            /**
             * 移除"没有更多"底部视图
             */
            if (lcsHomeSubjectAdapter.getFootersSize() > 0) {
                lcsHomeSubjectAdapter.removeFooter(lcsHomeSubjectAdapter.getFooter(0));
            }
        }
        DiscoverApis.getSubjects("LcsSubjectFragment", getActivity(), String.valueOf(currentPage), new VolleyCallback<HomeSubjectModel>() {
            @Override
            public void onSuccess(HomeSubjectModel result) {
                if (getContext() == null) return;
                if (dialogManager == null) return;
                Contants.isOver = true;
                if (refresh) {
                    progressLayout.showContent();
                    dialogManager.dismissLoading();
                    if (isPullRefresh) {
                        ToastUtil.showNewData(getContext());
                    }
                    EventBus.getDefault().post(new RefreshEvent(false));
                    // A refresh rebuilds the list only when both the article object and the
                    // special list are present. Otherwise the old rows stay, though loading is
                    // still dismissed.
                    if (result != null && result.getArticle() != null && result.getSpecialList() != null) {
                        if (datas != null) {
                            datas.clear();
                        } else {
                            datas = new ArrayList<>();
                        }
                        ReCommendModel specialModel = new ReCommendModel();
                        specialModel.type = "subject_header";
                        specialModel.specialList = result.getSpecialList();
                        // The header always sits at index 0. The article marker goes to index 1
                        // and is added only when the article list is non-empty.
                        datas.add(0, specialModel);
                        if (result.getArticle() != null && result.getArticle().getList() != null && result.getArticle().getList().size() != 0) {
                            ReCommendModel articleModel = new ReCommendModel();
                            articleModel.type = "subject_ARTICLE";
                            datas.add(1, articleModel);
                            articleList = result.getArticle().getList();
                            datas.addAll(result.getArticle().getList());
                        }
                        lcsReCommendIntermediary.refreshData(datas, refresh);
                    }
                } else if (result != null && result.getArticle() != null && result.getArticle().getList() != null && articleList != null) {
                    refreshLayout.finishLoadMore();
                    articleList.addAll(result.getArticle().getList());
                    datas.addAll(result.getArticle().getList());
                    // Passes only the new page with refresh false, so the intermediary appends it
                    // instead of replacing the list.
                    lcsReCommendIntermediary.refreshData(result.getArticle().getList(), refresh);
                    /**
                     * 判断全部展示完毕
                     */
                    if ((result.getArticle().getTotal() + 2) == datas.size()) {
                        refreshLayout.resetNoMoreData();
                        lcsHomeSubjectAdapter.addFooter(new NoMoreUtil(getContext()).getView());
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Runs for refreshes and load-mores alike, so the page after a refresh of page 1
                // is 2.
                currentPage++;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (getContext() == null) return;
                if (dialogManager == null) return;
                Contants.isOver = true;
                // currentPage is not advanced on failure, so the next attempt requests the same
                // page. Only a refresh shows the error page.
                if (refresh) {
                    progressLayout.showError();
                    EventBus.getDefault().post(new RefreshEvent(false));
                    dialogManager.dismissLoading();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
