/*
 * Lists stock groups in a RecyclerView and handles taps in two modes. In SELECT mode each row
 * shows a check mark, and a tap toggles that group's id, parsed to an int, in selectList, which
 * callers read back through getSelectList. In any other mode the row whose id matches curGroupId,
 * taken from the group the DAO's isSelectGroup returns, is coloured red, and a tap goes to the
 * OnItemClickListener. The two-argument setData also adopts the caller's selection list and
 * rereads that group. Every tap rebinds all rows so check marks and colours follow the new state.
 */
package com.sina.licaishi.ui.adapter.hsadapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;

import java.util.ArrayList;
import java.util.List;

public class SelfGroupAdapter extends RecyclerView.Adapter<SelfGroupAdapter.ViewHolder> {
    private List<MGroupModel> mData = new ArrayList<>();
    /**
     * Stays empty until the DAO returns a group; in non-SELECT mode each row's group_id is
     * compared with it to pick red or grey text.
     */
    private String curGroupId;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds ids as Integer objects; setData(data, selectList) swaps in the caller's own list, so
     * toggles here change that list.
     */
    private List<Integer> selectList = new ArrayList<>();
    /**
     * Defaults to 0, which equals CREATE, so rows start without check marks until setMode(SELECT)
     * is called.
     */
    private int mode;
    public final static int CREATE = 0; //创建分组
    public final static int SELECT = 1; //选择分组

    public SelfGroupAdapter(){
        curGroupId = "";
        MGroupModel model = DBManager.getInstance().getStocksGroupDao().isSelectGroup(LCSApp.getInstance());
        if(model != null){
            curGroupId = model.group_id;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<MGroupModel> data, List<Integer> selectList){
        // The selection list is adopted even when data is null, and only the row refresh is
        // skipped; in SELECT mode a null list would fail at the next bind.
        this.selectList = selectList;
        if(data != null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
        // If the DAO finds no group, the previous curGroupId stays.
        MGroupModel model = DBManager.getInstance().getStocksGroupDao().isSelectGroup(LCSApp.getInstance());
        if(model != null){
            curGroupId = model.group_id;
        }
    }

    /**
     * Replaces only the rows; the selection list and curGroupId keep their values, and a null list
     * is ignored.
     */
    public void setData(List<MGroupModel> data){
        if(data != null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public SelfGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.fragment_self_group_item, parent, false);
        SelfGroupAdapter.ViewHolder holder = new SelfGroupAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SelfGroupAdapter.ViewHolder holder, int position) {
        final MGroupModel model = mData.get(position);
        if (model != null) {
            holder.title.setText(model.group_name);
        }
        if(mode == SELECT){
            holder.checkedTextView.setVisibility(View.VISIBLE);
            holder.checkedTextView.setChecked(isSelect(model.group_id));
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.text_color_66));
        }else{
            holder.checkedTextView.setVisibility(View.GONE);
            if(TextUtils.equals(curGroupId,model.group_id)){
                holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.text_color_red));
            }else{
                holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.text_color_66));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(mode == SELECT){
                    // A second tap on the same row removes the id the first tap added.
                    if(isSelect(model.group_id)){
                        remove(model.group_id);
                    }else{
                        selectList.add(toInt(model.group_id));
                    }
                }else {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(model);
                    }
                }
                // Rebinds every row, not just the tapped one, so check marks and the red
                // current-group colour are redrawn.
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Null or text that is not a base-10 int yields 0, e.g. "12" gives 12 and "abc" gives 0, so
     * all such groups share the value 0 in the selection.
     */
    private Integer toInt(String id) {
        int value = 0;
        try {
            value = Integer.parseInt(id);
        }catch (NumberFormatException e){
        }
        return value;
    }

    private void remove(String id) {
        // Passing an Integer object selects List.remove(Object), so the matching id value is
        // removed rather than the element at that index.
        selectList.remove(toInt(id));
    }

    private boolean isSelect(String id){
        return selectList.contains(toInt(id));
    }

    public List<Integer> getSelectList(){
        // Returns the live list that taps modify, not a copy.
        return selectList;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CheckedTextView checkedTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkedTextView = (CheckedTextView) itemView.findViewById(R.id.stockcheckbox);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MGroupModel model);
    }
}
