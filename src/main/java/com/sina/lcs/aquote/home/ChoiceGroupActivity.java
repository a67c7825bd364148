/*
 * Lets the user pick a stock group as the target for the stocks passed in the intent, then either
 * moves them there from another group or adds them, depending on the movetag extra. initView reads
 * the from_group_id, symbols and movetag extras once. initadapter loads the group list from the
 * local database into grouplist and a fresh GroupAdapter, and runs again on every onResume. A tap
 * stores the chosen group id and name in fields that the asynchronous callbacks read, then starts
 * the request; on success the callbacks update the local database, post NetworkEvent codes on the
 * EventBus, finish and post CloseActivityEvent. The new-group button creates a group on the server
 * and refreshes the same list in place.
 */
package com.sina.lcs.aquote.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.event.CloseActivityEvent;
import com.sina.lcs.aquote.home.adapter.GroupAdapter;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.commonuilib.dialog.CenterEditDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

@NBSInstrumented
public class ChoiceGroupActivity extends BaseActivity {

    public static final String SYMBLOS = "symbols";
    public NBSTraceUnit _nbs_trace;

    private ListView listGroup;
    private Button btnNewGroup;
    private List<MGroupModel> grouplist = new ArrayList<>();
    private GroupAdapter groupAdapter;
    /**
     * Set from the intent in initView; getStringExtra yields null when an extra is absent, which
     * is why move_TAG is null-checked before each comparison.
     */
    private String from_group_id = "";
    /**
     * Comma-separated; the move success path splits it on ',' before updating the local database.
     */
    private String symbols = "";//股票代码
    private String move_TAG = "";
    /**
     * Written on each item tap and read later by the request callbacks, so they report the group
     * tapped last.
     */
    private String chose_group_id = "";
    private String chose_group_name = "";
    private String over50 = "股票数超过50,建议添加至其他分组";

