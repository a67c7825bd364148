/*
 * Shows one planner's views as a paged list with an optional header of view packages, inside a
 * drag-to-close layout. onCreate reads the extras, then initView binds the views and starts the
 * first load; its callback fills the list through setViewAndPkgListData or setViewListData,
 * depending on the requested info type. Paging state lives in page, total and isLoadingMore: the
 * scroll listener bumps page and requests more, and the failure callback rolls it back. Returning
 * from a view's detail screen refetches the package header through getNewData, and the empty-state
 * view reloads from page 1.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseNoActionBarActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.drag_layout.DraggerView;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.dragLayout.AttachUtil;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.android.uilib.widget.observablescrollview.ObservableListView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.model.VMPkgModel;
import cn.bravelix.perofficial.model.VMViewAndPkgListMode;
import cn.bravelix.perofficial.ui.adapter.BuyLookPointAdapter;
import com.sina.licaishi.ui.view.NoPersonalMoreLcsPkgLayout;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * @explain 观点列表（精选观点）
 */

@NBSInstrumented
public class PointIntermediaryActivity extends BaseNoActionBarActivity {

    private static final String TAG = "PointIntermediaryActivity";
    /**
     * Message codes for mHandler and for the completion handler passed to refreshData.
     */
    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;

    private TextView tvHeaderName;
    private TextView mListview_empty_text;
    private ObservableListView listView;
    private DraggerView dragger_view;
    private DragTopLayout dragTopLayout;
    private LinearLayout ll_empty;
    private ImageView iv_cancel;
    /**
     * Backing list for adapter; it comes from the first page's data and is afterwards cleared,
     * refilled or appended to in place.
     */
    private ArrayList<MViewModel> viewList;
    /**
     * Last page requested, 1-based; it is reset to 1 on every refresh result and stepped back when
     * an append fails.
     */
    private int page = 1;
    private BuyLookPointAdapter adapter;
    private MUserModel userModel;
    /**
     * Set while an append request is in flight so that the scroll listener does not start another.
     */
    private boolean isLoadingMore;
    private String p_uid;
    private FooterUtil footerUtil;

    /**
     * Total number of views the server reported on the latest success; paging stops once the list
     * holds that many rows.
     */
    private int total;

