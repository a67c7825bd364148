/*
 * Binds orders from a list the caller owns and keeps; this class only reads it. Each OrderModel
 * gives a description, price, time and a paid or unpaid label. The UIType given at construction
 * forces every row's label to unpaid when it is 2.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.OrderModel;

import java.util.List;

/**
 * Rows of the order list: what the order buys, its price, when it was made and whether it is
 * paid (status 1 unpaid, 2 paid). It shows the caller's own list, so the caller refills that list
 * and notifies the adapter. The unpaid tab (UIType 2) holds unpaid orders only.
 */
public class OrderListIntermediary implements IRecyclerViewIntermediary {

    private final LayoutInflater mInflater;
    /**
     * Kept by reference and may be null; getItemCount then returns 0, so no row is bound.
     */
    private final List<OrderModel> orderList;
    private final int UIType;

    public OrderListIntermediary(Context context, List<OrderModel> orderList, int UIType) {
        this.mInflater = LayoutInflater.from(context);
        this.orderList = orderList;
        this.UIType = UIType;
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(mInflater.inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder h = (OrderHolder) holder;
        OrderModel order = orderList.get(position);
        h.tv_order_desc.setText(order.getDescription());
        // Two decimals then the yuan sign: price 9.5 shows as 9.50元. The default locale sets the
        // decimal separator.
        h.tv_order_price.setText(String.format("%.2f元", order.getPrice()));
        h.tv_order_time.setText(order.getC_time());
        // Unpaid wins if either side holds: in UIType 2 every row is unpaid whatever its status.
        // Elsewhere only status 1 is unpaid, so status 2 or any other value shows as paid.
        boolean unpaid = UIType == 2 || order.getStatus() == 1;
        h.tv_order_status.setText(unpaid ? R.string.order_status_unpaid : R.string.order_status_paid);
        // Opaque ARGB colours: the first for unpaid, the second for paid.
        h.tv_order_status.setTextColor(unpaid ? 0xFFF74143 : 0xFF999999);
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView tv_order_desc;
        final TextView tv_order_price;
        final TextView tv_order_time;
        final TextView tv_order_status;

        OrderHolder(View itemView) {
            super(itemView);
            tv_order_desc = itemView.findViewById(R.id.tv_order_desc);
            tv_order_price = itemView.findViewById(R.id.tv_order_price);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
        }
    }
}
