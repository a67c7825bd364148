/*
 * Holds a horizontal strip of featured items inside an outer list. The constructor builds the
 * inner RecyclerView and its AmoyGoodAdapter once. setData then only passes the new list to that
 * same adapter.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import com.sina.licaishi.ui.adapter.AmoyGoodAdapter;

import java.util.List;

public class AmoyExcellentHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView title;
    private RecyclerView good_recyclerview;
    private AmoyGoodAdapter adapter;
    public AmoyExcellentHolder(View itemView, Context context) {
        super(itemView);
        this.context =context;
        title = (TextView)itemView.findViewById(com.android.uilib.R.id.tv_title);
        // The title id comes from the uilib R class and the list id from the app's own R class, so
        // both layouts must define them.
        good_recyclerview = (RecyclerView)itemView.findViewById(com.sina.licaishi.R.id.good_recyclerview);
        good_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new AmoyGoodAdapter(context);
        good_recyclerview.setHasFixedSize(true);
        // Nested scrolling is off, so the inner strip does not take part in the outer list's
        // nested scrolling.
        good_recyclerview.setNestedScrollingEnabled(false);
        good_recyclerview.setAdapter(adapter);
    }
    public void setData(List<SymbolListAndNiceModel.NiceEntity> data){
        // A null list keeps the adapter's previous items.
        if(data!=null){
            adapter.setData(data);
        }
    }
}
