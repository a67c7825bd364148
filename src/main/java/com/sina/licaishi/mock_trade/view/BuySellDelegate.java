/*
 * Binds one row of a buy/sell list: a price label coloured by comparison with yesterday's close,
 * and a traded amount. Both fields accept "--" as a placeholder that is shown unchanged.
 */
package com.sina.licaishi.mock_trade.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.adapter.BaseViewHolder;
import com.sina.licaishi.mock_trade.adapter.ItemViewDelegate;
import com.sina.licaishi.mock_trade.utils.NumberUtils;
import com.android.uilib.util.ViewUtil;
import com.pelrezo.framework.model.MTradeBuySellModel;

public class BuySellDelegate implements ItemViewDelegate<MTradeBuySellModel> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.mock_trade_list_item_sell_buy;
    }


    @Override
    public void convert(final BaseViewHolder holder, final MTradeBuySellModel item, int position) {
        if (item != null) {
            String tradePrice = (item.trade_price.equals("--") ? "--" : NumberUtils.formatWithTwoDecimal(item.trade_price));
            // Unless it is "--", trade_amount must be an integer string, and neither field may be
            // null. The amount is divided by 100, so "1500" becomes 15 before formatting.
            String tradeAmount = (item.trade_amount.equals("--") ? "--" : String.valueOf(NumberUtils.formatFloatToInt(Integer.valueOf(item.trade_amount) / 100f)));
            // Without yesterday's close, or with the "--" placeholder price, the text is set
            // plainly, with no HTML colouring.
            if (TextUtils.isEmpty(item.yesterday_closing_price) || item.trade_price.equals("--")) {
                holder.setText(R.id.tv_trade_price, holder.getContext().getString(R.string.mock_trade_reslib_tv_trade_buy_sell, item.trade_name, tradePrice));
            } else {//和昨日收盘价对比，确认红色还是绿色
                // Both prices are parsed as floats and compared exactly: a lower price picks the
                // green string, an equal one the plain string and a higher one the red string,
                // each set as HTML.
                float yestPrice = Float.valueOf(item.yesterday_closing_price);
                float todayPrice = Float.valueOf(item.trade_price);
                if (todayPrice < yestPrice) {//绿色
                    ViewUtil.setHtmlText2TextView((TextView) holder.getView(R.id.tv_trade_price), holder.getContext().getString(R.string.mock_trade_reslib_tv_trade_buy_sell_green, item.trade_name, tradePrice));
                } else if (todayPrice == yestPrice) {//持平
                    ViewUtil.setHtmlText2TextView((TextView) holder.getView(R.id.tv_trade_price), holder.getContext().getString(R.string.mock_trade_reslib_tv_trade_buy_sell, item.trade_name, tradePrice));
                } else {//红色
                    ViewUtil.setHtmlText2TextView((TextView) holder.getView(R.id.tv_trade_price), holder.getContext().getString(R.string.mock_trade_reslib_tv_trade_buy_sell_red, item.trade_name, tradePrice));
                }
            }
            // The amount is set on every path, placeholder rows included.
            holder.setText(R.id.tv_trade_amount, tradeAmount);
        }
    }
}
