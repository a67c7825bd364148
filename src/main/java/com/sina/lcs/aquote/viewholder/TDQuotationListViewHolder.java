/*
 * One row of the TD quote list. It shows name, code, last price, volume and change rate. Each row
 * tags its item view with its TDStock, so the single click listener passed in can tell rows apart.
 * Price fields are drawn with BaseHandicapViewHolder setters, or "--" in gray when a price is
 * invalid.
 */
package com.sina.lcs.aquote.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;

public class TDQuotationListViewHolder extends BaseHandicapViewHolder {

    private TextView tvStockName;
    private TextView tvStockSymbol;

    /**
     * All rows share one listener, which can read the TDStock from the view tag.
     */
    public TDQuotationListViewHolder(@NonNull ViewGroup parent, View.OnClickListener clickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_td_quotation_list, parent, false));
        tvStockName = itemView.findViewById(R.id.tv_stock_name);
        tvStockSymbol = itemView.findViewById(R.id.tv_stock_symbol);
        itemView.setOnClickListener(clickListener);
    }

    public void bind(TDStock tdStock, MCommonStockInfo stockInfo) {
        // The tag is set before any early return, so clicks still carry the stock when no quote
        // info exists.
        itemView.setTag(tdStock);
        // The quote's instrument name is preferred, and the list item's own name is used when it
        // is missing or empty.
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.getInstrumentName())) {
            tvStockName.setText(stockInfo.getInstrumentName());
        } else {
            tvStockName.setText(tdStock.getName());
        }
        tvStockSymbol.setText(tdStock.getCode());
        // Without info, price, volume and change rate keep what the recycled row showed before.
        if (stockInfo == null) {
            return;
        }
        // The reference price comes from the shared cache.
        double prePrice = GlobalCommonStockCache.getInstance().getPrePrice(stockInfo);
        if (!MCommonStockInfo.IsValidPrice(stockInfo.getLastPrice())) {
            tvPrice.setText("--");
            tvPrice.setTextColor(tvPrice.getResources().getColor(R.color.equal_gray));
        } else {
            setPrice(stockInfo.getLastPrice(), prePrice, true);
        }
        //成交量
        tvVolume.setText(Long.toString(stockInfo.getDyna() == null ? 0 : (long) stockInfo.getDyna().getVolume()));

        //涨跌幅
        if (MCommonStockInfo.IsValidPrice(prePrice, stockInfo.getLastPrice())) {
            setUDRWithChar(stockInfo.getLastPrice(), prePrice, true);
        } else {
            tvUDR.setText("--");
            tvUDR.setTextColor(tvUDR.getResources().getColor(R.color.equal_gray));
        }
    }


}
