/*
 * Lists evaluations page by page, using the list, filter fields and page counter inherited from
 * the base evaluate-detail fragment, and opens an item's detail screen on tap. loadData, loadMore
 * and reloadData all go through getDataFromNet. That method resets or keeps the page counter and
 * requests 15 items. On reply it fills the list, shows an empty or error layout, or sends an
 * expired visitor to login.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.uilib.listview.ListBaseAdapter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.EvaluateApi;
import com.sina.licaishi.ui.activity.ViewEvaluateItemDetailActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import com.sina.licaishi.ui.adapter.ViewEvaluateAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.EvaluateDetailItemModel;
import com.sina.licaishilibrary.model.EvaluateModel;
import com.sina.licaishilibrary.model.EvaluatePageDataModel;
import com.sina.licaishilibrary.ui.fragment.EvaluateDetailFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

public class ViewEvaluateDetailFragment extends EvaluateDetailFragment {
    ViewEvaluateAdapter mAdapter;

    @Override
    protected ListBaseAdapter getAdapter() {
        // Kept in mAdapter so that item clicks can read the model of the tapped row.
        mAdapter = new ViewEvaluateAdapter(getActivity(), u_type, false);
        return mAdapter;
    }

    @Override
    protected void changeAdapterItem(String info_id) {
    }

    @Override
    protected void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is used directly as the adapter index. The detail screen receives the row's id
        // along with the inherited relation_type and u_type.
        EvaluateDetailItemModel detailItemModel = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ViewEvaluateItemDetailActivity.class);
        intent.putExtra("gradeCmn_id", detailItemModel.getGradeCmn_id());
        intent.putExtra("relation_type", relation_type);
        intent.putExtra("u_type", u_type);
        startActivity(intent);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // A load always restarts from page 1; isRefresh only decides whether the progress bar is
        // shown.
        getDataFromNet(true, isRefresh);
    }

    @Override
    public void loadMore() {
        // Keeps page as the last non-empty reply left it, so the following page is fetched.
        getDataFromNet(false, false);
    }

    @Override
    public void reloadData() {
        getDataFromNet(true, true);
    }

    /**
     * 从服务器上获取数据
     *
     * @param isref    是否刷新
     * @param isNeedPD 是否显示进度条
     */
    public void getDataFromNet(final boolean isref, final boolean isNeedPD) {
        // Only a refresh resets page to 1; loading more reuses the current value.
        if (isref) {
            if (isNeedPD) {
                showProgressBar();
            }
            page = 1;
        }
        // Requests the current page, 15 items per page, filtered by the inherited type, relation,
        // user-type and grade fields.
        EvaluateApi.getEvaluateDetailList(ViewEvaluateDetailFragment.class.getSimpleName(), type, relation_id, u_type, grade_type, page, 15, new VolleyCallback<EvaluateModel>() {
            @Override
            public void onSuccess(EvaluateModel model) {
                dismissProgressBar();
                if (model != null && model.getData() != null) {
                    if (model.getCode() == 0) {
                        EvaluatePageDataModel page_data = model.getData().getPage_data();
                        if (page_data != null) {
                            List<EvaluateDetailItemModel> data = page_data.getData();
                            if (data != null && data.size() > 0) {
                                // Page advances only when a reply has items; for example, after
                                // page 1 arrives it becomes 2 for the next loadMore.
                                page++;
                                setData(data, isref, isNeedPD);
                                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                                    smartRefreshLayouts.finishRefresh(true);
                                }
                            } else {
                                // An empty first page means there are no evaluations at all, so
                                // the empty layout is shown. An empty later page only ends paging.
                                if (page <= 1) {
                                    showEmptyLayout("暂无评价", "", R.drawable.icon_ask_empty);
                                }
                                listView.loadFinish();
                            }
                        } else {
                            showEmptyLayout("暂无评价", "", R.drawable.icon_ask_empty);
                        }

                    } else if(UserUtil.isVisitor(model.getCode())){
                        turn2LoginActivity();
                    }else{
                        showEmptyLayout("网络异常", "请点击刷新", R.drawable.common_empyt_lion);
                    }
                    // Ends the pull-to-refresh animation for every non-null reply that carries
                    // data, whatever its code.
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On any request failure, paging stops and the network error layout is shown.
                listView.loadFinish();
                dismissProgressBar();
                showEmptyLayout("网络异常", "请点击刷新", R.drawable.common_empyt_lion);
            }
        });
    }
    /**
     * 登陆
     */
    public void turn2LoginActivity() {
        // Logs out before opening the login screen, and shows a toast saying the authorization has
        // expired.
        UserUtil.logout(getActivity());
        ToastUtil.showToast(LCSApp.getInstance(), "授权过期");
        Intent intent = new Intent(getActivity(), FastLoginActivity.class);
        startActivity(intent);
    }
}
