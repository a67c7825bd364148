/*
 * Lists the user's stock groups and lets them pick one, create one, or switch to an edit pane.
 * Picking posts NetworkEvent 10100 with the chosen model and closes the host activity. Creating a
 * group opens a name dialog, sends the name to the server, saves the returned list locally, and
 * posts NetworkEvent 10086. The list is loaded when the view is created and reloaded on every
 * 10086 event, including the one this class posts itself. The edit pane is an
 * OptionGroupEditInnerFragment; whether it is shown depends only on the edit button's label.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sina.lcs.MyStockConstantsKt;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseFragment;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.net.APIClient;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.quotation.optional.ui.adapter.SelfGroupAdapter;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.dialog.CenterEditLimitDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionGroupEditFragment extends BaseFragment implements View.OnClickListener {


    private Dialog dialog = null;
    /**
     * The current group from the arguments. It is null when the activity was started without a
     * model; it drives the row highlight and is passed to the inner fragment.
     */
    private MGroupModel mGroupModel;
    private RecyclerView recyclerView;
    private SelfGroupAdapter mAdapter;
    private FrameLayout editLayout;
    private TextView self_group_edit;
    private TextView add_group;
    private TextView finish;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_self_group;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is built once and returned again on later calls, so the view lookups in
        // initData always run against that first view.
        if (getLayoutResource() != 0) {
            if (rootView == null) {
                rootView = StatusBarUtil.getContentAndStatusBarView(container, getLayoutResource(), R.drawable.bg_white, true);
            }
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before initData, because both the adapter constructor and
        // initFragment use mGroupModel.
        getIntentData();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onMessageEvent subscribed for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getIntentData() {
        // getSerializable returns null when the key is absent, as with the startAction(Context)
        // launch, which leaves mGroupModel null.
        mGroupModel = (MGroupModel) getArguments().getSerializable("groupModel");
    }

    public void initData() {
        self_group_edit = rootView.findViewById(R.id.self_group_edit);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        add_group = rootView.findViewById(R.id.add_group);
        finish = rootView.findViewById(R.id.finish);
        editLayout = rootView.findViewById(R.id.editLayout);

        self_group_edit.setOnClickListener(this);
        add_group.setOnClickListener(this);
        finish.setOnClickListener(this);

        // Without a group, the adapter has no id to highlight. The mode is left at its default, so
        // a row tap goes to the item listener and not to check-box selection.
        mAdapter = mGroupModel == null ? new SelfGroupAdapter() : new SelfGroupAdapter(mGroupModel.group_id);
        mAdapter.setOnItemClickListener(new SelfGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MGroupModel model) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("自选_导航栏_切换自选分组"));
                chooseGroup(model);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        initFragment();
        getStockGroupList();
    }

    private void chooseGroup(MGroupModel model) {
        // Other subscribers receive the chosen model under code 10100 before the activity closes.
        // This fragment's own handler ignores that code.
        EventBus.getDefault().post(new NetworkEvent(10100, model));
        activityFinish();
    }

    private void getStockGroupList() {
        // A null result keeps the rows already shown, and errors are shown as a toast with the
        // server message. The subscription is kept in compositeDisposable, which comes from
        // BaseFragment.
        Disposable disposable = IMOptStockImpl.getOptionStockController().getStockGroupList().
                subscribe(new ConsumerResult<List<MGroupModel>>() {
                              @Override
                              public void accept(List<MGroupModel> mGroupModelList) {
                                  if (mGroupModelList != null) {
                                      mAdapter.setData(mGroupModelList);
                                  }
                              }
                          }
                        , new ConsumerError<Throwable>() {
                            @Override
                            public void onError(int errorCode, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        }
                );
        compositeDisposable.add(disposable);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.self_group_edit) {
            refreshEdit();
        } else if (v.getId() == R.id.add_group) {
            add_group();
        } else if (v.getId() == R.id.finish) {
            activityFinish();
        }

    }

    /**
     * The edit state is read from the current label. When it reads "编辑" (Edit), the label becomes
     * "保存" (Save), the list hides and the edit pane shows; the next click reverses all three.
     */
    private void refreshEdit() {
        if (isEdit()) {
            self_group_edit.setText("保存");
            recyclerView.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            self_group_edit.setText("编辑");
            recyclerView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The inner fragment gets the same group model, possibly null, under the key "groupModel".
     */
    private void initFragment() {
        OptionGroupEditInnerFragment fragment = new OptionGroupEditInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupModel", mGroupModel);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.editLayout, fragment, OptionGroupEditInnerFragment.class.getSimpleName()).commit();
    }


    /**
     * Edit state is not stored anywhere else, so any other code that changes this label text also
     * changes the mode.
     */
    private boolean isEdit() {
        return "编辑".equals(self_group_edit.getText().toString());
    }

    private void activityFinish() {
        // getActivity() is null once the fragment is detached; in that case nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.lcs_quotation_popup_top_out);
        }
    }

    /**
     * Handled on the main thread because a reload updates the adapter. Only code 10086 triggers a
     * reload; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent networkEvent) {
        switch (networkEvent.getCode()) {
            case 10086:
                getStockGroupList();
                break;
        }
    }

    private void add_group(){
        //跳转登录页面
        if(!QuotationHelper.getInstance().getNavigator().isToLogin(getActivity())){
            // The dialog limits the group name to 10 characters.
            DialogUtil.showCenterLimitedEditDialog(getActivity(), "请输入分组名称", "最多输入10个字", "", 10, new DialogUtil.EditLimitDialogCallback() {
                @Override
                public void sure(CenterEditLimitDialog dialog, EditText et, View tv, String content) {
                    try {
                        // An empty name creates nothing, but the dialog is still dismissed. Any
                        // exception from the request or the dismiss is caught and printed so that
                        // it does not escape the callback.
                        if (!content.isEmpty()) {
                            addStockGroup(content);
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void cancel(View tv) {

                }
            });
        }
    }


    private void addStockGroup(String groupName) {
        // Sends the group name together with the common request parameters from the quotation
        // service. The server replies with the full group list.
        DataViewModel.build(getActivity())
                .loadAutoSwitchThread(RetrofitUtil.getApiServer(APIClient.class, Domain.APP).
                        newAddStockGroup(groupName, LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getCommenParams()), new LoadCallback<List<MGroupModel>, DataWrapper<List<MGroupModel>>>() {

                    @Override
                    public void onError(int code, String msg) {
                        // Failures are shown in an error dialog, not a toast, and the list is left
                        // as it was.
                        OptionDialogUtil.showErrorDialog("" + msg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MGroupModel>> dataWrapper) {
                        // Only a non-empty list is applied. A null wrapper, null data or an empty
                        // list leaves the screen and the stored data unchanged, and no event is
                        // posted.
                        if (dataWrapper != null && dataWrapper.getData() != null && dataWrapper.getData().size() > 0) {
                            mAdapter.setData(dataWrapper.getData());
                            // Stores the returned groups, and below them the same list as a JSON
                            // string for the tab titles, so other screens can read the new group.
                            MyStockConstantsKt.setMyStockGroupJson(getContext(), null, (ArrayList<MGroupModel>) dataWrapper.getData());
                            //设置tab 标题
                            MyStockConstantsKt.setMyStockTabTitleJson(getContext(), null, com.alibaba.fastjson.JSON.toJSONString(dataWrapper.getData()));
                            // Posting 10086 reaches this fragment's own onMessageEvent as well, so
                            // the list is fetched once more after the server reply has already
                            // been applied.
                            EventBus.getDefault().post(new NetworkEvent(10086, 1));
                        }
                    }
                });
    }

}
