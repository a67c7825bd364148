/*
 * Keeps its own list of rows. setmData replaces that list with a copy, turning null into an empty
 * list, and addData appends to it. onBindViewHolder then reads one row per position, fills three
 * texts and sets a tap handler. The Context given at construction is the one place both inflation
 * and the file screen start come from.
 */
package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.aquote.home.KeChuangFileActivity;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NKCAtalasProgressDataStockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The STAR market listing progress: one row per company with its stage and the time it changed;
 * a row opens the company's declared files ({@link KeChuangFileActivity}).
 */
public class QuotationKeChuangDynamicAdapter extends RecyclerView.Adapter<QuotationKeChuangDynamicAdapter.ViewHolder> {
    /**
     * The same context inflates every row and is handed to KeChuangFileActivity when a row is
     * tapped.
     */
    private final Context context;
    private List<NKCAtalasProgressDataStockModel> mData = new ArrayList<>();

    public QuotationKeChuangDynamicAdapter(Context context) {
        this.context = context;
    }

    public void setmData(List<NKCAtalasProgressDataStockModel> data) {
        // Copying means later changes to the caller's list do not reach the adapter. Turning null
        // into an empty list keeps getItemCount and addData from ever meeting null.
        mData = data == null ? new ArrayList<NKCAtalasProgressDataStockModel>() : new ArrayList<>(data);
    }

    public void addData(List<NKCAtalasProgressDataStockModel> data) {
        // New rows go after the existing ones; a null batch leaves the list unchanged.
        if (data != null) {
            mData.addAll(data);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.kc_item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is final so the anonymous listener can capture it. The listener is set again on
        // every bind, so a recycled row opens the company it shows now, not the one it held
        // before.
        final NKCAtalasProgressDataStockModel item = mData.get(position);
        holder.name.setText(item.getName());
        holder.state.setText(item.getDclr_text());
        holder.time.setText(item.getUpdate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's name, id and declared state, so the file screen opens for
                // exactly this company and stage.
                KeChuangFileActivity.startFileActivity(context, item.getName(), item.getId(), item.getDclr_state());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            // The three ids come from kc_item_dynamic and are looked up once per holder rather
            // than on every bind.
            name = itemView.findViewById(R.id.kc_dynamic_name);
            state = itemView.findViewById(R.id.kc_dynamic_state);
            time = itemView.findViewById(R.id.kc_dynamic_time);
        }
    }
}
