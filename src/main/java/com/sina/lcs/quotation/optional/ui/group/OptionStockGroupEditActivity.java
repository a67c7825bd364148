/*
 * Runs a screen for managing a user's stock watchlist groups: it loads the groups from the server,
 * shows them in a drag-sortable list and lets the user reorder, rename, create, batch-delete and
 * show or hide each group, plus toggle a mock-holdings switch. Each edit goes to the server, and
 * the local lists, shared preferences and the adapter are updated in the success callback. Other
 * screens are told through RefreshTabEvent posts on the EventBus. groupList and completeList hold
 * the same model objects, and checkedMap holds the current delete selection. onCreate must read
 * the intent, bind views and attach listeners before the first fetch.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.MyStockConstantsKt;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.event.RefreshTabEvent;
import com.sina.lcs.baseui.dslv.DragSortListView;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.popupwindow.MyStockGroupManagerGuidePopupWindow;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.net.APIClient;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.SpUtils;
import com.sina.licaishi.commonuilib.dialog.CenterEditLimitDialog;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Server changes are applied locally only in success callbacks. The one exception is the per-row
 * visibility switch, which flips is_hide before uploading and undoes it through revertHide.
 */
@NBSInstrumented
public class OptionStockGroupEditActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ImageView iv_back;
    private TextView tv_all;
    private CheckedTextView ctv_all;
    private RelativeLayout rl_all;
    private TextView tv_add;
    private TextView tv_delete;
    private Switch aSwitch;
    private DragSortListView option_listview;
    private RelativeLayout optionlayout;
    private RelativeLayout layout_empty;
    private TextView tv_empty_add;
    private TextView tv_group_name;
    /**
     * Backing list of the adapter. It holds the same objects as completeList minus the group named
     * "我的自选", and drag positions, row positions and the select-all count all refer to it.
     */
    private List<MGroupModel> groupList = new ArrayList<>();
    /**
     * Full server list, including "我的自选". It is serialised into the tab title JSON and searched by
     * revertHide, and edits to a shared model show up in both lists.
     */
    private List<MGroupModel> completeList = new ArrayList<>();
    private StockSortListAdapter adapter;
    private MGroupModel mGroupModel;
    /**
     * Rows ticked for deletion, keyed by group_id so a re-bound row can look up its checkbox
     * state. Being a HashMap, its iteration order is unspecified, and so is the order of the
     * joined id string sent to the server.
     */
    private Map<String, MGroupModel>  checkedMap = new HashMap<>();
    private Dialog dialog;
    private View rootView;
    private MyStockGroupManagerGuidePopupWindow guidePopupWindow;

    /**
     * Shows the one-time guide popup. It is posted from onResume only while the
     * "new_group_manager_guide" preference is still false.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable runs 100 ms after being posted, and by then the activity may be
            // finishing, so showing a popup on a dead window is avoided.
            if (!OptionStockGroupEditActivity.this.isDestroyed() && !OptionStockGroupEditActivity.this.isFinishing()) {
                if (OptionStockGroupEditActivity.this.guidePopupWindow == null) {
                    OptionStockGroupEditActivity.this.guidePopupWindow = new MyStockGroupManagerGuidePopupWindow(OptionStockGroupEditActivity.this, OptionStockGroupEditActivity.this.aSwitch);
                }

                // Anchors the popup below rootView with a 48 px horizontal offset. It then sets
                // the preference to true so later resumes no longer post the guide.
                OptionStockGroupEditActivity.this.guidePopupWindow.showAsDropDown(OptionStockGroupEditActivity.this.rootView, 48, 0, 0);
                SpUtils.setParam(OptionStockGroupEditActivity.this, "new_group_manager_guide", true);
            }
        }
    };

    /**
     * A drag first reorders groupList locally and then uploads the full new order. A failed upload
     * shows an error dialog but leaves the local order as dropped.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-分组项拖动点击"));
            OptionStockGroupEditActivity.this.sortData(from,to);
            OptionStockGroupEditActivity.this.syncStockGroup();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound and the adapter created before getStockGroupList,
        // because its callback writes into groupList and notifies the adapter.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_activity_stock_group);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getIntentData();
        initView();
        setViewListener();
        this.getStockGroupList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        // Defaults to false, so a user who has never dismissed the guide gets it. The instanceof
        // check tolerates a stored value of another type.
        Object isFirst = SpUtils.getParam(this, "new_group_manager_guide", false);
        if (isFirst != null && isFirst instanceof Boolean && !((Boolean)isFirst).booleanValue()) {
            // Posting through the switch's message queue lets layout finish before the popup
            // measures its anchor.
            this.aSwitch.postDelayed(this.guideRunnable, 100L);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a guide that is still pending and closes one already shown, so neither outlives
        // the paused window.
        this.aSwitch.removeCallbacks(this.guideRunnable);
        if (this.guidePopupWindow != null) {
            this.guidePopupWindow.dismiss();
        }

    }

    private void getIntentData() {
        // The group this screen was opened for. deleteStockGroup compares its id with the deleted
        // ids to decide whether to post a NetworkEvent.
        mGroupModel = (MGroupModel) getIntent().getSerializableExtra("groupModel");
        Log.e("TAG","intent==mGroupModel=="+mGroupModel.group_name+"--"+ mGroupModel.group_id );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initView() {
        rootView = findViewById(R.id.rootView);
        iv_back = findViewById(R.id.iv_back);
        tv_all = findViewById(R.id.stocl_cancel);
        ctv_all = findViewById(R.id.ctv_all);
        rl_all = findViewById(R.id.rl_all);
        tv_add = findViewById(R.id.stocl_add);
        tv_empty_add = findViewById(R.id.tv_add);
        tv_delete = findViewById(R.id.stocl_detele);
        aSwitch = findViewById(R.id.switchbutton);
        option_listview = findViewById(R.id.stock_option_listview);
        optionlayout = findViewById(R.id.stock_optionlayout);
        layout_empty = findViewById(R.id.layout_empty);
        // The adapter wraps groupList itself rather than a copy, so every mutation of groupList
        // only needs notifyDataSetChanged.
        adapter = new StockSortListAdapter(groupList);
        option_listview.setAdapter(adapter);
        // The state restored from preferences is applied before setViewListener attaches the real
        // listener, so opening the screen does not trigger an upload.
        aSwitch.setOnCheckedChangeListener(null);
        boolean isMockTrade = MyStockConstantsKt.getMockTrade(this, QuotationHelper.getInstance().getNavigator().getAccountId());
        aSwitch.setChecked(isMockTrade);
    }

    private void setViewListener() {
        option_listview.setDropListener(onDrop);
        iv_back.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_empty_add.setOnClickListener(this);
        // A checked switch sends state "0" and an unchecked one sends "1", together with the
        // account id. The local preference is written only when the server replies with code "0".
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-applying the state the switch already has does not re-enter this listener,
                // because CompoundButton notifies only on an actual change.
                aSwitch.setChecked(isChecked);
                String state;
                if(isChecked){
                    EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-模拟持仓开启点击"));
                    state="0";
                }else{
                    EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-模拟持仓关闭点击"));
                    state="1";
                }
                uploadMockTab(QuotationHelper.getInstance().getNavigator().getAccountId(),state,isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId()==R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.rl_all) {
            // Equal sizes mean every row is already ticked, so the toggle clears the selection.
            // Otherwise it ticks every group except "我的自选".
            if (groupList.size()==checkedMap.size()) {//全不选
                tv_all.setText("全选");
                ctv_all.setChecked(false);
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                tv_delete.setText("删除");
                checkedMap.clear();
            } else {//全选
                for (int i = 0; i < groupList.size(); i++) {
                    MGroupModel model = groupList.get(i);
                    // Groups are skipped by display name, so "我的自选" can never be sent for deletion
                    // even if it were in groupList.
                    if (!TextUtils.equals(model.group_name, "我的自选")) {
                        String group_id = model.group_id;
                        checkedMap.put(group_id,model);
                    }
                }

                // The delete label shows the count. For example, three ticked groups give "删除(3)"
                // in black, and an empty selection goes back to grey "删除".
                int count = checkedMap.size();
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_black));
                tv_delete.setText("删除(" + count + ")");
                tv_all.setText("取消");
                ctv_all.setChecked(true);
            }
            EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-全选点击"));
            // Rows bind their checkbox from checkedMap, so a refresh is needed for the new
            // selection to show.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.stocl_add) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-新建分组点击"));
            addGroupDialog();
        } else if (v.getId() == R.id.tv_add) {
            addGroupDialog();
        } else if (v.getId() == R.id.stocl_detele) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-删除点击"));
            // An empty selection only shows a toast, so no confirmation dialog or request is made.
            if(!checkedMap.isEmpty()){
                showDeleteDialog();
            }else{
                ToastUtil.showToast("没有勾选");
            }

        }

        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void addGroupDialog() {
        // The dialog opens only when isToLogin returns false. The 10 passed below caps the name
        // length.
        boolean flag = QuotationHelper.getInstance().getNavigator().isToLogin(this);
        if (!flag) {
            DialogUtil.showCenterLimitedEditDialog(this, "新建分组", "最多输入10个字", "", 10, new DialogUtil.EditLimitDialogCallback() {
                @Override
                public void sure(CenterEditLimitDialog dialog, EditText editText, View view, String content) {
                    try {
                        // Blank input creates nothing, but the dialog is dismissed either way. Any
                        // exception from the request setup is printed and swallowed.
                        if (!content.isEmpty()) {
                            addStockGroup(content);
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void cancel(View v) {

                }
            });
        }
    }

    private void showDeleteDialog() {
        DialogUtil.showCenterTitleDialog(this, "确认删除该分组？", new DialogUtil.TitleDialogCallback() {
            @Override
            public void sure(CenterTitleDialog dialog, View view) {
                // Joins every ticked group_id with commas into one request.
                if (checkedMap != null && !checkedMap.isEmpty()) {

                    Iterator<String> iterator = checkedMap.keySet().iterator();
                    StringBuilder sb = new StringBuilder();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        sb.append(id).append(",");
                    }

                    // Drops the trailing comma. For example, ids 7 and 9 build "7,9," and become
                    // "7,9"; the emptiness check above keeps the string non-empty.
                    String group_id_string = sb.toString().substring(0, sb.toString().length() - 1);
                    deleteStockGroup(group_id_string);
                }

            }

            @Override
            public void cancel(CenterTitleDialog dialog, View view) {

            }
        });
    }

    /**
     * Moves one row. For example, [A,B,C] with from 0 and to 2 removes A to give [B,C], then
     * inserts it at index 2 to give [B,C,A].
     */
    public void sortData(int from, int to) {
        if (groupList != null && groupList.size() > 0) {
                MGroupModel sortData = groupList.get(from);
                groupList.remove(from);
                groupList.add(to,sortData);
            }
        adapter.notifyDataSetChanged();
        // Posts RefreshTabEvent(3) so tab lists elsewhere pick up the new order.
        EventBus.getDefault().post(new RefreshTabEvent(3));
    }

    private void getStockGroupList() {
        // An empty or null result shows the empty-state layout instead of the list. Errors only
        // show a toast and leave whatever is on screen.
        Disposable disposable = IMOptStockImpl.getOptionStockController().getStockGroupList().subscribe(new ConsumerResult<List<MGroupModel>>() {
            @Override
            public void accept(List<MGroupModel> groupModelList) {
                if (groupModelList != null && groupModelList.size() > 0) {
                    layout_empty.setVisibility(View.GONE);
                    optionlayout.setVisibility(View.VISIBLE);
                    // isDelete is false here, so the initial load does not post a RefreshTabEvent.
                    resetTabtitle(groupModelList, false);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    optionlayout.setVisibility(View.GONE);
                }
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
        compositeDisposable.add(disposable);
    }

    private void syncStockGroup() {
        // Without this guard an empty list would build "" and substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        if(groupList == null || groupList.isEmpty()){
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Sends the ids in groupList order, which excludes the "我的自选" group's id.
        for (MGroupModel groupModel : groupList) {
            sb.append(groupModel.group_id).append(",");
        }
        String group_id_string = sb.toString().substring(0, sb.toString().length() - 1);

        // The returned list is ignored. Only a failure is surfaced, as an error dialog.
        Disposable disposable = IMOptStockImpl.getOptionStockController().syncStockGroupList(group_id_string).subscribe(new ConsumerResult<List<MGroupModel>>() {
            @Override
            public void accept(List<MGroupModel> groupModelList) {

            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(int code, String msg) {
                OptionDialogUtil.showErrorDialog(msg);
            }
        });
        compositeDisposable.add(disposable);
    }

    /**
     * Replaces both lists with the server data, so groupList and completeList then share the same
     * model objects. It then removes "我的自選" from groupList only.
     */
    private void resetTabtitle(List<MGroupModel> data, boolean isDelete) {
        groupList.clear();
        completeList.clear();
        completeList.addAll(data);
        groupList.addAll(data);
        // Only the first group with that name is removed. Breaking right after the removal also
        // avoids the ConcurrentModificationException that the for-each would throw on its next
        // step.
        for (MGroupModel model : groupList) {
            if (TextUtils.equals("我的自选", model.group_name)) {
                groupList.remove(model);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // Persists the full list, including "我的自选", as the tab title JSON.
        MyStockConstantsKt.setMyStockTabTitleJson(this, null, JSON.toJSONString(completeList));
        // Only the add path passes true, so adding posts RefreshTabEvent(2) while the initial load
        // posts nothing.
        if (isDelete)
            EventBus.getDefault().post(new RefreshTabEvent(2));
    }

    private void addStockGroup(String group_name) {
        // The server returns the whole updated list, which replaces local state and is saved as
        // both the group JSON and the tab title JSON. An empty reply changes nothing.
        APIClient api = RetrofitUtil.getApiServer(APIClient.class, Domain.APP);
        DataViewModel.build(this)
                .loadAutoSwitchThread(api.newAddStockGroup(group_name, LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getCommenParams()), new LoadCallback<List<MGroupModel>, DataWrapper<List<MGroupModel>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        OptionDialogUtil.showErrorDialog("" + msg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MGroupModel>> response) {
                        if (null != response && response.getData() != null && response.getData().size() > 0) {
                            layout_empty.setVisibility(View.GONE);
                            optionlayout.setVisibility(View.VISIBLE);
                            resetTabtitle(response.getData(), true);
                            //保存到shareprefence中
                            MyStockConstantsKt.setMyStockGroupJson(OptionStockGroupEditActivity.this, null, (ArrayList<MGroupModel>) response.getData());
                            MyStockConstantsKt.setMyStockTabTitleJson(OptionStockGroupEditActivity.this, null, JSON.toJSONString(response.getData()));
                        }

                    }
                });
    }

    private void deleteStockGroup(String group_id) {
        // A non-empty reply removes every ticked model from both lists and posts
        // RefreshTabEvent(3). The selection and its labels are reset even when the reply is empty.
        Disposable disposable = IMOptStockImpl.getOptionStockController().deleteStockGroup(group_id).subscribe(new ConsumerResult<List<MGroupModel>>() {
            @Override
            public void accept(List<MGroupModel> groupModelList) {
                if (groupModelList != null && groupModelList.size() > 0) {
                    Iterator<String> iterator = checkedMap.keySet().iterator();
                    StringBuilder sb = new StringBuilder();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        MGroupModel mGroupModel = checkedMap.get(id);
                        groupList.remove(mGroupModel);
                        completeList.remove(mGroupModel);
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshTabEvent(3));
                }
                checkedMap.clear();
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                tv_delete.setText("删除");
                tv_all.setText("全选");
                ctv_all.setChecked(false);
                // group_id here is the comma-joined string, so it equals the id of the group
                // passed in only when that group was the single one deleted.
                if(mGroupModel != null){
                    if(mGroupModel.group_id.equals(group_id)){
                        for (int i=0;i<groupModelList.size();i++){
                            MGroupModel model = groupModelList.get(i);
                            if(model.group_name.equals("我的自选")){
                                // Posts NetworkEvent 10100 carrying the "我的自选" model from the
                                // reply.
                                EventBus.getDefault().post(new NetworkEvent(10100, model));
                            }
                        }
                    }
                }

            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(int code, String msg) {
                OptionDialogUtil.showErrorDialog(msg);

            }
        });
        compositeDisposable.add(disposable);
    }

    /**
     * On a non-empty reply the name is changed on the existing model instead of reloading the
     * list. The other lists and the tab title JSON are not rewritten here.
     */
    private void updateStockGroupName(String group_id, String group_name, MGroupModel model) {
        APIClient api = RetrofitUtil.getApiServer(APIClient.class, Domain.APP);
        DataViewModel.build(this)
                .loadAutoSwitchThread(api.newUpdateStockGroupName(group_id, group_name), new LoadCallback<List<MGroupModel>, DataWrapper<List<MGroupModel>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        OptionDialogUtil.showErrorDialog("" + msg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MGroupModel>> response) {
                        if (null != response && response.getData() != null && response.getData().size() > 0) {
                            // model is the object at that row of groupList, so the change shows on
                            // the next bind.
                            model.group_name=group_name;
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new RefreshTabEvent(3));
                        }
                    }
                });
    }

    /**
     * Uploads one group's is_hide value, which the switch listener has already applied locally.
     * Both an error and a reply code other than "0" call revertHide.
     */
    private void uploadStockTab(String strGroupId, String stricon_hide) {

        APIClient api = RetrofitUtil.getApiServer(APIClient.class, Domain.APP);
        DataViewModel.build(this)
                .loadAutoSwitchThread(api.stockGroupHide(strGroupId, stricon_hide), new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int code, String msg) {
                        revertHide(strGroupId, stricon_hide);
                        OptionDialogUtil.showErrorDialog("" + msg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> response) {
                        // On success it writes completeList, which already carries the new is_hide
                        // through the shared objects, so the edit screen shows the same state next
                        // time.
                        if (TextUtils.equals(response.code, "0")) {
                            //刷新当前tab列表,下次进入到编辑界面也应该显示隐藏状态
                            MyStockConstantsKt.setMyStockTabTitleJson(OptionStockGroupEditActivity.this, null, JSON.toJSONString(completeList));
                            EventBus.getDefault().post(new RefreshTabEvent(2));
                        } else {
                            revertHide(strGroupId, stricon_hide);
                        }
                    }
                });
    }

    /**
     * Undoes a failed visibility change. For example, a failed upload of "1" finds the group with
     * is_hide "1" and sets it back to "0".
     */
    private void revertHide(String groupId, String hide) {
        for (MGroupModel m : completeList) {
            // A flag is flipped only if it still holds the value that was sent. If the row was
            // toggled again since, its newer value is left alone.
            if (TextUtils.equals(m.group_id, groupId) && TextUtils.equals(m.is_hide, hide)) {
                m.is_hide = TextUtils.equals(hide, "1") ? "0" : "1";
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * strGroupId receives the account id and stricon_hide the "0" or "1" state. On success it
     * saves isCheck as the account's mock-trade preference and posts RefreshTabEvent(2).
     */
    private void uploadMockTab(String strGroupId, String stricon_hide,final boolean isCheck) {

        APIClient api = RetrofitUtil.getApiServer(APIClient.class, Domain.APP);
        DataViewModel.build(this)
                .loadAutoSwitchThread(api.simulateBondHide(strGroupId, stricon_hide), new LoadCallback<String, DataWrapper<String>>() {
                    @Override
                    public void onError(int code, String msg) {
                        OptionDialogUtil.showErrorDialog("" + msg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<String> response) {
                        if (TextUtils.equals(response.code, "0")) {
                            //保存当前的模拟持仓开关状态
                            MyStockConstantsKt.setMockTrade(OptionStockGroupEditActivity.this, QuotationHelper.getInstance().getNavigator().getAccountId(), isCheck);
                            //刷新当前tab列表
                            EventBus.getDefault().post(new RefreshTabEvent(2));
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Binds rows from groupList. ArrayAdapter fills R.id.tv_invisible with the model's text, and
     * the visible name, checkbox and switch are set here.
     */
    private class StockSortListAdapter extends ArrayAdapter<MGroupModel> {
        public StockSortListAdapter(List<MGroupModel> list) {
            super(OptionStockGroupEditActivity.this, R.layout.lcs_quotation_list_item_groupedit, R.id.tv_invisible, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            // A returned view different from convertView was just inflated, so it needs a new
            // holder. A recycled view already carries one in its tag.
            if (v != convertView && v != null) {
                /* update holder */
                ViewHolder holder = new ViewHolder();
                holder.tv_group_name = v.findViewById(R.id.tv_group_name);
                holder.layout_edit = v.findViewById(R.id.layout_edit);
                holder.switchbutton = v.findViewById(R.id.switchbutton);
                holder.layout_switchbutton = v.findViewById(R.id.layout_switchbutton);
                holder.checkedTextView = v.findViewById(R.id.stockcheckbox);
                holder.check_layout = v.findViewById(R.id.check_layout);
                v.setTag(holder);
            }
            MGroupModel model = getItem(position);
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            String name = model.group_name;
            // A missing name is shown as "--" and never matches "我的自选".
            if(TextUtils.isEmpty(name)){
                name = "--";
            }
            // INVISIBLE rather than GONE keeps the row's layout aligned while hiding the controls
            // that cannot apply to "我的自选".
            if(name.equals("我的自选")){
                viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                viewHolder.layout_edit.setVisibility(View.INVISIBLE);
                viewHolder.switchbutton.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                viewHolder.layout_edit.setVisibility(View.VISIBLE);
                viewHolder.switchbutton.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_group_name.setText(name);
            if (checkedMap.containsKey(model.group_id)) {
                viewHolder.checkedTextView.setChecked(true);
            } else {
                viewHolder.checkedTextView.setChecked(false);
            }
            // New listeners are attached on every bind, so a recycled row acts on its current
            // position rather than the one it was first created for.
            viewHolder.check_layout.setOnClickListener(new CheckClickListener(position));
            viewHolder.layout_edit.setOnClickListener(new ChangeEditListener(position));

            // The old listener is cleared before setChecked, so binding a recycled row does not
            // fire an upload for another group.
            viewHolder.switchbutton.setOnCheckedChangeListener(null);
            //设置开关的状态
            if (TextUtils.equals(model.is_hide, "1")) {
                viewHolder.switchbutton.setChecked(false);
            } else {
                viewHolder.switchbutton.setChecked(true);
            }
            viewHolder.switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewHolder.switchbutton.setChecked(isChecked);
                    //通知后台，该组的选项已经改变
                    if (isChecked) {
                        // Changing the model first lets the row and completeList show the new
                        // value at once, and the upload sends it.
                        model.is_hide = "0";
                    } else {
                        model.is_hide = "1";
                    }

                    // The local flag is restored when the upload fails. Only a reply with
                    // code "0" persists the tab JSON and refreshes the tabs.
                    uploadStockTab(model.group_id, model.is_hide);
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });

            return v;
        }

    }

    /**
     * Caches row subviews in the view's tag so getView avoids repeating findViewById on recycled
     * rows.
     */
    private class ViewHolder {
        public TextView tv_group_name;
        public CheckedTextView checkedTextView;
        public RelativeLayout layout_edit;
        public RelativeLayout layout_switchbutton;
        public Switch switchbutton;
        public LinearLayout check_layout;
    }

    @NBSInstrumented
    private class CheckClickListener implements View.OnClickListener {

        /**
         * The row index captured at bind time, used to look up the group in groupList on click.
         */
        private int postion;

        CheckClickListener(int postion) {
            this.postion = postion;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);

            // Toggles this group in checkedMap by id, so ticking a row twice returns it to
            // unselected.
            MGroupModel model = groupList.get(postion);
            if (model != null) {
                String group_id = model.group_id;
                if (checkedMap.containsKey(group_id)) {
                    checkedMap.remove(group_id);
                } else {
                    checkedMap.put(group_id, model);
                }
            }

            int count = checkedMap.size();
            if (checkedMap.size() > 0) {
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_black));
                tv_delete.setText("删除(" + count + ")");
            } else {
                tv_delete.setTextColor(getResources().getColor(R.color.lcs_color_gray2));
                tv_delete.setText("删除");
            }
            // The header shows "取消" and a checked box only when every row in groupList is ticked.
            if (groupList.size() == checkedMap.size()) {
                tv_all.setText("取消");
                ctv_all.setChecked(true);
            } else {
                tv_all.setText("全选");
                ctv_all.setChecked(false);
            }
            EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-分组项复选框点击").setMessageTitle(model.group_name));
            adapter.notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @NBSInstrumented
    private class ChangeEditListener implements View.OnClickListener {
        private int position;

        ChangeEditListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The dialog is pre-filled with the current name and capped at 10 characters.
            String group_name = groupList.get(position).group_name;
            EventSender.sendEvent(new AppClickEvent().setElementContent("自选-分组管理-分组项编辑点击"));
            DialogUtil.showCenterLimitedEditDialog(v.getContext(), "请输入分组名称", "最多输入10个字", group_name, 10, new DialogUtil.EditLimitDialogCallback() {
                @Override
                public void sure(CenterEditLimitDialog dialog, EditText editText, View view, String content) {
                    try {
                        if (!content.isEmpty()) {
                            // The group is read again from groupList at click time. Blank input is
                            // ignored, but the dialog still closes.
                            String group_id = groupList.get(position).group_id;
                            updateStockGroupName(group_id, content, groupList.get(position));
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel(View v) {

                }
            });
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
