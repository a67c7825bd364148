/*
 * Creates bank-entry rows for a RecyclerView from the item_bank_entry layout, and caches each
 * row's icon and title views in a holder.
 */
package com.sina.licaishi.ui.view.find;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;

public class BankEntryViewIntermediary extends BaseIntermediary<Object> {
    private LayoutInflater mInflater;
    private Context context;

    public BankEntryViewIntermediary(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so layout params resolve against it.
        return new BankEntryViewHolder(mInflater.inflate(R.layout.item_bank_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Holds the row root, icon and title, looked up once when the row is created rather than on
     * each bind.
     */
    class BankEntryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_icon;
        public TextView tv_title;
        public BankEntryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
