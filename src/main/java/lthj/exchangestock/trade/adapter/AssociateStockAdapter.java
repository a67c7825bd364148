/*
 * Binds each search result to the stock row layout, putting the stock's code and name into their
 * two text views through the holder's chained setText. Inflating and reusing rows is done by
 * BaseListAdapter.
 */
package lthj.exchangestock.trade.adapter;

import android.view.ViewGroup;

import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.utils.ItemViewHolder;

/**
 * The search page's stock rows: code and name.
 */
public class AssociateStockAdapter extends BaseListAdapter<AssociateStock> {

    public AssociateStockAdapter(List<AssociateStock> stocks) {
        super(stocks, R.layout.item_lthj_associate_stock);
    }

    @Override
    protected void convertItem(int position, ViewGroup parent, ItemViewHolder holder, AssociateStock stock) {
        holder.setText(R.id.tv_lthj_associate_code, stock.stockCode)
                .setText(R.id.tv_lthj_associate_name, stock.stockName);
    }
}
