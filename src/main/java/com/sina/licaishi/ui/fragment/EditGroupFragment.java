/*
 * Lets the user reorder, rename and delete stock groups in a drag-sortable list. initData builds
 * the adapter over groupList and then fetches the groups from the server. If that fetch fails, it
 * falls back to the groups stored in the local database. Each successful drop, rename or delete
 * calls a server API, mirrors the result into the local DAO and posts a NetworkEvent with code
 * 10086; receiving that code here triggers a fresh fetch. groupList is shared by the adapter, the
 * click listeners and syncStockGroup, so it is refilled in place rather than replaced.
 */
package com.sina.licaishi.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.lcs.baseui.dslv.DragSortListView;
import com.sina.licaishi.commonuilib.dialog.CenterEditDialog;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditGroupFragment extends BaseFragment {
    private DragSortListView group_listview;
    private StockSortListAdapter2 adapter2;
    /**
     * Group marked as selected in the local database, read once in initview; getView bolds the row
     * whose group_id matches it.
     */
    private MGroupModel mGroupModel;
    private int default_error_IMG = R.drawable.box_icon_error;
    private int default_network_error = R.drawable.box_icon_wifi;
    /**
     * Backing list handed to adapter2 in initview; setGroupList refills this same instance so
     * adapter2 keeps seeing it.
     */
    private List<MGroupModel> groupList = new ArrayList<>();
    /**
     * Runs after a row is dragged from position from to position to: the list is reordered
     * locally, redrawn, and the new order is sent to the server.
     */
    private DragSortListView.DropListener onDrop2 = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            EditGroupFragment.this.sortData(from, to);
            EditGroupFragment.this.adapter2.notifyDataSetChanged();
            // Pushes the whole new order, not just the moved row, so the server and the database
            // receive the complete sequence.
            syncStockGroup();
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_edit_group;
    }

    @Override
    public void initData() {
        // initview must run first because it creates adapter2, which the network callbacks
        // dereference.
        initview();
        reloadData();
    }

    /**
     * Fallback used when the server fetch fails; the DAO is queried with the device id for
     * visitors and with the user id otherwise.
     */
    private void getLocalData() {
        List<MGroupModel> localList;
        if (UserUtil.isVisitor()) {
            localList = DBManager.getInstance().getStocksGroupDao().getStockGroupList(
                    SylDeviceId.Companion.getDeviceId(LCSApp.getInstance()));
        } else {
            localList = DBManager.getInstance().getStocksGroupDao().getStockGroupList(
                    UserUtil.getUId(LCSApp.getInstance()));
        }
        // copy into the list the adapter already holds
        if (localList != null) {
            setGroupList(localList);
        }
        // Called even when the DAO returns null, in which case the list keeps whatever it held
        // before.
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void reloadData() {
        http();
    }

    /**
     * A null success result leaves the current list untouched, while a failure loads the local
     * copy and shows the error message as a toast.
     */
    private void http() {
        CommenApi.getStockGroups(EditGroupFragment.class.getName(), new VolleyCallback<List<MGroupModel>>() {

            @Override
            public void onSuccess(List<MGroupModel> groups) {
                if (groups != null) {
                    setGroupList(groups);
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                getLocalData();
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initview() {
        // Read before the adapter exists so the first getView pass can already bold the selected
        // group.
        mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup(
                LCSApp.getInstance());
        group_listview = (DragSortListView) findViewById(R.id.stock_group_listview);
        adapter2 = new StockSortListAdapter2(groupList);
        group_listview.setAdapter(adapter2);
        group_listview.setDropListener(onDrop2);
    }

    /**
     * Moves one element: with [A, B, C], from 0 and to 2 first removes A giving [B, C], then
     * inserts at index 2 giving [B, C, A].
     */
    public void sortData(int from, int to) {
        if (groupList == null || groupList.size() <= 0) {
            return;
        }
        MGroupModel m = groupList.get(from);
        groupList.remove(from);
        groupList.add(to, m);
    }


    public void setGroupList(List<MGroupModel> list) {
        if (groupList == null) {
            groupList = new ArrayList<>();

        }
        groupList.clear();//这里使用clear的原因是，这个列表已经赋值给了adapter，不能更换引用
        groupList.addAll(list);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent messageEvent) {
        // An event with this code, which this class also posts after each successful change,
        // triggers a refetch from the server.
        if (messageEvent.getCode() == 10086) {
            http();
        }
        super.onReceiverMessageEvent(messageEvent);
    }


    /**
     * Array adapter over groupList that binds the group name into tv_symbol_name itself and
     * attaches per-row remove and rename click handlers.
     */
    private class StockSortListAdapter2 extends ArrayAdapter<MGroupModel> {

        public StockSortListAdapter2(List<MGroupModel> groupList) {
            // ArrayAdapter writes each item's text into the tv_invisible view; the visible name is
            // set separately in getView.
            super(getActivity(), R.layout.list_item_checkable3, R.id.tv_invisible, groupList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ArrayAdapter reuses convertView when given one and inflates otherwise, so a result
            // different from convertView is a new row whose holder must be built and stored as its
            // tag.
            View v = super.getView(position, convertView, parent);
            if (v != convertView && v != null) {
                ViewHolder2 holder2 = new ViewHolder2();
                holder2.tv_symbol_name = (TextView) v.findViewById(R.id.tv_symbol_name);
                holder2.edit_change = (RelativeLayout) v.findViewById(R.id.stock_iv_edit_);
                holder2.remove = (RelativeLayout) v.findViewById(R.id.click_remove_new);
                v.setTag(holder2);
            }

            MGroupModel item = getItem(position);

            ViewHolder2 holder2 = (ViewHolder2) v.getTag();
            String groupName = item.group_name;
            // Empty or null names are shown as "--".
            if (TextUtils.isEmpty(groupName)) {
                groupName = "--";
            }
            // When no selected group is known, the bold state is left as the row last had it,
            // which matters for recycled rows.
            if (mGroupModel != null && mGroupModel.group_id != null) {
                if (mGroupModel.group_id.equals(item.group_id)) {
                    holder2.tv_symbol_name.getPaint().setFakeBoldText(true);
                } else {
                    holder2.tv_symbol_name.getPaint().setFakeBoldText(false);
                }
            }
            // The group named "我的自选" gets neither a remove nor a rename control; INVISIBLE keeps
            // their space so rows stay aligned.
            if (groupName.equals("我的自选")) {
                holder2.remove.setVisibility(View.INVISIBLE);
                holder2.edit_change.setVisibility(View.INVISIBLE);
            } else {
                holder2.remove.setVisibility(View.VISIBLE);
                holder2.edit_change.setVisibility(View.VISIBLE);
            }
            holder2.tv_symbol_name.setText(groupName);
            // Fresh listeners are attached on every bind so a recycled row acts on its current
            // position.
            holder2.remove.setOnClickListener(new RemoveClickListener(position));
            holder2.edit_change.setOnClickListener(new ChangeEditListener(position));
            return v;
        }
    }

    private class ViewHolder2 {
        public RelativeLayout edit_change;
        public TextView tv_symbol_name;
        public RelativeLayout remove;
    }

    /**
     * Asks for confirmation and deletes the group at index. The dialog text includes the stock
     * count when stock_num parses to a positive number; for example, "5" gives a message naming 5
     * stocks.
     */
    private class RemoveClickListener implements View.OnClickListener {
        public int index;
        public String titl;
        public int size;

        RemoveClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            MGroupModel model = groupList.get(index);
            // The group id and model are captured now, because the server call only runs later
            // after the user confirms.
            final String groupid = model.group_id;
            if (!TextUtils.isEmpty(model.stock_num)) {
                size = Integer.parseInt(model.stock_num);
            }
            if (size > 0) {
                titl = "该分组内含" + size + "只股票，确认删除该分组?";
            } else {
                titl = "确认删除该分组?";
            }

            DialogUtil.showCenterTitleDialog(getActivity(), titl, new DialogUtil.TitleDialogCallback() {
                @Override
                public void sure(CenterTitleDialog centerTitleDialog, View view) {
                    CommenApi.deleteStockGroup(EditGroupFragment.class.getName(), groupid, new VolleyCallback<List<MGroupModel>>() {

                        @Override
                        public void onSuccess(List<MGroupModel> groups) {

                            setGroupList(groups);
                            adapter2.notifyDataSetChanged();
                            DBManager.getInstance().getStocksGroupDao().deleteGroupsBygid(getContext(), model);
                            // If the deleted group was the selected one, the selection in the
                            // database moves to the group named "我的自选".
                            if (mGroupModel != null && mGroupModel.group_id.equals(groupid)) {
                                for (int i = 0; i < groups.size(); i++) {
                                    if (groups.get(i).group_name.equals("我的自选")) {
                                        DBManager.getInstance().getStocksGroupDao().setSelectGroup(
                                                groups.get(i).group_id, LCSApp.getInstance());
                                    }
                                }

                            }
                            // Notifies listeners that the groups changed; this fragment's own
                            // handler reacts to the same code by refetching.
                            NetworkEvent msg = new NetworkEvent(10086, 1);
                            EventBus.getDefault().post(msg);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // The fixed network-failure message picks the network error image; any
                            // other message uses the generic error image.
                            if (errMsg.equals("网络连接失败")) {
                                DialogUtil.showCenterImageTitleDialog(getContext(), errMsg, default_network_error);
                            } else {
                                DialogUtil.showCenterImageTitleDialog(getContext(), errMsg, default_error_IMG);
                            }
                        }
                    });

                }

                @Override
                public void cancel(CenterTitleDialog centerTitleDialog, View view) {
                }
            });
        }
    }

    /**
     * Opens an edit dialog prefilled with the current name and renames the group when the user
     * confirms.
     */
    private class ChangeEditListener implements View.OnClickListener {
        private int position;

        ChangeEditListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String hint = "请输入分组名称";
            MGroupModel model = groupList.get(position);
            String title = model.group_name;
            DialogUtil.showCenterEditDialog(getActivity(), hint, "", title, new DialogUtil.EditDialogCallback() {

                @Override
                public void sure(CenterEditDialog centerEditDialog, EditText editText, View view, final String edit_text) {
                    // The dialog is closed before the check, so an empty entry just closes it
                    // without sending a request.
                    centerEditDialog.dismiss();
                    if (!edit_text.isEmpty()) {
                        // The id is read from groupList at confirm time, using the position
                        // captured when the row was bound.
                        final String group_id = groupList.get(position).group_id;
                        CommenApi.ChangeGroupName(EditGroupFragment.class.getName(), group_id, edit_text, new VolleyCallback<List<MGroupModel>>() {
                            @Override
                            public void onSuccess(List<MGroupModel> groups) {
                                setGroupList(groups);
                                adapter2.notifyDataSetChanged();
                                // The local database gets the entered name only after the server
                                // has accepted it.
                                DBManager.getInstance().getStocksGroupDao().updateGroupNameById(getContext(), group_id, edit_text);
                                NetworkEvent msg = new NetworkEvent(10086, 1);
                                EventBus.getDefault().post(msg);
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                if (errMsg.equals("网络连接失败")) {
                                    DialogUtil.showCenterImageTitleDialog(getContext(), errMsg, default_network_error);
                                } else {
                                    DialogUtil.showCenterImageTitleDialog(getContext(), errMsg, default_error_IMG);
                                }
                            }
                        });
                    }
                }

                @Override
                public void cancel(CenterEditDialog centerEditDialog, View view) {

                }

            });
        }
    }

    /**
     * Sends the current order as group ids joined with commas; for example, ids 3, 7 and 1 give
     * "3,7,1".
     */
    private void syncStockGroup() {
        // This early return for an empty list also guarantees the builder is non-empty, so cutting
        // its last character below always removes a trailing comma.
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        StringBuilder symbolcodesBuilder = new StringBuilder();
        for (MGroupModel group : groupList) {
            symbolcodesBuilder.append(group.group_id).append(",");
        }
        final String symbolcodes = symbolcodesBuilder.toString().substring(0, symbolcodesBuilder.toString().length() - 1);
        CommenApi.syncStockGroup(EditGroupFragment.class.getName(), symbolcodes, new VolleyCallback<List<MGroupModel>>() {
            @Override
            public void onSuccess(List<MGroupModel> groups) {
                // On success, the database order is updated from the same id sequence that was
                // sent, split back into an array.
                DBManager.getInstance().getStocksGroupDao().updateStockGroupByGroupId(LCSApp.getInstance(), symbolcodes.split(","));
                NetworkEvent msg = new NetworkEvent(10086, 1);
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (errMsg.equals("网络连接失败")) {
                    DialogUtil.showCenterImageTitleDialog(getActivity(), errMsg, default_network_error);
                } else {
                    DialogUtil.showCenterImageTitleDialog(getActivity(), errMsg, default_error_IMG);
                }
            }
        });
    }
}
