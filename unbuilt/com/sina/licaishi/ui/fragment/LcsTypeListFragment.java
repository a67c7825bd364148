package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.model.LcsAddOrDelModule;
import com.sina.licaishi.model.LcsTypeListModel;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.adapter.LcsTypeAdapter;
import com.sina.licaishi.ui.adapter.PlannerListAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LcsTypeListFragment extends BaseFragment {
    private ListView listLcsType;
    private SmartRefreshLayout smartRefreshLayouts;
    private LinearLayout empty_layout;
    private LcsTypeAdapter adapter;
    private int lcsListType;
    public static String LCS_LIST_TYPE = "lcs_list_type";
    private View footerView;
    private FooterUtil footerUtil;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_lcs_type_list;
    }

    /**
     * The type is read here, not in initData, because initData passes lcsListType into the
     * adapter. If the key is missing, lcsListType is 0.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            lcsListType = bundle.getInt(LCS_LIST_TYPE);
        }
    }

    /**
     * Delivered on the main thread. Any add/remove event shows the progress bar and reloads the
     * whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsAddOrDelModule lcsAddOrDelModule) {
        showProgressBar();
        reloadData();
    }

    @Override
    public void initData() {
        listLcsType = findViewById(R.id.list_lcs_type);
        smartRefreshLayouts = findViewById(R.id.swipe_refresh_lcs_type);
        empty_layout = findViewById(R.id.empty_layout);
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        // The footer is added before setAdapter; older ListView versions reject addFooterView
        // after an adapter is set. isSelectable false keeps the footer from acting as a clickable
        // row.
        listLcsType.addFooterView(footerView, null, false);
        adapter = new LcsTypeAdapter(new ArrayList<>(), getActivity(), new LcsTypeAdapter.FocusClickListener() {
            @Override
            public void onClick(int position) {
                // The focus action runs only when isToLogin returns false.
                if (!UserUtil.isToLogin(getActivity())) {
                    LcsTypeListModel listModel = adapter.getItem(position);
                    if (listModel != null) {

                        // Any is_fan value other than "0" means the user already follows this
                        // item. Removal goes through a confirmation popup, while adding happens at
                        // once.
                        if (!"0".equals(listModel.getIs_fan())) {
                            showPopWindow(listLcsType, position, "del");
                        } else {
                            addOrDelFocuse(position, listModel, "add");
                        }
                    }
                }
            }
        }, lcsListType);
        listLcsType.setAdapter(adapter);
        listLcsType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                LcsTypeListModel listModel = adapter.getItem(position);
                Intent i = new Intent(getActivity(), LcsPersonalHomePageActivity.class);
                i.putExtra("p_uid", listModel.getS_uid());
                // The tab_type extra is set only for types 3 and 4; other types open the page
                // without it.
                if (lcsListType == 3) {
                    i.putExtra("tab_type", "问答");
                } else if (lcsListType == 4) {
                    i.putExtra("tab_type", "计划");
                }

                startActivityForResult(i, 10001);
                LCSApp.getInstance().sensorStatisticEvent.l(listModel.getS_uid(), position + "");
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listLcsType.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, counting the footer, is visible. For example, first 5 +
                // visible 10 == total 15. Lists that fit on one screen match on the first call.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    footerUtil.setFooterState(0, "没有更多");
                }

            }
        });
        showProgressBar();
        reloadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returned activity, whatever the request or result code. The check
        // skips it before the view exists.
        if (contentView != null) {
            reloadData();
        }
    }

    private void addOrDelFocuse(final int txt_position, LcsTypeListModel listModel, String operationActionType) {
        showProgressBar();
        CommenApi.addAttention(PlannerListAdapter.class.getSimpleName(), operationActionType, listModel.getS_uid(), new VolleyCallback() {
            @Override
            public void onSuccess(Object list) {
                // The flag flips from its current value, not from operationActionType. An event
                // with code 9009 is posted only when the item moves to followed.
                if (!"0".equals(listModel.getIs_fan())) {
                    listModel.setIs_fan("0");
                } else {
                    listModel.setIs_fan("1");
                    //发送消息
                    org.greenrobot.eventbus.EventBus.getDefault().post(new com.pelrezo.framework.network.volley.c(9009, ""));
                }
                adapter.notifyDataSetChanged();
                //点击添加关注行为
                LCSApp.getInstance().sensorStatisticEvent.m(listModel.getS_uid(), txt_position + "");
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // On failure, is_fan is unchanged, so the row still shows the old state.
                dismissProgressBar();
            }
        });
    }

    private void showPopWindow(ViewGroup hookView, final int position, final String operationActionType) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lcs_un_focused, hookView, false);
        TextView tv_dialog_sure = layout.findViewById(R.id.tv_dialog_sure);
        TextView tv_dialog_cancle = layout.findViewById(R.id.tv_dialog_cancle);
        // Fills the screen and takes focus. The top area, view_dialog_top, stands in for "tap
        // outside" and dismisses the popup.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup's own views.
                return false;
            }
        });
        layout.findViewById(R.id.view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                popupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The item is fetched again by position when confirm is tapped, not when the popup
                // opened.
                LcsTypeListModel listModel = adapter.getItem(position);
                addOrDelFocuse(position, listModel, operationActionType);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // On older Android, a PopupWindow without a background does not react to outside touches
        // or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(hookView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void reloadData() {
        CommenApi.getLcsListByType(lcsListType, new VolleyCallback<List<LcsTypeListModel>>() {

            @Override
            public void onSuccess(List<LcsTypeListModel> vmLcsTypeModel) {
                // Results that arrive before initData has found the views are dropped.
                if (listLcsType == null) {
                    return;
                }
                dismissProgressBar();
                if (smartRefreshLayouts != null && smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }

                // A null or empty result hides the list and shows empty_layout. The adapter keeps
                // its previous data.
                if (vmLcsTypeModel != null && vmLcsTypeModel.size() > 0) {
                    empty_layout.setVisibility(View.GONE);
                    listLcsType.setVisibility(View.VISIBLE);
                    adapter.setmDatas(vmLcsTypeModel);
                } else {
                    empty_layout.setVisibility(View.VISIBLE);
                    listLcsType.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (listLcsType == null) {
                    return;
                }
                dismissProgressBar();
                // Failure runs the same progress and refresh teardown as success, but leaves the
                // current list and visibility unchanged.
                if (smartRefreshLayouts != null && smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });


    }


}
