/*
 * Lets the user pick one item to push and hands it back to the caller as an activity result. The
 * "push_type" extra picks both the title and the loader: 1 loads the user's packages, 2 loads
 * packages and then the viewpoints of a chosen package, 3 loads plans, and 4 loads questions. Each
 * loader calls a PushApi request for the current page and feeds the rows to renderData, which
 * either replaces or appends to the list in CustomerPushListIntermediary. Scrolling to the bottom
 * moves page and is_loading_more forward, and a failed request moves them back. The intermediary's
 * check listener stores the selected row, and the confirm menu item returns it.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.recyclerviewPopupWindow.Item;
import com.android.uilib.recyclerviewPopupWindow.RecyclerPopupWindow;
import com.android.uilib.widget.DividerItemDecoration;
import com.android.uilib.widget.MyItemAnimator;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.PushApi;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishicircle.model.MPackageBaseModel;
import com.sina.licaishicircle.model.VMBaseViewModel;
import com.sina.licaishicircle.model.VMPackageDetailModel;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishicircle.model.VMServiceViewModel;
import com.sina.licaishicircle.sections.circledetail.utils.PackageUtils;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.MenuItemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @Description : 推送对象选择列表
 */
@NBSInstrumented
public class CustomerPushListActivity extends BaseActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values for the "start_mode" extra; START_ACTIVITY is kept only when the intent has no extras
     * at all, because getInt returns 0 for a missing key.
     */
    public static final int START_ACTIVITY_FOR_RESULT = 2;
    public static final int START_ACTIVITY = 1;

    /**
     * Result code given to setResult together with the "push_type" and "push_model" extras.
     */
    public static final int ACTIVITY_RESULT_CODE = 153;
    public NBSTraceUnit _nbs_trace;
    /**
     * Indexes titleArray and picks the branch in loadData; 0 shows the unknown title, and since no
     * case in loadData matches 0, nothing loads.
     */
    private int push_type;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private Toolbar mToolbar;
    private TextView tv_name;
    private ViewStub empty_viewstub;
    private View empty_layout;
    private CustomerPushListIntermediary mIntermediary;
    /**
     * Popup entries, filled by renderPackageData on page 1 of type 2; the title popup only opens
     * once this is non-empty.
     */
    private List<Item> pkg_items;
    /**
     * Non-null while the package popup is open, which blocks a second popup; the selection
     * callback sets it back to null.
     */
    private RecyclerPopupWindow recyclerPopupWindow;
    /**
     * "-1" means no package is chosen yet, so type 2 loads the package list; after a choice it
     * holds the package id and type 2 loads that package's viewpoints.
     */
    private String relation_id = "-1";
    /**
     * Comma-separated plan types sent as-is to getPlanList.
     */
    private String plan_type = "2,3,4,5,6,7";
    private String coupon_type = "4";
    /**
     * 1-based page of the current request; onRefresh and reloadData set it back to 1 and onBottom
     * raises it.
     */
    private int page = 1;
    /**
     * Gate for infinite scroll: true means another page may be asked for. onBottom clears it
     * before the request and renderData sets it from the size of the page.
     */
    private boolean is_loading_more = true;
    /**
     * Indexed directly by push_type, so only values 0 to 4 can reach setToolBar.
     */
    private int[] titleArray = {R.string.tv_unknown_push,
            R.string.tv_pkg_push, R.string.tv_viewpoint_push, R.string.tv_plan_push, R.string.tv_ask_push};
    /**
     * Confirm action item taken from the menu; it is enabled only while a row is checked.
     */
    private MenuItem item;
    private int start_mode = START_ACTIVITY;
    /**
     * Selection reported by the check listener; both must hold for confirm to return a result.
     */
    private boolean check_status = false;
    private Object check_object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before setToolBar and loadData because both read push_type.
        // initView must run before setViewListener, which attaches listeners to the views and
        // intermediary it creates.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_activity_push_chose);
        getIntentData();
        setToolBar();
        initView();
        setViewListener();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        // getInt yields 0 when a key is missing, so a bundle without "push_type" behaves as type
        // 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            start_mode = bundle.getInt("start_mode");
            push_type = bundle.getInt("push_type");
        }
    }

    private void setToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_push);
        // Hides the theme's own action bar before the layout toolbar is installed in its place.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(titleArray[push_type]);
        // Only type 2 keeps the title's arrow drawable, because only type 2 opens the package
        // popup from the title.
        if (push_type != 2) {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Created here so the title click handler and renderPackageData never see null.
        pkg_items = new ArrayList<>();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red,
                R.color.lcs_red, R.color.lcs_red);
        empty_viewstub = (ViewStub) findViewById(R.id.viewstub_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Passes 1 to the divider decoration, matching the vertical orientation constant of
        // LinearLayoutManager.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setItemAnimator(new MyItemAnimator());
        // The intermediary and the header/footer adapter refer to each other: the adapter asks the
        // intermediary for rows, and the intermediary uses the adapter to notify changes.
        mIntermediary = new CustomerPushListIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(manager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The page is bumped and is_loading_more cleared before the request, so onBottom
                // calls stop while it runs and once a short page has kept it cleared.
                if (is_loading_more) {
                    is_loading_more = false;
                    page++;
                    loadData(false);
                }
            }
        });
        mIntermediary.setCheckListener(new CustomerPushListIntermediary.CheckListener() {
            @Override
            public void check(Object object, boolean check, int position) {
                check_object = object;
                check_status = check;
                // Confirm stays enabled only while a row is checked; its text switches between
                // white and the faded white_ff998d to show this.
                item.setEnabled(check_status);
                MenuItemUtil.setTextColor(item,ContextCompat.getColor(CustomerPushListActivity.this, check_status ? R.color.white : R.color.white_ff998d));
            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens only for type 2, only after the package list has loaded, and only when no
                // popup is already open.
                if (recyclerPopupWindow == null && push_type == 2 && !pkg_items.isEmpty()) {
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lcs_arrow_down, 0);
                    recyclerPopupWindow = new RecyclerPopupWindow(pkg_items);
                    // The popup is 156dp wide and is positioned under the toolbar using the
                    // offsets from getXOffSet and getYOffSet.
                    recyclerPopupWindow.showPopupWindow(CustomerPushListActivity.this, mToolbar, (int) ScreenUtil.dpToPx(CustomerPushListActivity.this, 156.0F), 5, getXOffSet(), getYOffSet());
                    recyclerPopupWindow.setCallBack(new RecyclerPopupWindow.CallBack() {
                        @Override
                        public void callback(String id, String name) {
                            // The arrow flips and the field is cleared whether or not a package
                            // was picked, so the next tap can open the popup again.
                            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lcs_org_arrow_up, 0);
                            recyclerPopupWindow = null;
                            // An empty id closes the popup without a choice and keeps the current
                            // relation_id and list.
                            if (!TextUtils.isEmpty(id)) {
                                relation_id = id;
                                tv_name.setText(name);
                                // With relation_id no longer "-1", this refresh loads page 1 of
                                // the chosen package's viewpoints.
                                onRefresh();
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private int getXOffSet() {
        // Centers the 156dp popup under the toolbar; e.g. a 1080px toolbar with 156dp equal to
        // 468px gives (1080 - 468) / 2 = 306px.
        return (mToolbar.getWidth() - (int) ScreenUtil.dpToPx(this, 156.0F)) / 2;
    }

    private int getYOffSet() {
        // Negative offset moves the popup up by 8dp so it overlaps the toolbar's bottom edge.
        return -(int) ScreenUtil.dpToPx(this, 8.0F);
    }

    /**
     * Only the first load shows the progress bar; swipe refresh shows its own spinner and paging
     * shows neither.
     */
    private void loadData(boolean isFirstLoad) {
        if (isFirstLoad) {
            showProgressBar();
        }
        switch (push_type) {
            case 1:
                getUserPkgData();
                break;
            case 2:
                if ("-1".equals(relation_id)) {
                    loadPackageData();
                } else {
                    loadViewpointData();
                }
                break;
            case 3:
                loadPlanData();
                break;
            case 4:
                loadAskData();
                break;
        }
    }

    /**
     * Reverses the page++ done by onBottom after a failure, so the same page is asked for next
     * time. For example, if page 3 fails, page becomes 2 and the next bottom reaches page 3 again.
     * On page 1 nothing changes.
     */
    private void restorePageAfterFailure() {
        if (page > 1) {
            page--;
            is_loading_more = true;
        }
    }


    /**
     * 加载观点数据
     */
    private void loadViewpointData() {
        PushApi.getPkgInfo("CustomerPushListActivity", this, relation_id, 0, page, new HttpCallback<VMPackageDetailModel>() {
            @Override
            public void onSuccess(VMPackageDetailModel obj) {
                // An empty later page only leaves is_loading_more false, as onBottom set it, so
                // paging stops without hiding the list.
                VMBaseViewModel vmBaseViewModel = obj.getView_list();
                if (vmBaseViewModel != null && vmBaseViewModel.data != null && !vmBaseViewModel.data.isEmpty()) {
                    renderData(vmBaseViewModel.data);
                } else if (page == 1) {
                    showEmptyView(getString(R.string.tv_empty_viewpoint_hint));
                }
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // When the request fails with NET_CONNECTION_EMPTY, page 1 shows the type's empty
                // hint instead of the server message; later pages keep their rows.
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    if (page == 1) {
                        showEmptyView(getString(R.string.tv_empty_viewpoint_hint));
                    }
                } else {
                    if (page == 1) {
                        showEmptyView(errorMessage);
                    }
                }
                restorePageAfterFailure();
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取用户pkg
     */
    private void getUserPkgData() {
        PushApi.getPkgList("CustomerPushTypeActivity", this, 0, "pkg", 1, Integer.MAX_VALUE, page, new HttpCallback<VMServiceViewModel>() {
            @Override
            public void onSuccess(VMServiceViewModel obj) {
                if (obj.pkg_list != null && obj.pkg_list.data != null && !obj.pkg_list.data.isEmpty()) {
                    List<MPackageBaseModel> pkg_list = obj.pkg_list.data;
                    // Keeps only packages with status 0, removing the rest in place through the
                    // iterator so the list can change while it is walked.
                    Iterator<MPackageBaseModel> iterator = pkg_list.iterator();
                    while (iterator.hasNext()) {
                        MPackageBaseModel model = iterator.next();
                        if (model.status != 0) {
                            iterator.remove();
                        }
                    }
                    // is_loading_more is judged on the filtered count, so a 15-row page with any
                    // row removed stops paging. On later pages an empty filtered list reaches
                    // addData and simply ends paging.
                    if (pkg_list.isEmpty() && page == 1) {
                        showEmptyView(getString(R.string.tv_empty_package_hint));
                    } else {
                        renderData(pkg_list);
                    }
                } else {
                    if (page == 1) {
                        showEmptyView(getString(R.string.tv_empty_package_hint));
                    }
                }
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    if (page == 1) {
                        showEmptyView(getString(R.string.tv_empty_package_hint));
                    }
                } else {
                    if (page == 1) {
                        showEmptyView(errorMessage);
                    }
                }
                restorePageAfterFailure();
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 获取问答列表数据
     */
    private void loadAskData() {
        // The list goes straight to renderData, so an empty page 1 clears the rows instead of
        // showing the empty hint.
        PushApi.getQuestionList(CustomerPushListActivity.class.getSimpleName(), this, 1, -1, -1, page, new HttpCallback<List<MAskModel>>() {
            @Override
            public void onSuccess(List<MAskModel> obj) {
                renderData(obj);
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    if (page == 1) {
                        showEmptyView(getString(R.string.tv_empty_ask_hint));
                    }
                } else {
                    if (page == 1) {
                        showEmptyView(errorMessage);
                    }
                }
                restorePageAfterFailure();
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 加载套餐列表
     */
    private void loadPackageData() {
        PushApi.getPkgList("CustomerPushTypeActivity", this, 0, null, 1, Integer.MAX_VALUE, page, new HttpCallback<VMServiceViewModel>() {
            @Override
            public void onSuccess(VMServiceViewModel obj) {
                // Page 1 also builds the package popup from pkg_list; later pages only append the
                // rows in view_list.
                if (page == 1) {
                    renderPackageData(obj);
                } else {
                    VMBaseViewModel vmBaseViewModel = obj.view_list;
                    if (vmBaseViewModel != null && vmBaseViewModel.data != null && !vmBaseViewModel.data.isEmpty()) {
                        renderData(vmBaseViewModel.data);
                    }
                }
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Only page 1 swaps the list for the error view, so rows already loaded stay.
                if (page == 1) {
                    showEmptyView(errorMessage);
                }
                restorePageAfterFailure();
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void renderPackageData(final VMServiceViewModel vmServiceViewModel) {
        // PackageUtils reports through one of two callbacks: showPackage with popup items, or
        // showEmpty with a string resource id.
        PackageUtils.setPkgList(vmServiceViewModel.pkg_list, new PackageUtils.PkgFilterListener() {
            @Override
            public void showPackage(List<Item> items) {
                pkg_items.clear();
                pkg_items.addAll(items);
                // The title shows the first package item, and the rows come from the view_list of
                // the same response.
                tv_name.setText(items.get(0).getTitle());
                VMBaseViewModel vmBaseViewModel = vmServiceViewModel.view_list;
                if (vmBaseViewModel != null && vmBaseViewModel.data != null && !vmBaseViewModel.data.isEmpty()) {
                    renderData(vmBaseViewModel.data);
                } else if (page == 1) {
                    showEmptyView(getString(R.string.tv_empty_viewpoint_hint));
                }
            }

            @Override
            public void showEmpty(int id) {
                showEmptyView(getString(id));
                // Besides disabling confirm, a transparent text color hides it, since nothing can
                // be picked.
                item.setEnabled(false);
                MenuItemUtil.setTextColor(item,ContextCompat.getColor(CustomerPushListActivity.this, R.color.transparent));
            }
        });
    }


    /**
     * 获取计划
     */
    private void loadPlanData() {
        PushApi.getPlanList("CustomerPushListActivity", this, page, plan_type, new HttpCallback<VMPlanModel>() {
            @Override
            public void onSuccess(VMPlanModel obj) {
                if (obj.data != null && !obj.data.isEmpty()) {
                    renderData(obj.data);
                } else if (page == 1) {
                    showEmptyView(getString(R.string.tv_empty_plan_hint));
                }
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    if (page == 1) {
                        showEmptyView(getString(R.string.tv_empty_plan_hint));
                    }
                } else {
                    if (page == 1) {
                        showEmptyView(errorMessage);
                    }
                }
                restorePageAfterFailure();
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Switches back to the list and keeps paging only after a full page: 15 rows sets
     * is_loading_more to true, while 9 rows sets it to false. Page 1 replaces the rows and clears
     * the selection, because the checked object may no longer be listed; later pages append and
     * keep it.
     */
    private void renderData(Collection<?> collection) {
        showContentView();
        is_loading_more = collection.size() >= 15;
        if (page == 1) {
            mIntermediary.refreshData(collection);
            check_object = null;
            check_status = false;
            item.setEnabled(false);
            MenuItemUtil.setTextColor(item,ContextCompat.getColor(CustomerPushListActivity.this, R.color.white_ff998d));
        } else {
            mIntermediary.addData(collection);
        }
    }

    @Override
    public void reloadData() {
        // Restarts from page 1 with the progress bar, unlike onRefresh, which relies on the swipe
        // spinner.
        page = 1;
        loadData(true);
    }

    @Override
    public void onRefresh() {
        // is_loading_more is not reset here; renderData sets it again from the new page 1.
        page = 1;
        loadData(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        item = menu.findItem(R.id.action_confirm);
        // Disabled until the check listener reports a checked row.
        item.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == R.id.action_confirm) {
            turn2PushActivity();
        }
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    private void turn2PushActivity() {
        // Unchecking a row leaves check_object set but check_status false, so both are tested. The
        // non-short-circuit & evaluates both booleans and gives the same result as &&.
        if (check_object != null & check_status) {
            Intent intent = new Intent();
            intent.putExtra("push_type", push_type);
            // The chosen row model travels as a Serializable extra; the caller reads push_type to
            // know which model type it is.
            intent.putExtra("push_model", (Serializable) check_object);
            // Uses the custom code 153 rather than RESULT_OK, so the caller must compare against
            // ACTIVITY_RESULT_CODE.
            setResult(ACTIVITY_RESULT_CODE, intent);
            finish();
        }
    }

    /**
     * The ViewStub is inflated on first use only; inflate returns the now-visible layout, which is
     * kept and afterwards just toggled.
     */
    public void showEmptyView(String message) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        if (empty_layout != null) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout = empty_viewstub.inflate();
        }
        ((TextView) empty_layout.findViewById(R.id.tv_empty)).setText(message);
    }

    /**
     * Reverses showEmptyView; if the stub was never inflated, only the list is shown.
     */
    public void showContentView() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        if (empty_layout != null) {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides from here on wrap the super call with instrumentation begin and
        // end calls, leaving the lifecycle itself unchanged.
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
}
