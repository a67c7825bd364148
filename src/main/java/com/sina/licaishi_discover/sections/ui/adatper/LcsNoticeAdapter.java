/*
 * Adapter that inflates one notice row per entry of the list it was given; the row count follows
 * that list's current size. The list is kept by reference, so the caller's later edits change the
 * count once the RecyclerView is notified.
 */
package com.sina.licaishi_discover.sections.ui.Adatper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverNoticeModel;

import java.util.List;

/**
 * 公共消息
 */

public class LcsNoticeAdapter extends RecyclerView.Adapter<LcsNoticeAdapter.ViewHolder> {
    private List<DiscoverNoticeModel.DataBean> list;
    private Context mContext;

    public LcsNoticeAdapter(Context context, List<DiscoverNoticeModel.DataBean> datas) {
        this.mContext = context;
        this.list = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets layout params, but attachToRoot is false
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lcs_discover_notice_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
