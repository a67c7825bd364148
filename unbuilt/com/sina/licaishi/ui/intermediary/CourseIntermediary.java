/*
 * Lists course entries in a single layout, passing each holder a shared server time string and a
 * flag that marks the last row. sys_time is set through setSys_time and read on every bind.
 * refreshData either appends a page or replaces the list, then notifies the adapter given to
 * setAdapter.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishi.model.PlannerRelationMsgModel;
import cn.bravelix.perofficial.ui.viewHolder.LcsCourseHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseIntermediary implements IRecyclerViewIntermediary {

    private Context mcontext;
    private RecyclerView.Adapter adapter;
    private List<PlannerRelationMsgModel.CourseListBean.DataBean> list;
    /**
     * Null until setSys_time is called; it is passed unchanged to every bound row.
     */
    private  String  sys_time;

    public CourseIntermediary(Context mcontext, List<PlannerRelationMsgModel.CourseListBean.DataBean> list) {
        this.mcontext = mcontext;
        this.list = list;

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PlannerRelationMsgModel.CourseListBean.DataBean getItem(int i) {
        // There is no bounds or null check, so an index outside the list throws.
        return list.get(i);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.item_lcs_coursel, viewGroup, false);
        return new LcsCourseHolder(inflate, mcontext);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only the final row gets true; with 5 items, index 4 is flagged. The position is passed
        // along as well.
        if(  i==list.size()-1){
            ((LcsCourseHolder) viewHolder).rendView(getItem(i),sys_time,true,i);
        }else {
            ((LcsCourseHolder) viewHolder).rendView(getItem(i),sys_time,false,i);
        }
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * When both lists are non-null, isRefresh clears the list before adding, and otherwise the new
     * page is appended. A null list adopts the result directly. A null result with isRefresh gives
     * a fresh empty list, and a null result without it leaves the list unchanged. The adapter is
     * notified in every case, so it must be set first.
     */
    public void refreshData(List<PlannerRelationMsgModel.CourseListBean.DataBean> result, boolean isRefresh) {
        if (list != null && result != null) {

            if (isRefresh) {
                list.clear();
            }
            list.addAll(result);
        } else if (result != null) {
            list = result;
        } else if (isRefresh) {
            list = new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
    }
}