    /**
     * Refreshes the list and clears the load-more guard on GET_VIEWLIST_SUCC; other codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    adapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
            }
        }

    };
    private NoPersonalMoreLcsPkgLayout lcsPkg;
    private String info_trim;
    private int ItemType;//未加入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_intermediary);
        getIntentData();
        footerUtil = new FooterUtil(this);
        initView();
        ProgressDialogUtil.showLoading(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        // The header title is looked up here because it is filled from the extras right away: with
        // a name it reads "<name>的观点包", otherwise just "观点包".
        tvHeaderName = findViewById(R.id.tv_header_name);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userModel = (MUserModel) extras.getSerializable("userModel");
            p_uid = extras.getString("p_uid");
            info_trim = extras.getString("info_trim");
            ItemType =  extras.getInt("ItemType");
        }
        if (userModel != null) {
            tvHeaderName.setText((LcsUtil.isNull(userModel.getName()) ? "" : userModel.getName() + "的") + "观点包");
        }
    }

    private void initView() {
        listView = findViewById(R.id.scroll);
        iv_cancel = findViewById(R.id.iv_cancel);
        ll_empty = findViewById(R.id.ll_empty);
        mListview_empty_text = findViewById(com.android.uilib.R.id.listview_empty_text);
        setViewListener();
        // First load: progress bar shown, refresh type 0, page 1, using the info type from the
        // extras.
        loadData(true, 0, p_uid, page,info_trim,null);
        dragger_view = findViewById(R.id.dragger_view);
        listView.setScrollViewCallbacks(onObservableScrollViewCallbacks);
    }

    private ObservableScrollViewCallbacks onObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Slide-to-close is allowed only while the list is scrolled to the very top, so
            // dragging inside the list scrolls it instead of moving the window.
            dragger_view.setSlideEnabled(scrollY == 0);
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

    private void setViewListener() {
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dragger_view.closeActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                Log.d("CommenApi", "onScroll() called with: " +
                        "firstVisibleItem = [" + firstVisibleItem + "], visibleItemCount = [" + visibleItemCount + "], totalItemCount = [" + totalItemCount + "], total = [" + total + "]");

                // dragTopLayout is set only from outside through setDragTopLayout; while it is
                // fully collapsed (ratio 0), its touch handling is switched on only when the list
                // sits at its top.
                if (dragTopLayout != null && dragTopLayout.getRatio() == 0.0f) {
                    if (AttachUtil.isAdapterViewAttach(listView) == false) {
                        dragTopLayout.setTouchMode(false);
                    } else {
                        dragTopLayout.setTouchMode(true);
                    }
                }
                // Loads the next page when no append is running, the last visible row is within 5
                // of the end, the list is not empty and the server has more rows. Example: total
                // 40, totalItemCount 20, firstVisibleItem 12, visibleItemCount 6 gives 20 <= 23,
                // so page 2 is requested. totalItemCount includes header rows.
                if (isLoadingMore == false &&
                        totalItemCount <= (firstVisibleItem + visibleItemCount + 5) &&
                        totalItemCount != 0 &&
                        total > totalItemCount) {
                    isLoadingMore = true;
                    page++;
                    // Appends always use info type "32" (views only), whatever the first load
                    // used, so their result goes through setViewListData.
                    loadData(false, 1, p_uid,page,"32", null);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Header rows come first, so list rows map to viewList at position minus the
                // header count.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0) {
                    MViewModel mViewModel = viewList.get(index);
                    turn2ViewDetailActivity(mViewModel);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void turn2ViewDetailActivity(MViewModel mViewModel) {
        Intent intent = new Intent(this, ViewDetailNewActivity.class);
        intent.putExtra("v_id", mViewModel.getV_id());
        intent.putExtra("title", mViewModel.getTitle());
        intent.putExtra("type", 1);
        // Request code 266 ties this launch to onActivityResult.
        startActivityForResult(intent, 266);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The package header is refetched on return from the detail screen, whatever the result
        // code.
        if (requestCode == 266) {//观点详情页的返回
            getNewData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取最新的包
     */
    protected void getNewData() {
        String p_uid=this.p_uid;
        // Fetches page 1 with info type "64" and the flag false; the result is cast to VMPkgModel,
        // so that must be what the API returns for "64".
        UserApi.plannerDetail(TAG,1, p_uid,"64",false, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                VMPkgModel vmPkgModel = (VMPkgModel) object;
                ArrayList<MPkgModel> pkgModels = (ArrayList<MPkgModel>) vmPkgModel.getData();
                setPkgListData(pkgModels);
            }

            @Override
            public void onFailure(int error, String msg) {
                ToastUtil.showToast(LCSApp.getInstance(), msg);
            }
        });

    }

    /**
     * Any existing header from here is removed before the new one is added, so this method keeps
     * at most one package header.
     */
    protected void setPkgListData(ArrayList<MPkgModel> data) {
        if (lcsPkg == null) {
            lcsPkg = new NoPersonalMoreLcsPkgLayout(PointIntermediaryActivity.this, p_uid, data);
            listView.addHeaderView(lcsPkg);
        } else {
            listView.removeHeaderView(lcsPkg);
            lcsPkg = new NoPersonalMoreLcsPkgLayout(PointIntermediaryActivity.this, p_uid, data);
            listView.addHeaderView(lcsPkg);
        }
    }

    public void refreshData(final Handler mPullUpRefreshCompleteHandler) {

        // Refreshes from page 1 without the progress bar; the page field itself is reset only when
        // the result arrives.
        loadData(false, 0, p_uid, 1,info_trim,mPullUpRefreshCompleteHandler);
    }

    /**
     * type 0 replaces the list and type 1 appends; isOnCreate controls the progress bar at the
     * start and on failure. The page parameter shadows the field, which is why the failure path
     * names the field explicitly.
     */
    private void loadData(boolean isOnCreate,final int type, String p_uid, final int page,String info_type,
                          final Handler mPullUpRefreshCompleteHandler) {
        if(isOnCreate){
            showProgressBar();
        }
        final String p_uid_request = p_uid;
        UserApi.plannerDetail("LcsFlexibleViewFragment",page, p_uid_request,info_type,
                UserUtil.isLcs(LCSApp.getInstance()) && type == 0, new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        showContentActivity();
                        // info_type decides how the response is read: "96" carries views and
                        // packages together, "32" only views; for any other value neither branch
                        // runs, and only the content view and the progress bar change.
                        if ("96".equals(info_type)) {
                            VMViewAndPkgListMode vmViewAndPkgListMode = (VMViewAndPkgListMode) object;
                            VMViewMode mViewMode = vmViewAndPkgListMode.getVmViewListMode();
                            ArrayList<MViewModel> viewItems = (ArrayList<MViewModel>) mViewMode.getData();
                            total = mViewMode.getTotal();

                            VMPkgModel vmPkgListMode = vmViewAndPkgListMode.getVmPkgListMode();
                            ArrayList<MPkgModel> pkgItems = (ArrayList<MPkgModel>) vmPkgListMode.getData();
                            setViewAndPkgListData(type, viewItems, pkgItems);
                        } else if ("32".equals(info_type)) {
                            VMViewMode vmViewMode = (VMViewMode) object;
                            total = vmViewMode.getTotal();
                            ArrayList<MViewModel> items = (ArrayList<MViewModel>) vmViewMode.getData();
                            setViewListData(type, items);
                        }
                        dismissProgressBar();
                        // Success and failure send the same code to the caller's completion
                        // handler; only refreshData supplies one.
                        if (mPullUpRefreshCompleteHandler != null) {
                            mPullUpRefreshCompleteHandler.sendEmptyMessage(GET_VIEWLIST_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The empty state replaces the list only on a refresh before any adapter
                        // exists. A connection-empty error shows "该理财师暂无观点", and any other error
                        // shows the server's message.
                        if (type == 0 && adapter == null) {
                            if (error == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyActivity("该理财师暂无观点");
                            } else {
                                showEmptyActivity(msg);
                            }
                        }
                        if(isOnCreate){
                            dismissProgressBar();
                        }
                        // A failed append clears the guard and steps page back, so the next
                        // qualifying scroll asks for the same page again.
                        if (type == 1) {
                            isLoadingMore = false;
                            PointIntermediaryActivity.this.page--;
                        }
                        if (mPullUpRefreshCompleteHandler != null) {
                            mPullUpRefreshCompleteHandler.sendEmptyMessage(GET_VIEWLIST_FAIL);
                        }
                    }
                });

    }

    private void showContentActivity() {
        ll_empty.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showEmptyActivity(String msg) {
        ll_empty.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The empty text gets a tap-to-refresh hint, and tapping the empty area calls reloadData.
        mListview_empty_text.setText(msg + "\n点击图标刷新");
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @SuppressLint("InflateParams")
    private void setViewAndPkgListData(int type, ArrayList<MViewModel> viewItems, ArrayList<MPkgModel> pkgItems) {
        // Shows the empty state only on the first fill, when no adapter exists and both lists are
        // empty or null; once an adapter exists, an empty result still shows the list.
        if (adapter == null && (pkgItems == null || pkgItems.isEmpty()) && (viewItems == null || viewItems.isEmpty())) {
            showEmptyActivity(getString(R.string.empty_tip));
        } else {
            showContentActivity();
            // The package header is added at most once, on the first fill that has packages and no
            // existing header.
            if (listView.getHeaderViewsCount() == 0 && pkgItems != null && !pkgItems.isEmpty() && adapter == null) {
                lcsPkg = new NoPersonalMoreLcsPkgLayout(PointIntermediaryActivity.this, p_uid, pkgItems);
                listView.addHeaderView(lcsPkg);
            }

            if (type == 0) {//如果是刷新
                page = 1;
                if (adapter == null) {
                    // On the first fill the server list itself becomes viewList (or a new empty
                    // list when it is null), and the adapter is built on it.
                    viewList = (viewItems == null ? new ArrayList<MViewModel>() : viewItems);
                    adapter = new BuyLookPointAdapter(this, false);
                    adapter.addData(viewList);
                    listView.setAdapter(adapter);
                } else {
                    // Later refreshes reuse the same viewList instance, clearing and refilling it
                    // before notifying the adapter.
                    viewList.clear();
                    if (viewItems != null) {
                        viewList.addAll(viewItems);
                    }
                    adapter.notifyDataSetChanged();
                }

            } else {
                viewList.addAll(viewItems);
                // Saves the first visible row and its pixel offset, then restores them once the
                // data change has been laid out, so appended rows do not move the user's place.
                final int position = listView.getFirstVisiblePosition();// 记住当前的item的位置
                View view = listView.getChildAt(0);
                final int top = (view == null ? 0 : view.getTop());// 记住当前item的位置
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(position, top);// 放在主线程运行
                    }
                });
                adapter.notifyDataSetChanged();
                isLoadingMore = false;
            }
        }
    }

    private void setViewListData(int type, ArrayList<MViewModel> viewItems) {
        if (type == 0) {//如果是刷新
            page = 1;
            // The empty state appears only when there is no adapter yet and the refresh brought
            // nothing.
            if (adapter == null && (viewItems == null || viewItems.isEmpty())) {
                showEmptyActivity(getString(R.string.empty_tip));
            } else {
                showContentActivity();

                // A null viewList marks the first fill, and the server list is adopted as
                // viewList.
                if (viewList == null) {
                    viewList = viewItems;
                    adapter = new BuyLookPointAdapter(this, false);
                    adapter.addData(viewList);
                    listView.setAdapter(adapter);
                } else {
                    viewList.clear();
                    viewList.addAll(viewItems);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Appends go to viewList, and the same items are also handed to adapter.addData.
            viewList.addAll(viewItems);
            adapter.addData(viewItems);
            isLoadingMore = false;
        }
    }

    @Override
    public void reloadData() {
        // Starts over from page 1 with the progress bar and the original info type.
        loadData(true, 0, p_uid, 1,info_trim, null);
    }

    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    /**
     * The hosting code must call this for the touch-mode switching in onScroll to take effect.
     */
    public void setDragTopLayout(DragTopLayout mDragTopLayout) {
        this.dragTopLayout = mDragTopLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
