/*
 * Feeds course items to a RecyclerView through the IRecyclerViewIntermediary contract: it supplies
 * the count, inflates one row type and binds each row with the shared server time and a last-row
 * flag. The owner must call setAdapter before refreshData, since refreshData ends by notifying
 * that adapter. refreshData either appends a page or replaces the list.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.PlannerRelationMsgModel;
import cn.bravelix.perofficial.ui.viewHolder.LcsCourseHolder;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

public class CourseIntermediary implements IRecyclerViewIntermediary {

    private Context mcontext;

    private List<PlannerRelationMsgModel.CourseListBean.DataBean> list;
    /**
     * Passed unchanged to every bound row; rows bound before setSys_time is called receive null.
     */
    private String sys_time;

    private RecyclerView.Adapter adapter;

    public CourseIntermediary(Context context, List<PlannerRelationMsgModel.CourseListBean.DataBean> list) {
        this.mcontext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();

    }

    @Override
    public PlannerRelationMsgModel.CourseListBean.DataBean getItem(int position) {
        // Relies on position being below getItemCount; there is no bounds or null check.
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_lcs_coursel, parent, false);
        LcsCourseHolder holder = new LcsCourseHolder(view, mcontext);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the final row gets true, e.g. with 5 items only position 4.
        if (position == list.size() - 1) {
            ((LcsCourseHolder) holder).rendView(getItem(position), sys_time, true, position);
        } else {
            ((LcsCourseHolder) holder).rendView(getItem(position), sys_time, false, position);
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

    public void refreshData(List<PlannerRelationMsgModel.CourseListBean.DataBean> list, boolean isFirst) {
        // With isFirst true the current list is cleared before appending, so a first page replaces
        // the content and later pages accumulate; with no current list the incoming one is adopted
        // as is, and a null page on a first load leaves an empty list.
        if (this.list != null && list != null) {
            if (isFirst) {
                this.list.clear();
            }
            this.list.addAll(list);
        } else if (list != null) {
            this.list = list;
        } else if (isFirst) {
            this.list = new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
    }
}
