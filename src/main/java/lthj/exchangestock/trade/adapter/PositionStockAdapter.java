/*
 * Binds each held stock to a row of four text views: name, code, shares held (curAmt) and shares
 * usable (enAmt), set in one chain on the holder. Rows are built and recycled by BaseListAdapter,
 * and every bind overwrites all four fields.
 */
package lthj.exchangestock.trade.adapter;

import android.view.ViewGroup;

import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.utils.ItemViewHolder;

/**
 * The search page's position rows: name, code, shares held and usable.
 */
public class PositionStockAdapter extends BaseListAdapter<PositionStock> {

    public PositionStockAdapter(List<PositionStock> stocks) {
        super(stocks, R.layout.item_lthj_position_stock);
    }

    @Override
    protected void convertItem(int position, ViewGroup parent, ItemViewHolder holder, PositionStock stock) {
        holder.setText(R.id.tv_lthj_position_name, stock.stockName)
                .setText(R.id.tv_lthj_position_code, stock.stockCode)
                .setText(R.id.tv_lthj_position_amount, stock.curAmt)
                .setText(R.id.tv_lthj_position_usable, stock.enAmt);
    }
}
