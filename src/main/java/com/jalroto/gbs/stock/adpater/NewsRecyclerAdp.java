package com.jalroto.gbs.stock.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.gbs.R;
import com.jalroto.javabean.entity.ProductF10StockerStock;
import com.nortevio.base.adapter.BaseRecyclerAdapter2;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.DecimalTextUtils;

/**
 * The lists of a stock's news and F10 pages, one row layout per message type: TYPE_F10_TEN_STOCKER
 * the top ten (circulating) shareholders, each with its name, share of the total and change.
 */
public class NewsRecyclerAdp extends BaseRecyclerAdapter2 {

    public NewsRecyclerAdp(Context context, MessageType messageType) {
        super(context, messageType);
    }

    @Override
    protected int getItemLayoutId() {
        switch (type) {
            case TYPE_F10_TEN_STOCKER:
                return R.layout.item_f10_ten_stocker;
            default:
                return 0;
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            case TYPE_F10_TEN_STOCKER:
                return new TenStockerViewHolder(getItemView(parent));
            default:
                return null;
        }
    }

    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, Object item) {
        if (holder instanceof TenStockerViewHolder) {
            TenStockerViewHolder stockerHolder = (TenStockerViewHolder) holder;
            ProductF10StockerStock.ProductF10TenStocker stocker = (ProductF10StockerStock.ProductF10TenStocker) item;
            DecimalTextUtils.setValueText(stockerHolder.tvName, stocker.ShHolderName);
            DecimalTextUtils.setScaledTextPlain(stockerHolder.tvPercent, stocker.HolderRto, 2, 0.0d, false);
            DecimalTextUtils.setValueText(stockerHolder.tvChange, stocker.HolderSumChg);
        }
    }

    static class TenStockerViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPercent;
        TextView tvChange;

        TenStockerViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_stocker_name);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_stocker_percent);
            tvChange = (TextView) itemView.findViewById(R.id.tv_stocker_change);
        }
    }
}
