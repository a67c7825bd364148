/*
 * Lists the stocks of a theme detail page, pairing each stock with optional score and quote data
 * in ItemBean. Every holder is created with this adapter as its TurnListener, so taps inside a row
 * come back as turn2Score or turn2Detail with the row position. That position is looked up in the
 * shared data list, reported through EventSender, then used to navigate. Binding with a non-empty
 * payload refreshes only the quote, not the whole row.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.viewHolder.ThemeStockViewHolder;

import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi_discover.model.SubjectHeaderModel;

import java.util.List;

public class ThemeStockListAdapter extends RecyclerView.Adapter<ThemeStockViewHolder> implements ThemeStockViewHolder.TurnListener {
    /**
     * Held by reference, not copied, so the caller's later edits show once the caller notifies the
     * adapter.
     */
    private List<ItemBean> data;

    public static class ItemBean {
        /**
         * Score and quote are left null by the constructor; only stock is fixed at creation.
         */
        @Nullable public MStockScore score;
        @Nullable public MCommonStockInfo quote;
        public final SubjectHeaderModel.StockDetailBean stock;

        public ItemBean(SubjectHeaderModel.StockDetailBean stock) {
            this.stock = stock;
        }

    }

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
        ItemBean item = data.get(position);
        holder.bindView(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeStockViewHolder holder,
                                 int position, @NonNull List<Object> payloads) {
        ItemBean item = data.get(position);
        // Any payload, whatever its content, leads to refreshQuote alone: notifyItemChanged(i,
        // anything) updates just the quote, while a plain notifyItemChanged(i) rebinds the whole
        // row.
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
    public void turn2Score(View anchor, int position) {
        // position indexes data without a range check; the stock symbol is appended to a fixed
        // base URL to form the score page address.
        ItemBean bean = data.get(position);
        EventSender.sendAppClick(new ReportEvent()
                .setElementContent("主题_主题详情页_股票池_股票评分")
                .setSource(bean.stock.symbol)
                .setMessageType("5"));
        String url = "http://www.stock-app.example/FE_vue_wap/investingStock.html#/stockDetail?symbol=";
        QuotationHelper.getInstance()
                .getNavigator()
                .turnToAiScoreActivity(anchor.getContext(), url + bean.stock.symbol, bean.stock.name);
    }

    @Override
    public void turn2Detail(View anchor, int position) {
        ItemBean bean = data.get(position);
        EventSender.sendAppClick(new ReportEvent()
                .setElementContent("主题_主题详情页_进入个股详情页")
                .setMessageType("5")
                .setStockName(bean.stock.name));
        // Opens the stock detail screen by symbol and name after logging the click with the stock
        // name.
        StockDetailNavHelper.startStockDetailActivity(anchor.getContext(), bean.stock.symbol, bean.stock.name);
    }
}
