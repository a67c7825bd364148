/*
 * Lets the user choose which of their stock groups a single stock belongs to, and create new
 * groups. The stock's symbol and name come from the fragment arguments. On reload it first fills
 * the adapter from the local database, then starts two network requests: one for the user's groups
 * and one for the ids of groups that already hold the stock. The isRefresh flag lets whichever
 * answer comes second push both the group list and the selected ids into the adapter. Confirming
 * sends the adapter's selection to the server and, on success, mirrors it into the local database
 * before finishing the host activity.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.licaishi.commonuilib.dialog.CenterEditDialog;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.jalroto.gbs.utils.LpHttpUtil;
import com.jalroto.provider.ApiProvider;
import com.jalroto.provider.bean.GetUserStockInGroupModel;
import com.jalroto.util.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.lcs.quotation.optional.ui.group.OptionStockGroupEditActivity;
import cn.bravelix.perofficial.ui.activity.LoginActivity;
import com.sina.licaishi.ui.adapter.hsadapter.SelfGroupAdapter;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Instrumented for click tracing: onClick wraps its work in the trace engine's enter and exit
 * calls, and every branch breaks so the exit call always runs.
 */
@NBSInstrumented
public class SelfGroupSelectFragment extends BaseFragment implements View.OnClickListener {
    private ImageView close;
    private RecyclerView recyclerView;
    private TextView add_group, cancel, ok;
    private SelfGroupAdapter mAdapter;
    /**
     * symbls is the stock symbol, sent as the Ei query parameter and used as the database key;
     * sname is stored as the stock's name when it is added to a local group.
     */
    private String symbls, sname;
    /**
     * Not null once getDataFromLocal has run; the group callbacks clear and refill this same list
     * in place rather than replacing it.
     */
    private List<MGroupModel> groupList = null;
    /**
     * Ids of groups the server reports as already holding the stock; stays null until that request
     * succeeds with code 0.
     */
    private List<Integer> selectGroupIds = null;
    // set once the first of the two requests (groups, selected ids) has answered
    private boolean isRefresh;
    /**
     * Holds the latest group-membership request so onDestroyView can dispose it.
     */
    private Disposable subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before initData runs, so symbls is already set when the first
        // request builds its URL.
        if (getArguments() != null) {
            symbls = getArguments().getString("symbls");
            sname = getArguments().getString("sname");
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_self_group_select;
    }

    @Override
    public void initData() {
        close = (ImageView) contentView.findViewById(R.id.close);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        add_group = (TextView) contentView.findViewById(R.id.add_group);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        ok = (TextView) contentView.findViewById(R.id.ok);
        close.setImageResource(R.drawable.abc_ic_ab_back_material);
        close.setOnClickListener(this);
        ok.setOnClickListener(this);
        add_group.setOnClickListener(this);
        cancel.setOnClickListener(this);
        mAdapter = new SelfGroupAdapter();
        mAdapter.setMode(1);
        mAdapter.setOnItemClickListener(new SelfGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MGroupModel group) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Called last because getDataFromLocal needs mAdapter, and both requests write into the
        // adapter.
        reloadData();
    }

    @Override
    public void reloadData() {
        // Local data must load first, because it makes groupList non-null before the group
        // request's callback calls clear on it.
        getDataFromLocal();
        http();
    }

