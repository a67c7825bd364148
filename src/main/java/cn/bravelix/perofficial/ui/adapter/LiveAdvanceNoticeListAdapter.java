/*
 * Lists live-stream notices in a RecyclerView and leaves layout and binding to
 * LiveAdvanceNoticeListViewHolder. The one subscribe listener given at construction goes to every
 * holder. setData replaces the whole list before a full refresh.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.viewHolder.LiveAdvanceNoticeListViewHolder;

import com.sina.licaishilibrary.model.LcsNewPageModel;

import java.util.ArrayList;
import java.util.List;

public class LiveAdvanceNoticeListAdapter extends RecyclerView.Adapter<LiveAdvanceNoticeListViewHolder> {

    private List<LcsNewPageModel.CircleBean.NoticeInfoBean> data = new ArrayList<>();
    private View.OnClickListener onClickSubscribeListener;

    public LiveAdvanceNoticeListAdapter(View.OnClickListener onClickSubscribeListener) {
        this.onClickSubscribeListener = onClickSubscribeListener;
    }

    /**
     * Copies into the adapter's own list, so later changes to datas do not show; a null argument
     * throws NullPointerException.
     */
    public void setData(List<LcsNewPageModel.CircleBean.NoticeInfoBean> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LiveAdvanceNoticeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the parent and the shared subscribe listener, and bind also gets the
        // position.
        return new LiveAdvanceNoticeListViewHolder(parent,onClickSubscribeListener);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveAdvanceNoticeListViewHolder holder, int position) {
        holder.bind(data.get(position),position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
