/*
 * Fills the detailed TD handicap. It sets previous close and settlement, and the up and down
 * limits from GlobalCommonStockCache. From dyna it takes the average price, the first bid and ask
 * level with their volumes, total volume and open interest. All number text is formatted by
 * DataHelper.formatNum.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.lcs.viewmodels.VMDyna;

public class TDDetailHandicapViewHolder extends BaseHandicapViewHolder {
    public TDDetailHandicapViewHolder(@NonNull Context mContext) {
        this(LayoutInflater.from(mContext).inflate(R.layout.layout_td_detail_handicap, null, false));
    }

    public TDDetailHandicapViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_td_detail_handicap, parent, false));
    }

    public TDDetailHandicapViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(MCommonStockInfo stockInfo) {
        // A null info returns early and leaves the previous contents in place.
        if (stockInfo == null) return;
        // Unlike the brief holder, this uses getPreClosePrice as the close reference.
        double prePrice = stockInfo.getPreClosePrice();
        double preSettlePrice = stockInfo.getPreSettlementPrice();
        setPreClose(prePrice);
        setPreSettlement(preSettlePrice, prePrice, false);
        // The limits come from the shared cache keyed by this info, not from dyna.
        setUpLimit(GlobalCommonStockCache.getInstance().getLimitUp(stockInfo));
        setDownLimit(GlobalCommonStockCache.getInstance().getLimitDown(stockInfo));
        VMDyna dyna = stockInfo.getDyna();
        if (dyna != null) {
            // The average price is colored against the previous settlement when Stock.isTD accepts
            // the market, and against the previous close otherwise.
            setAverage(dyna.getAveragePrice(), Stock.isTD(stockInfo.getReqParamMarket())?preSettlePrice:prePrice, true);
            // Each value stays 0 when its list is empty, and only index 0, the best level, is
            // read. An empty buy list shows bid price 0.
            double bidPrice = 0;
            double askPrice = 0;
            long bidVol = 0;
            long askVol = 0;
            if (dyna.getBuyPrice().size() > 0) {
                bidPrice = dyna.getBuyPrice().get(0);
            }
            if (dyna.getSellPrice().size() > 0) {
                askPrice = dyna.getSellPrice().get(0);
            }
            if (dyna.getBuyVolume().size() > 0) {
                bidVol = dyna.getBuyVolume().get(0);
            }
            if (dyna.getSellVolume().size() > 0) {
                askVol = dyna.getSellVolume().get(0);
            }
            // Bid and ask use the settlement price as reference and pass false, while the average
            // passes true.
            setBidPrice(bidPrice, preSettlePrice, false);
            setAskPrice(askPrice, preSettlePrice, false);
            // Volume, open interest and both level volumes all use formatNum(value, 2, 2).
            tvVolume.setText(DataHelper.formatNum(dyna.getVolume(), 2, 2));
            tvPosition.setText(DataHelper.formatNum(dyna.getOpenInterest(), 2, 2));
            tvBidVolume.setText(DataHelper.formatNum(bidVol, 2, 2));
            tvAskVolume.setText(DataHelper.formatNum(askVol, 2, 2));
        }
    }
}