    private List<MStocksModel> stockslist = new ArrayList<>();
    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_success_img = R.drawable.box_icon_success;
    public TextView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_activity_choice_group);

        titleBar = (TextView) findViewById(R.id.lcs_link_title);
        titleBar.setText("选择分组");
        // The back arrow only finishes; no result is set for the caller.
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs after setContentView because initView looks up the list and the button in that
        // layout.
        initView();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        // Tracing begins before super.onResume, and the matching end call follows initadapter, so
        // the group reload falls inside the traced resume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reloads groups from the local database on every resume, so groups changed while this
        // screen was hidden appear; on first start the list is therefore loaded twice, once from
        // onCreate and once here.
        initadapter();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.lcs.aquote.home.ChoiceGroupActivity");
    }

    private void initView() {
        listGroup = (ListView) findViewById(R.id.group_list);
        btnNewGroup = (Button) findViewById(R.id.btn_new_group);

        Intent data = getIntent();
        from_group_id = data.getStringExtra("from_group_id");
        symbols = data.getStringExtra("symbols");
        move_TAG = data.getStringExtra("movetag");
        initadapter();
        setlistener();
    }

    /**
     * 初始化adapter
     */
    private void initadapter() {
        // Replaces the grouplist reference with a new list; the item listener reads the field at
        // tap time, so position indexes the list handed to the current adapter.
        grouplist = DBManager.getInstance().getStocksGroupDao().getStockGroupList("");
        groupAdapter = new GroupAdapter(this, grouplist);
        listGroup.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 设置监听
     */
    private void setlistener() {
        // The try covers only registering the listener; exceptions inside onItemClick happen
        // later, on a tap, and are not caught by it.
        try {
            listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The chosen id and name are kept in fields because the request callbacks
                    // below read them after this method has returned.
                    chose_group_id = grouplist.get(position).group_id;
                    chose_group_name = grouplist.get(position).group_name;
                    // The loading dialog is dismissed in onNext, onCompleted or onError of
                    // whichever request follows.
                    com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.showLoading(ChoiceGroupActivity.this);

                    // Only a movetag equal to CHOICE_GROUP_MOVE moves stocks out of from_group_id;
                    // any other tag, or none, takes the add path.
                    if (move_TAG != null && move_TAG.equals(StockDetailNavHelper.CHOICE_GROUP_MOVE)) {
                        //移动到另一个组
                        MyStockHelper.moveStock(from_group_id, chose_group_id, symbols)
                                .subscribe(new Subscriber<FdResult<Object>>() {
                                    @Override
                                    public void onCompleted() {
                                        com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.dismiss(ChoiceGroupActivity.this);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.dismiss(ChoiceGroupActivity.this);
                                        // On a request error the activity stays open, so the user
                                        // can pick a group again.
                                        com.sina.licaishi.commonuilib.dialog.DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, "网络异常，请稍后重试", default_error_IMG);
                                    }

                                    @Override
                                    public void onNext(com.sina.lcs.lcs_quote_service.model.FdResult<Object> result) {
                                        com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.dismiss(ChoiceGroupActivity.this);
                                        // The local database is changed only after the server
                                        // reports success; symbols is split on commas, so "A,B"
                                        // moves the two codes A and B.
                                        if (result != null && result.isSuccess()) {
                                            DBManager.getInstance().getStocksGroupDao().updateGroupMove(from_group_id, chose_group_id, symbols.split(","));
                                            // Posts code 10090 with the target group id, then
                                            // finishes and posts CloseActivityEvent for any
                                            // subscriber of that event.
                                            EventBus.getDefault().post(new NetworkEvent(10090, chose_group_id));
                                            String title = "成功移动到" + chose_group_name;
                                            com.sina.licaishi.commonuilib.dialog.DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, title, default_success_img);
                                            finish();
                                            EventBus.getDefault().post(CloseActivityEvent.event());
                                        } else if (result != null) {
                                            com.sina.licaishi.commonuilib.dialog.DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, result.msg, default_error_IMG);
                                        }
                                    }
                                });
                    } else {
                        //股票添加到某组
                        MyStockHelper.addStock(ChoiceGroupActivity.this, chose_group_id, symbols)
                                .subscribe(new Subscriber<StockAddModel>() {
                                    @Override
                                    public void onCompleted() {
                                        com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.dismiss(ChoiceGroupActivity.this);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.dismiss(ChoiceGroupActivity.this);
                                        com.sina.licaishi.commonuilib.dialog.DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, "网络异常，请稍后重试", default_error_IMG);
                                    }

                                    @Override
                                    public void onNext(StockAddModel model) {
                                        com.sina.licaishi.commonuilib.utils.ProgressDialogUtil.dismiss(ChoiceGroupActivity.this);
                                        // A null model dismisses the loading dialog but neither
                                        // finishes nor shows any dialog.
                                        if (model != null) {
                                            String name;
                                            String title;
                                            // Picture import: the title and event 10012 use
                                            // model.message when it is non-empty, otherwise the
                                            // chosen group's name and id respectively, so
                                            // subscribers may receive either value.
                                            if (move_TAG != null && move_TAG.equals(StockDetailNavHelper.CHOICE_GROUP_PICTURE_IMPORT)) {
                                                if (!TextUtils.isEmpty(model.message)) {
                                                    title = "成功添加到" + model.message;
                                                    EventBus.getDefault().post(new NetworkEvent(10012, model.message));
                                                } else {
                                                    title = "成功添加到" + chose_group_name;
                                                    EventBus.getDefault().post(new NetworkEvent(10012, chose_group_id));
                                                }
                                                com.sina.licaishi.commonuilib.dialog.DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, title, default_success_img);
                                            } else if (move_TAG != null && move_TAG.equals(StockDetailNavHelper.CHOICE_GROUP_IMPORT)) {
                                                //导入到某一个组里，
                                                List<MStocksModel> models = DBManager.getInstance().getStocksGroupDao().getStockListByDeviceId();
                                                if (models != null && !models.isEmpty()) {
                                                    DBManager.getInstance().getStocksGroupDao().deleteStocksByDeviceId(models);
                                                }
                                                if (!TextUtils.isEmpty(model.message)) {
                                                    name = model.message;
                                                    EventBus.getDefault().post(new NetworkEvent(10011, name));
                                                } else {
                                                    EventBus.getDefault().post(new NetworkEvent(10011, chose_group_id));
                                                }
                                                MyStockHelper.deleteUnloginStockList();
                                            }
                                            // Every non-null model ends here, including tags other
                                            // than the two imports, which finish without a success
                                            // dialog.
                                            finish();
                                            EventBus.getDefault().post(CloseActivityEvent.event());
                                        }
                                    }
                                });
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnNewGroup.setOnClickListener(new View.OnClickListener() {
            String title = "请输入分组名称";
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The name dialog opens only when isToLogin returns false for this activity.
                if (!QuotationHelper.getInstance().getNavigator().isToLogin(ChoiceGroupActivity.this)) {
                    DialogUtil.showCenterEditDialog(ChoiceGroupActivity.this, title, "最多输入5个字", "", new DialogUtil.EditDialogCallback() {
                        @Override
                        public void sure(CenterEditDialog dialog, EditText editText, View v, String value) {
                            // Only an empty value is rejected, and the dialog then stays open; any
                            // other text, including spaces, is sent as the group name.
                            if (!value.isEmpty()) {
                                dialog.dismiss();
                                // No loading dialog is shown for this request, unlike the item
                                // taps.
                                MyStockHelper.addStockGroup(value).subscribe(new Subscriber<com.sina.lcs.lcs_quote_service.model.FdResult<List<MGroupModel>>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, "网络异常，请稍后重试", R.drawable.box_icon_error);
                                    }

                                    @Override
                                    public void onNext(com.sina.lcs.lcs_quote_service.model.FdResult<List<MGroupModel>> result) {
                                        // Success needs code 0 and non-null data; the returned
                                        // list replaces the shown groups, and grouplist is cleared
                                        // and refilled in place, so the adapter built with that
                                        // list sees the change on notifyDataSetChanged.
                                        if (result!=null&&result.code == 0 && result.data!=null) {
                                            DBManager.getInstance().getStocksGroupDao().addGroups(result.data);
                                            grouplist.clear();
                                            grouplist.addAll(result.data);
                                            groupAdapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new NetworkEvent(10086,1));
                                        } else if (result != null) {
                                            DialogUtil.showCenterImageTitleDialog(ChoiceGroupActivity.this, result.msg, R.drawable.box_icon_error);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel(CenterEditDialog dialog, View v) {
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
