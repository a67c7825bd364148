/*
 * Shows the user's stock groups in a drag-sortable list where each group can be reordered, and
 * each group except "我的自选" can be renamed or deleted. The list is fetched through the option-stock
 * controller into groupList, which is also the adapter's backing list, so every update refills it
 * in place and then calls notifyDataSetChanged. A drop reorders groupList locally and sends the
 * new id order to the server. Rename and delete replace the list with the server's response. Each
 * successful change posts an event with code 10086, which this fragment also receives between
 * onCreate and onDestroy and answers by refetching. The group passed in the "groupModel" argument
 * is drawn in bold.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.baseui.dslv.DragSortListView;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseFragment;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil;
import com.sina.lcs.quotation.optional.net.APIClient;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.licaishi.commonuilib.dialog.CenterEditLimitDialog;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 自选股编辑页面
* 1 删除组合
* 2 编辑组合名称
* 3 拖动组合列表
* */
public class OptionGroupEditInnerFragment extends BaseFragment {
    private DragSortListView group_listview;
    private StockSortListAdapter2 adapter2;
    /**
     * adapter2 is built on this same list instance, so setGroupList clears and refills it instead
     * of assigning a new list, which the adapter would not see.
     */
    private List<MGroupModel> groupList = new ArrayList<>();
    /**
     * Read from the "groupModel" argument; used to bold the matching row and to decide whether a
     * delete must also post event 10100.
     */
    private MGroupModel mGroupModel;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_edit_group;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments holding an MGroupModel under "groupModel",
        // since getArguments() is dereferenced and cast here without a check.
        mGroupModel = (MGroupModel) getArguments().getSerializable("groupModel");
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the period in which
        // onMessageEvent receives posted NetworkEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void initData() {
        // initView must run first, because the fetch callback calls adapter2.notifyDataSetChanged
        // and adapter2 is created there.
        initView();
        reloadData();
    }

    public void reloadData() {
        getStockGroupList();
    }
    private void getStockGroupList() {
        Disposable disposable = IMOptStockImpl.getOptionStockController().getStockGroupList()
                .subscribe(new ConsumerResult<List<MGroupModel>>() {
                    @Override
                    public void accept(List<MGroupModel> groupList) {
                        // A null response is ignored, so the list keeps whatever it showed before.
                        if (groupList == null) return;
                        setGroupList(groupList);
                        adapter2.notifyDataSetChanged();
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int status, String reason) {
                        OptionDialogUtil.showErrorDialog(reason);
                    }
                });
        compositeDisposable.add(disposable);
    }
    private void initView() {
        group_listview = rootView.findViewById(R.id.stock_group_listview);
        adapter2 = new StockSortListAdapter2(groupList);
        group_listview.setAdapter(adapter2);
        group_listview.setDropListener(onDrop2);
    }
    /**
     * Moves one entry the way a drag does: remove it at from, then insert it at to in the
     * shortened list; e.g. [A,B,C] with from 0, to 2 gives [B,C] and then [B,C,A]. An empty list
     * is left untouched.
     */
    public void sortData(int from, int to) {
        if (groupList != null && groupList.size() > 0) {
            MGroupModel name = groupList.get(from);
            groupList.remove(from);
            groupList.add(to, name);
        }
    }
    public void setGroupList(List<MGroupModel> groupList1) {
        if (groupList == null) groupList = new ArrayList<>();
        groupList.clear();
        groupList.addAll(groupList1);
    }
    private class StockSortListAdapter2 extends ArrayAdapter<MGroupModel> {
        public StockSortListAdapter2(List<MGroupModel> list) {
            // The base ArrayAdapter writes each item's text into R.id.tv_invisible, while the name
            // the user sees is set by hand into tv_symbol_name in getView.
            super(getActivity(), R.layout.list_item_checkable3, R.id.tv_invisible, list);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //新创建的条目视图需要绑定ViewHolder
            View view = super.getView(position, convertView, parent);
            // super.getView returns convertView when it can reuse it, so a different view means a
            // fresh inflation that still needs its ViewHolder tag; reused views already carry one.
            if (view != convertView) {
                if (view != null) {
                    ViewHolder2 holder = new ViewHolder2();
                    holder.tv_symbol_name = view.findViewById(R.id.tv_symbol_name);
                    holder.edit_change = view.findViewById(R.id.stock_iv_edit_);//改名字
                    holder.remove = view.findViewById(R.id.click_remove_new);//移除
                    view.setTag(holder);
                }
            }
            MGroupModel stock = getItem(position);
            final ViewHolder2 holder = (ViewHolder2) view.getTag();//重新获取ViewHolder
            String group_name = stock.group_name;
            // A missing or empty group name is displayed as "--".
            if (TextUtils.isEmpty(group_name)) {
                group_name = "--";
            }
            //当前分组字体加粗
            if (mGroupModel != null && mGroupModel.group_id != null) {
                // Both branches set the bold flag because rows are recycled, and a row that was
                // bold for another group must be reset. When mGroupModel or its id is null, the
                // flag is left as the recycled view had it.
                if (mGroupModel.group_id.equals(stock.group_id)) {
                    holder.tv_symbol_name.getPaint().setFakeBoldText(true);
                } else {
                    holder.tv_symbol_name.getPaint().setFakeBoldText(false);
                }
            }
            // The check uses the displayed name, so only a group named exactly "我的自选" loses its
            // buttons; INVISIBLE keeps their space so rows stay aligned.
            if (group_name.equals("我的自选")) {
                //默认分组不可删除和改名
                holder.remove.setVisibility(View.INVISIBLE);
                holder.edit_change.setVisibility(View.INVISIBLE);
            } else {
                holder.remove.setVisibility(View.VISIBLE);
                holder.edit_change.setVisibility(View.VISIBLE);
            }
            holder.tv_symbol_name.setText(group_name);
            // New listeners are created on every bind so that the captured position matches the
            // row after a reorder or reload.
            holder.remove.setOnClickListener(new RemoveClickListener(position));//监听移除事件
            holder.edit_change.setOnClickListener(new ChangeEditListener(position));//监听名字改变事件
            return view;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Only code 10086 is handled. Sync, delete and rename each post it on success, so every
        // one of them ends with a fresh fetch of the list.
        switch (event.getCode()) {
            case 10086:
                getStockGroupList();
                break;
        }
    }
    /**
     * The local reorder and notifyDataSetChanged come first so the row shows its new place at
     * once; syncStockGroup then sends the new order.
     */
    private DragSortListView.DropListener onDrop2 = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            sortData(from, to);
            adapter2.notifyDataSetChanged();
            syncStockGroup();
        }
    };
    private class ViewHolder2 {
        public TextView tv_symbol_name;
        public RelativeLayout edit_change;
        public RelativeLayout remove;

    }
    /**
     * Joins the group ids in list order with commas, e.g. ids 5, 9, 2 build "5,9,2," and the
     * trailing comma is cut to give "5,9,2". The empty-list guard keeps substring from getting an
     * end index of -1. The response list is not used; the posted 10086 triggers a refetch instead.
     * On error, a dialog is shown and the local order stays as dragged.
     */
    private void syncStockGroup() {
        if (groupList == null || groupList.isEmpty()) return;
        StringBuilder groupIds = new StringBuilder();
        for (MGroupModel groupModel : groupList) {
            groupIds.append(groupModel.group_id).append(",");
        }
        String ids = groupIds.toString().substring(0, groupIds.toString().length() - 1);//去最后一个，符号
        Disposable disposable = IMOptStockImpl.getOptionStockController().syncStockGroupList(ids)
                .subscribe(new ConsumerResult<List<MGroupModel>>() {
                    @Override
                    public void accept(List<MGroupModel> groupList) {
                        EventBus.getDefault().post(new NetworkEvent(10086, 1));//更新自选分组列表
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int status, String reason) {
                        OptionDialogUtil.showErrorDialog(reason);
                    }
                });
        compositeDisposable.add(disposable);
    }
    /**
     * The server answers with the remaining groups, which replace groupList. When the deleted id
     * is the one passed in as mGroupModel, each group in the response named "我的自选" is posted with
     * code 10100 before the 10086 refresh.
     */
    private void deleteStockGroup(final String group_id) {
        Disposable disposable = IMOptStockImpl.getOptionStockController().deleteStockGroup(group_id)
                .subscribe(new ConsumerResult<List<MGroupModel>>() {
                    @Override
                    public void accept(List<MGroupModel> groupList) {
                        setGroupList(groupList);
                        adapter2.notifyDataSetChanged();
                        if (mGroupModel != null && mGroupModel.group_id.equals(group_id)) {
                            for (int i = 0; i < groupList.size(); i++) {
                                if (groupList.get(i).group_name.equals("我的自选")) {
                                    EventBus.getDefault().post(new NetworkEvent(10100, groupList.get(i)));
                                }
                            }
                        }

                        EventBus.getDefault().post(new NetworkEvent(10086, 1));//更新自选分组列表
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(int status, String reason) {
                        OptionDialogUtil.showErrorDialog(reason);
                    }
                });
        compositeDisposable.add(disposable);
    }
    /**
     * Goes through DataViewModel and RetrofitUtil rather than the option-stock controller. A null
     * or empty data list in the response leaves the list as it is and posts no refresh.
     */
    private void updateStockGroupName(final String group_ids, String group_name) {
        DataViewModel.build(getActivity())
                .loadAutoSwitchThread(RetrofitUtil.getApiServer(APIClient.class, Domain.APP).newUpdateStockGroupName(group_ids, group_name), new LoadCallback<List<MGroupModel>, DataWrapper<List<MGroupModel>>>() {
                    @Override
                    public void onError(int code, String err) {
                        OptionDialogUtil.showErrorDialog("" + err);
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MGroupModel>> wrapper) {
                        if (wrapper == null || wrapper.data == null || wrapper.data.size() <= 0)
                            return;
                        List<MGroupModel> groupList = wrapper.data;
                        setGroupList(groupList);
                        adapter2.notifyDataSetChanged();
                        EventBus.getDefault().post(new NetworkEvent(10086, 1));//更新自选分组列表
                    }
                });
    }
    /**
     * The confirmation text depends on the group's stock count. size is a listener field that
     * starts at 0 and keeps that value when stock_num does not parse; Integer.valueOf also throws
     * NumberFormatException for null.
     */
    @NBSInstrumented
    private class RemoveClickListener implements View.OnClickListener {
        public int index;
        public String titl;
        public int size;

        RemoveClickListener(int index) {
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The id is read at click time and captured as final, so confirming deletes this group
            // even if the list changes while the dialog is open.
            final MGroupModel model = groupList.get(index);
            final String group_id = model.group_id;
            try {
                size = Integer.valueOf(model.stock_num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // e.g. stock_num "3" gives "该分组内含3只股票，确认删除该分组?", while "0" or an unparsable value
            // gives the plain prompt.
            if (size > 0) {
                titl = "该分组内含" + size + "只股票，确认删除该分组?";
            } else {
                titl = "确认删除该分组?";
            }
            DialogUtil.showCenterTitleDialog(getActivity(), titl, new DialogUtil.TitleDialogCallback() {
                @Override
                public void sure(CenterTitleDialog dialog, View view1) {
                    deleteStockGroup(group_id);//删除分组
                }

                @Override
                public void cancel(CenterTitleDialog dialog, View view) {
                }
            });
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The current group name pre-fills the dialog, whose input is limited to 10
            // characters.
            String group_ids = groupList.get(position).group_name;
            DialogUtil.showCenterLimitedEditDialog(getActivity(), "请输入分组名称", "最多输入10个字", group_ids, 10,
                                                   new DialogUtil.EditLimitDialogCallback() {
                @Override
                public void sure(CenterEditLimitDialog dialog, EditText confirm_et, View view, String content) {
                    try {
                        // Empty input sends no request but still closes the dialog. The group id
                        // is looked up by position only when the user confirms.
                        if (!content.isEmpty()) {
                            String group_id = groupList.get(position).group_id;
                            updateStockGroupName(group_id, content);//更新分组名称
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
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
