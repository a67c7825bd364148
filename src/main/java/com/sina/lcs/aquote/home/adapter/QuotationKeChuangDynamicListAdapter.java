/*
 * Follows the same pattern as the progress list. setmData stores a copy, with null giving an empty
 * list, addData appends, and binding fills the title and time of the row at each position. Rows
 * here have no tap action.
 */
package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NKCAtalasProgressDataStockModel.DeclareFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files a STAR market company declared: one row per file with its title and date.
 */
public class QuotationKeChuangDynamicListAdapter extends RecyclerView.Adapter<QuotationKeChuangDynamicListAdapter.ViewHolder> {
    private final Context context;
    private List<DeclareFileBean> mData = new ArrayList<>();

    public QuotationKeChuangDynamicListAdapter(Context context) {
        this.context = context;
    }

    public void setmData(List<DeclareFileBean> data) {
        // A copy, so the caller can reuse or clear its own list; null gives an empty list rather
        // than a null field.
        mData = data == null ? new ArrayList<DeclareFileBean>() : new ArrayList<>(data);
    }

    public void addData(List<DeclareFileBean> data) {
        if (data != null) {
            // Appends after the rows already held; a null batch is ignored.
            mData.addAll(data);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.kc_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into mData, which holds the rows in the order they were
        // set and added.
        DeclareFileBean item = mData.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views come from kc_item_file and are looked up once per holder.
            title = itemView.findViewById(R.id.kc_file_title);
            time = itemView.findViewById(R.id.kc_file_time);
        }
    }
}
