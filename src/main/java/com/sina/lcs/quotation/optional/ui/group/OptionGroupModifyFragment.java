/*
 * Lets the user choose which of their stock groups hold the symbols passed in the "symbls"
 * argument, and create new groups. Loading starts two requests back to back: the user's group list
 * and the ids of the groups already holding the symbols. isRefresh makes the adapter render only
 * after both have answered. OK sends the selected group ids with the symbols, posts event 10086
 * and finishes the activity; close and cancel only finish it. Adding a group opens a name dialog
 * and replaces the list with the server's reply. A 10086 event reloads both lists.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.utils.NetworkUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseFragment;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.quotation.optional.ui.adapter.SelfGroupAdapter;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.dialog.CenterEditLimitDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/*
 * 分组编辑页面 - 添加到分组页面和创建分组页面
 * */
@NBSInstrumented
public class OptionGroupModifyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView close;
    private RecyclerView recyclerView;
    private TextView add_group;
    private TextView cancel;
    private TextView ok;
    private SelfGroupAdapter mAdapter;
    private List<MGroupModel> groupList = new ArrayList<>();
    private Subscription subscription;
    /**
     * Replaced as a whole by each membership response; it starts empty and keeps its last value
     * when the request fails or is skipped offline.
     */
    private List<Integer> selectGroupIds = new ArrayList<>();//股票已加入的分组id
    /**
     * Starts false. The first of the two load callbacks to finish only sets it, and the second
     * renders with both results. After that it stays true, so each later callback renders at once.
     */
    private boolean isRefresh;
    /**
     * Comes from the "symbls" argument and stays null when there are no arguments; both the
     * membership query and the save send it.
     */
    private String symbls;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_self_group_select;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            symbls = getArguments().getString("symbls");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData reads views from rootView, so it runs only after the base class has created the
        // view.
        initData();
        Log.d("OptionGroupLog", "onViewCreated");
    }


    public void initData() {
        close = rootView.findViewById(R.id.close);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        add_group = rootView.findViewById(R.id.add_group);
        cancel = rootView.findViewById(R.id.cancel);
        ok = rootView.findViewById(R.id.ok);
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
        reloadData();
        Log.d("OptionGroupLog", "initData ok");
    }


    public void reloadData() {
        getStockGroupList();
    }

    private void getStockGroupList() {
        Disposable disposable = IMOptStockImpl.getOptionStockController().getStockGroupList()
                .subscribe(new ConsumerResult<List<MGroupModel>>() {
                    @Override
                    public void accept(List<MGroupModel> groupList) {
                        if (groupList == null) return;
                        // The callback parameter shadows the field, so the field is named through
                        // OptionGroupModifyFragment.this and refilled in place.
                        OptionGroupModifyFragment.this.groupList.clear();
                        OptionGroupModifyFragment.this.groupList.addAll(groupList);
                        // E.g. on the first load, if groups arrive first, isRefresh goes from
                        // false to true and nothing is drawn; when the membership ids arrive,
                        // setData receives both lists.
                        if (isRefresh) {
                            mAdapter.setData(OptionGroupModifyFragment.this.groupList, selectGroupIds);
                        } else {
                            isRefresh = true;
                        }
                        Log.d("OptionGroupLog", "getStockGroupList ok");
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int status, String reason) {
                        OptionDialogUtil.showErrorDialog(reason);
                        Log.d("OptionGroupLog", "getStockGroupList error");
                    }
                });
        compositeDisposable.add(disposable);
        // Started right after the group request, so the two answers may arrive in either order;
        // isRefresh covers both orders.
        findStockGroup();
    }

    private void findStockGroup() {
        // When offline, the stock's groups are not fetched, and selectGroupIds keeps its earlier
        // value, which starts empty.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            Disposable disposable = IMOptStockImpl.getOptionStockController().getUserStockInGroups(symbls)
                    .subscribe(new ConsumerResult<List<Integer>>() {
                        @Override
                        public void accept(List<Integer> groupIds) {
                            selectGroupIds = groupIds;
                            if (isRefresh) {
                                mAdapter.setData(groupList, selectGroupIds);
                            } else {
                                isRefresh = true;
                            }
                            Log.d("OptionGroupLog", "findStockGroup ok");
                        }
                    }, new ConsumerError<Throwable>() {
                        @Override
                        public void onError(int status, String reason) {
                            // A failed membership query still counts as answered, so the list
                            // renders with the previous selectGroupIds.
                            if (isRefresh) {
                                mAdapter.setData(groupList, selectGroupIds);
                            } else {
                                isRefresh = true;
                            }
                            Log.d("OptionGroupLog", "findStockGroup error");
                        }
                    });
            compositeDisposable.add(disposable);
        } else if (isRefresh) {
            mAdapter.setData(groupList, selectGroupIds);
        } else {
            isRefresh = true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ok) {
            addStock();
        } else if (v.getId() == R.id.add_group) {
            add_group();
        } else if (v.getId() == R.id.close || v.getId() == R.id.cancel) {
            activityFinish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void activityFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        switch (event.getCode()) {
            case 10086:
                getStockGroupList();
                break;
        }

    }

    /**
     * Joins the adapter's selected ids with commas and no trailing comma, e.g. [3, 7] gives "3,7".
     * An empty or null selection sends an empty string.
     */
    private void addStock() {
        List<Integer> selectList = mAdapter.getSelectList();
        StringBuilder sb = new StringBuilder();
        if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                sb.append(String.valueOf(selectList.get(i)));
                if (i != selectList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        updateStockGroup(sb.toString());
    }

    private void updateStockGroup(final String group_ids) {
        Disposable disposable = IMOptStockImpl.getOptionStockController().updateStockGroup(group_ids, symbls)
                .subscribe(new ConsumerResult<Object>() {
                               @Override
                               public void accept(Object o) {
                                   // On success, the dialog is shown, 10086 is posted with null
                                   // data so subscribers refetch, and the activity is finished.
                                   OptionDialogUtil.showSuccessDialog("操作成功");
                                   EventBus.getDefault().post(new NetworkEvent(10086, null));
                                   activityFinish();
                               }
                           }, new ConsumerError<Throwable>() {
                               @Override
                               public void onError(int status, String reason) {
                                   // On failure, only a toast is shown, and the screen stays open
                                   // so the user can retry.
                                   ToastUtil.showToast(reason);
                               }
                           }
                );
        compositeDisposable.add(disposable);
    }

    private void add_group() {
        // When the navigator reports that login is needed, no dialog is shown.
        if (QuotationHelper.getInstance().getNavigator().isToLogin(getActivity())) return;
        DialogUtil.showCenterLimitedEditDialog(getActivity(), "请输入分组名称", "最多输入10个字", "", 10,
                new DialogUtil.EditLimitDialogCallback() {
                @Override
                public void sure(CenterEditLimitDialog dialog, EditText confirm_et, View view, String content) {
                    try {
                        // Empty input creates nothing but still closes the dialog; exceptions
                        // thrown while handling the input are printed and swallowed.
                        if (!content.isEmpty()) {
                            addStockGroup(content);
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel(View view) {
                }
            });

    }

    private void addStockGroup(String group_name) {
        // The server's response replaces the group list and goes to the adapter through the
        // one-argument setData, without selectGroupIds; a null response changes nothing.
        Disposable disposable = IMOptStockImpl.getOptionStockController().addStockGroup(group_name)
                .subscribe(new ConsumerResult<List<MGroupModel>>() {
                    @Override
                    public void accept(List<MGroupModel> groupList) {
                        if (groupList == null) return;
                        OptionGroupModifyFragment.this.groupList.clear();
                        OptionGroupModifyFragment.this.groupList.addAll(groupList);
                        mAdapter.setData(OptionGroupModifyFragment.this.groupList);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int status, String reason) {
                        OptionDialogUtil.showErrorDialog(reason);
                    }
                });
        compositeDisposable.add(disposable);
    }

}
