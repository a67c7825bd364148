/*
 * Shows planner search results in the BaseSearchFragment list. Only refresh issues a request;
 * loadMore just removes the footer view from the adapter, so the list holds what the refresh
 * returned. The response is a combined VMSearchModel whose planner_list supplies the rows, and the
 * footer follows the same 15-item rule as the Q&A list.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.STopicLcsAdapter;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi_library.model.VMSearchModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

/**
 * 理财师
 */
public class SearchLcsFragment extends BaseSearchFragment  {


    @Override
    public void loadMore() {
        mAdapter.removeFooter(footerView);
    }

    @Override
    public void refresh() {
        search(true,true,searchKey);
    }

    @Override
    public BaseIntermediary getIntermediary() {
        return new STopicLcsAdapter(getContext());
    }


    @Override
    public void search(final boolean isref, final boolean isshow_pd, String key) {
        SearchApis.searchNew(SearchAskFragment.class.getSimpleName(), key, getActivity()
                , page, "15", null, 4, "1", new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if(isref&&isshow_pd){
                            dismissProgressBar();
                        }
                        page++;
                        VMSearchModel vmUserModel = (VMSearchModel) o;
                        // Any missing level, whether the model, planner_list or its data, ends the
                        // callback with the view left as it was.
                        if (vmUserModel == null || vmUserModel.getPlanner_list() == null
                                || vmUserModel.getPlanner_list().getData() == null) {
                            return;
                        }
                        List<MUserModel> data = (List<MUserModel>) vmUserModel.getPlanner_list().getData();
                        if (data != null && data.size() > 0) {
                            data_size=data.size();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A page of 15 or more keeps the load-more text; fewer, such as 6,
                            // puts the footer into the all-loaded state.
                            if(data.size()<15){
                                footerUtil.setLoading(false);
                            }else{
                                footerUtil.setLoading(true);
                            }
                            if(isref){
                                mBaseIntermediary.refreshData(data);
                            }else{
                                footerUtil.setLoading(false);
                                mBaseIntermediary.addData(data);
                            }
                            if(data.size()>=15){
                                footerUtil.showLoadMoreText();
                            }else {
                                footerUtil.setFooterState(0,"已加载全部");
                            }
                        }else {
                            // An empty refresh shows the empty layout; an empty non-refresh
                            // response changes nothing.
                            if(isref){
                                showEmptyLayout("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Unlike the refresh check on success, every failure shows the server
                        // message in the empty layout; progress is dismissed only while isInit is
                        // set.
                        dealFailure(s);
                        if(isInit) {
                            dismissProgressBar();
                        }
                    }
                });
    }




    /**
     * 初始化失败处理
     */
    private void dealFailure(String msg) {
        showEmptyLayout(msg);
    }


}
