/*
 * Creates StockPointViewHolder rows from the item_product_point layout and binds ProductPoint data
 * beans to them by list position. The data-bound view holder does all the rendering, and this
 * class only marks the first item's bean so that row draws without a divider.
 */
package com.jalroto.gbs.stock.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.jalroto.gbs.R;
import com.jalroto.javabean.entity.ProductPoint;

public class StockPointRmediary extends BaseIntermediary<ProductPoint.DataBeanX.DataBean> {
    private RecyclerView.Adapter adapter;
    private Context context;

    public StockPointRmediary(Context context) {
        super(context);
        this.context = context;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while the RecyclerView itself attaches the view.
        return new StockPointViewHolder(this.mInflater.inflate(R.layout.item_product_point, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductPoint.DataBeanX.DataBean dataBean = getItem(position);
        // The first item shows no divider
        if (position == 0) {
            // The flag is written onto the bean, so it stays true for that bean after later
            // bindings too.
            dataBean.hideIndexDivider = true;
        }
        ((StockPointViewHolder) holder).rendView(dataBean);
    }
}
