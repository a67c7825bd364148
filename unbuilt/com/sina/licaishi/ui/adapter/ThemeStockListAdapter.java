/*
 * Lists the stocks of a theme, each ItemBean pairing a stock with an optional quote and score.
 * Holders get this adapter as their TurnListener, so taps in a row come back here as turn2Score or
 * turn2Detail with the row position; both log statistics and then navigate. A bind with payloads
 * only refreshes the quote, so prices can be updated through notifyItemChanged with a payload
 * without a full rebind.
 */
package com.sina.licaishi.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.statistics.ActionEventBuilder;
import com.statistics.StatReporter;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import cn.bravelix.perofficial.ui.viewHolder.ThemeStockViewHolder;
import com.sina.licaishi_discover.model.SubjectHeaderModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.List;

public class ThemeStockListAdapter extends RecyclerView.Adapter<ThemeStockViewHolder>
        implements ThemeStockViewHolder.TurnListener {

    /**
     * Kept as the caller's list, so the caller must send a matching notify call after changing it.
     */
    private List<ItemBean> data;

    public ThemeStockListAdapter(List<ItemBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ThemeStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeStockViewHolder(parent.getContext(), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeStockViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeStockViewHolder holder, int position, @NonNull List<Object> payloads) {
        ItemBean item = data.get(position);
        // Empty payloads mean a full change, so every field is bound; any payload, whatever its
        // content, only refreshes the quote.
        if (payloads.isEmpty()) {
            holder.bindView(item);
        } else {
            holder.refreshQuote(item);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void turn2Score(View view, int position) {
        ItemBean itemBean = data.get(position);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("stock_name", itemBean.stock.name);
        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(view.getContext())).action("subject_click_stock_score", hashMap);
        StatReporter.reportAction(new ActionEventBuilder().setLabel("主题_主题详情页_股票池_股票评分").setSymbol(itemBean.stock.symbol));

        String targetUrl = "http://invest.example/wap/investingStock.html#/stockDetail?symbol=" + itemBean.stock.symbol;
        QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(view.getContext(), targetUrl, true);
    }

    @Override
    public void turn2Detail(View view, int position) {
        ItemBean itemBean = data.get(position);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("stock_name", itemBean.stock.name);
        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(view.getContext())).action("subject_click_stock", hashMap);
        StatReporter.reportAction(new ActionEventBuilder().setLabel("主题_主题详情页_进入个股详情页").setStockName(itemBean.stock.name));
        StockDetailNavHelper.startStockDetailActivity(view.getContext(), itemBean.stock.symbol, itemBean.stock.name);
    }


    /**
     * quote and score may stay null until filled in later; stock is set once in the constructor
     * and cannot be reassigned.
     */
    public static class ItemBean {
        @Nullable
        public AQuote quote; // 股票行情
        @Nullable
        public MStockScore score; // 股票评分
        public final SubjectHeaderModel.StockDetailBean stock; // 股票

        public ItemBean(SubjectHeaderModel.StockDetailBean bean) {
            stock = bean;
        }
    }
}
