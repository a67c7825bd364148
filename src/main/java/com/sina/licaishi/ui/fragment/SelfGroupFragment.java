/*
 * Shows the user's stock groups in a list, lets them add a group, and switches to an embedded
 * group editor. Groups are fetched from the server on setup and whenever event code 10086 arrives.
 * On failure it falls back to groups stored locally, keyed by device id for visitors and by user
 * id otherwise. Tapping a group posts it on the event bus with code 10100 and closes the activity.
 * Adding a group asks visitors to log in; for others it prompts for a name, sends it to the
 * server, stores and shows the returned list, then posts code 10086.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.licaishi.commonuilib.dialog.CenterEditDialog;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.lcs.quotation.optional.ui.group.OptionStockGroupEditActivity;
import cn.bravelix.perofficial.ui.activity.LoginActivity;
import com.sina.licaishi.ui.adapter.hsadapter.SelfGroupAdapter;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

@NBSInstrumented
public class SelfGroupFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SelfGroupAdapter mAdapter;

    private TextView add_group;
    private TextView self_group_edit;
    private TextView finish;
    private FrameLayout editLayout;
    /**
     * Captured in initData and used by the failure toast in the group request.
     */
    private Context context;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_self_group;
    }

    @Override
    public void initData() {
        context = getContext();
        self_group_edit = (TextView) contentView.findViewById(R.id.self_group_edit);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        add_group = (TextView) contentView.findViewById(R.id.add_group);
        finish = (TextView) contentView.findViewById(R.id.finish);
        editLayout = (FrameLayout) contentView.findViewById(R.id.editLayout);

        self_group_edit.setOnClickListener(this);
        add_group.setOnClickListener(this);
        finish.setOnClickListener(this);

        mAdapter = new SelfGroupAdapter();
        mAdapter.setOnItemClickListener(new SelfGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MGroupModel model) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(10100, model));
                activityFinish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // The editor fragment goes into the hidden edit container before data loads; refreshEdit
        // later only toggles which container is visible.
        initFragment();
        reloadData();
    }

    @Override
    public void reloadData() {
        http();
    }

    private void getDataFromLocal() {
        List<MGroupModel> lists;
        // Visitors are identified by device id and logged-in users by uid; the stored list
        // replaces the adapter's data.
        if (UserUtil.isVisitor()) {
            lists = DBManager.getInstance().getStocksGroupDao().getStockGroupList(SylDeviceId.Companion.getDeviceId(LCSApp.getInstance()));
        } else {
            lists = DBManager.getInstance().getStocksGroupDao().getStockGroupList(UserUtil.getUId(LCSApp.getInstance()));
        }
        mAdapter.setData(lists);
    }

    private void http() {
        CommenApi.getStockGroups(SelfGroupFragment.class.getName(), new VolleyCallback<List<MGroupModel>>() {
            @Override
            public void onSuccess(List<MGroupModel> data) {
                // A null success result keeps whatever list is already shown.
                if (data != null) {
                    mAdapter.setData(data);
                }
            }

            @Override
            public void onFailure(int internelCode, String errMsg) {
                // Falls back to the locally stored groups, then shows the server's error text.
                getDataFromLocal();
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.finish:
                activityFinish();
                break;
            case R.id.self_group_edit:
                refreshEdit();
                break;
            case R.id.add_group:
                add_group();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void refreshEdit() {
        // The button label doubles as the mode state. When it reads the edit text, the list hides,
        // the editor shows and the label becomes save; otherwise the list returns.
        if (isEdit()) {
            self_group_edit.setText(getString(R.string.tv_save));
            recyclerView.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            self_group_edit.setText(getString(R.string.edit));
            recyclerView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化编辑分组 Fragment
     */
    private void initFragment() {
        // The replace goes through the activity's fragment manager with editLayout as container,
        // and commit runs asynchronously, so the editor appears once the pending transaction
        // executes.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.editLayout, new EditGroupFragment()).commit();
    }

    private boolean isEdit() {
        if (getString(R.string.edit).equals(self_group_edit.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 退出当前activity
     */
    private void activityFinish() {
        // getActivity is null once the fragment is detached, and then nothing happens. The exit
        // animation is applied right after finish.
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.popup_top_out);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent mEvent) {
        // Code 10086 triggers a server refetch; every event, including that one, still goes on to
        // the base handler.
        if (mEvent.getCode() == 10086) {
            http();
        }
        super.onReceiverMessageEvent(mEvent);
    }

    private void add_group() {
        // Visitors get a login prompt instead of the name dialog.
        if (UserUtil.isVisitor()) {
            DialogUtil.showCenterTitleDialog(getActivity(), "您还没有登录,是否登录?", "登录", new DialogUtil.TitleDialogCallback() {
                @Override
                public void sure(CenterTitleDialog dialog, View view) {
                    turntoLoginActivity();
                }

                @Override
                public void cancel(CenterTitleDialog dialog, View view) {

                }
            });
        } else {
            DialogUtil.showCenterEditDialog(getActivity(), "请输入分组名称",
                    "最多输入5个字", "", new DialogUtil.EditDialogCallback() {
                        @Override
                        public void sure(CenterEditDialog dialog, EditText editText, View view, String value) {
                            try {
                                // The dialog closes before the value is checked, so an empty name
                                // just closes it without a request.
                                dialog.dismiss();
                                if (value.isEmpty()) {
                                    return;
                                }
                                // 提交网络创建 分组
                                CommenApi.addStockGroup(OptionStockGroupEditActivity.class.getName(), value, new VolleyCallback<List<MGroupModel>>() {
                                    @Override
                                    public void onSuccess(List<MGroupModel> data) {
                                        // The server's response is treated as the full group list:
                                        // it is saved locally, replaces the adapter data, and then
                                        // code 10086 is posted, the same code
                                        // onReceiverMessageEvent answers by refetching.
                                        DBManager.getInstance().getStocksGroupDao().addGroups(data, LCSApp.getInstance());
                                        mAdapter.setData(data);
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(10086, 1));
                                    }

                                    @Override
                                    public void onFailure(int internelCode, String errMsg) {
                                        // The message text chooses the icon: the
                                        // network-connection message gets the wifi icon and others
                                        // the error icon. Either dialog shows only while the
                                        // fragment is visible.
                                        if (errMsg.equals("网络连接失败") && isBaseFragmentVisible()) {
                                            DialogUtil.showCenterImageTitleDialog(getContext(), errMsg, R.drawable.box_icon_wifi);
                                        } else {
                                            if (isBaseFragmentVisible()) {
                                                DialogUtil.showCenterImageTitleDialog(getContext(), errMsg, R.drawable.box_icon_error);
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Exceptions thrown while dismissing the dialog or starting the
                                // request are printed and swallowed.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void cancel(CenterEditDialog dialog, View view) {

                        }
                    });

        }
    }

    public void turntoLoginActivity() {
        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(mIntent);
    }
}