    private void getDataFromLocal() {
        try {
            // A visitor's groups are stored under the device id, and a signed-in user's under the
            // user id.
            if (UserUtil.isVisitor()) {
                groupList = DBManager.getInstance().getStocksGroupDao().getStockGroupList(SylDeviceId.Companion.getDeviceId(getActivity()));
            } else {
                groupList = DBManager.getInstance().getStocksGroupDao().getStockGroupList(UserUtil.getUId(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        // Set even when the query threw, in which case groupList is empty.
        mAdapter.setData(groupList);
    }

    private void http() {
        CommenApi.getStockGroups(OptionStockGroupEditActivity.class.getName(), new VolleyCallback<List<MGroupModel>>() {

            @Override
            public void onSuccess(List<MGroupModel> list) {
                // A null list leaves the local groups on screen and does not count toward the
                // two-answer handshake.
                if (list != null) {
                    groupList.clear();
                    groupList.addAll(list);
                    // Example: if the membership ids arrive first, they set isRefresh, and this
                    // answer then finds it true and shows the groups with their checked ids. If
                    // this answer comes first, it only sets the flag and waits.
                    if (isRefresh) {
                        mAdapter.setData(groupList, selectGroupIds);
                    } else {
                        isRefresh = true;
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        findStockGroup();
    }

    private void findStockGroup() {
        // Without a network the membership request is skipped, so only the group request sets
        // isRefresh and the selected ids are never applied.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            subscription = ApiProvider.getLicaishiApi().getUserStockInGroups
                    (ModuleProtocolUtils.getCommonModuleProtocol(getContext()).getCommenHeaderMap(),
                            LpHttpUtil.getLcsHost() + "getUserStockInGroups?" + LpHttpUtil.getLcsParams(getActivity()) + "&Ei=" + symbls)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GetUserStockInGroupModel>() {
                        @Override
                        public void accept(@NonNull GetUserStockInGroupModel model) throws Exception {
                            // Only code 0 counts as success; any other code leaves selectGroupIds
                            // and the flag unchanged.
                            if (model.getCode() == 0) {
                                selectGroupIds = model.getData();
                                if (isRefresh) {
                                    mAdapter.setData(groupList, selectGroupIds);
                                } else {
                                    isRefresh = true;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Errors are only logged; no message reaches the user.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Both the back arrow set in initData and the cancel button close the host activity
            // without saving.
            case R.id.close:
            case R.id.cancel:
                activityFinish();
                break;
            case R.id.ok:
                addStock();
                break;
            case R.id.add_group:
                add_group();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void activityFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent messageEvent) {
        super.onReceiverMessageEvent(messageEvent);
        // An event with code 10086 re-runs only the network part of the reload, not the local
        // query.
        if (messageEvent.getCode() == 10086) {
            http();
        }
    }


    //添加股票到对应的组
    private void addStock() {
        // Kept final so the success callback can walk the same list that was sent with the
        // request.
        final List<Integer> requestList = mAdapter.getSelectList();
        CommenApi.addStock(OptionStockGroupEditActivity.class.getName(), requestList, symbls, new VolleyCallback<List<String>>() {

            @Override
            public void onSuccess(List<String> model) {
                DialogUtil.showCenterImageTitleDialog(getActivity(), "操作成功", R.drawable.box_icon_success);
                // Other listeners get code 10087 before the local database is updated.
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(10087, null));
                // The stock is first removed from every local group and then re-added below only
                // to the chosen ones, so groups the user unchecked lose it.
                DBManager.getInstance().getStocksGroupDao().deleteStockByAllGroup(symbls, LCSApp.getInstance());
                for (Integer groupId : requestList) {
                    // Group ids whose string form appears in the server's reply are skipped. With
                    // a selection of 3 and 7 and a reply of ["7"], only group 3 gets a local row;
                    // a null reply adds every selected group.
                    if (model == null || !model.contains(String.valueOf(groupId))) {
                        addStockToDb(String.valueOf(groupId));
                    }
                }
                // Finishes only on success; on failure the screen stays open.
                activityFinish();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                DialogUtil.showCenterImageTitleDialog(getActivity(), msg, R.drawable.box_icon_error);
                // A failure is broadcast with code 10089 and the server message.
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(10089, msg));
            }
        });
    }

    private void addStockToDb(String id) {
        // The existence check stops a group from getting the same stock twice.
        boolean isIn = DBManager.getInstance().getStocksGroupDao().isHasInStocksGroup(symbls, id, LCSApp.getInstance());
        if (!isIn) {
            MStocksModel model = new MStocksModel();
            model.name = sname;
            model.symbol = symbls;
            DBManager.getInstance().getStocksGroupDao().addStock(model, id, LCSApp.getInstance());
        }
    }

    private void add_group() {
        // Visitors cannot create groups and are offered the login screen instead.
        if (UserUtil.isVisitor()) {
            DialogUtil.showCenterTitleDialog(getActivity(), "您还没有登录,是否登录?", "登录", new DialogUtil.TitleDialogCallback() {
                @Override
                public void sure(CenterTitleDialog dialog, View rootView) {
                    turntoLoginActivity();
                }

                @Override
                public void cancel(CenterTitleDialog dialog, View rootView) {

                }
            });
        } else {
            DialogUtil.showCenterEditDialog(getActivity(), "请输入分组名称", "最多输入5个字", "", new DialogUtil.EditDialogCallback() {
                @Override
                public void sure(CenterEditDialog dialog, EditText et, View rootView, String result) {
                    try {
                        dialog.dismiss();
                        // Blank input is ignored after the dialog closes.
                        if (!result.isEmpty()) {
                            CommenApi.addStockGroup(OptionStockGroupEditActivity.class.getName(), result, new VolleyCallback<List<MGroupModel>>() {

                                @Override
                                public void onSuccess(List<MGroupModel> list) {
                                    // The reply is treated as the full group list: it is saved
                                    // locally and replaces groupList, and the adapter gets no
                                    // selected ids this time.
                                    DBManager.getInstance().getStocksGroupDao().addGroups(list, LCSApp.getInstance());
                                    groupList.clear();
                                    groupList.addAll(list);
                                    mAdapter.setData(groupList);
                                }

                                @Override
                                public void onFailure(int errCode, String msg) {
                                    // One fixed network-failure message gets the wifi icon and any
                                    // other message gets the error icon; neither dialog is shown
                                    // once the fragment is no longer visible.
                                    if (msg.equals("网络连接失败") && isBaseFragmentVisible()) {
                                        DialogUtil.showCenterImageTitleDialog(getContext(), msg, R.drawable.box_icon_wifi);
                                    } else if (isBaseFragmentVisible()) {
                                        DialogUtil.showCenterImageTitleDialog(getContext(), msg, R.drawable.box_icon_error);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Exceptions from the dialog callback, including from the request setup,
                        // are only logged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel(CenterEditDialog dialog, View rootView) {

                }
            });
        }
    }

    public void turntoLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a late membership reply from touching the adapter after the view is
        // gone.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroyView();
    }

}
