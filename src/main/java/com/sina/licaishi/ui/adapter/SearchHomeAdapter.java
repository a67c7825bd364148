/*
 * Shows search suggestions read from a Cursor as rows with a title, a category label, a symbol
 * and, for stocks, an add marker. Each bind moves the shared cursor to its row and reads named
 * columns. The click handlers move it again before reading, because later binds leave it on other
 * rows. updateStockList supplies the stocks already held and a flag that decides whether the
 * marker reflects membership; refreshData swaps the cursor and redraws. Row taps open a fund,
 * stock or board detail screen and send statistics events, while taps on the add marker go to
 * StockAddingListener.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lib.sdkproxy.utils.SensorStatisticUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.financefund.util.FundUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.List;

public class SearchHomeAdapter extends RecyclerView.Adapter<SearchHomeAdapter.ViewHolder> {
    public SearchHomeAdapter(Context context, Cursor cursor, StockAddingListener listener, String keyword){
        this.cursor = cursor;
        this.mContext = context;
        this.stockAddingListener = listener;
    }

    private Cursor cursor;
    private Context mContext;
    /**
     * Receives add requests; when it is null, taps on the add marker do nothing.
     */
    public StockAddingListener stockAddingListener;
    /**
     * Stocks already held, compared with each row's symbol when showAddStatus is true.
     */
    private List<MStocksModel> stockList;
    private boolean showAddStatus;
    public interface StockAddingListener{
        /**
         * Called with the row's symbol, its suggest_text_1 title and its adapter position.
         */
        void checkAdding(String fullSymbol, String name, int position);
    }
    /**
     * A null list keeps the previous one, but the flag is still updated; nothing is redrawn here,
     * so rows change only on their next bind.
     */
    public void updateStockList(List<MStocksModel> mList, boolean showAddStatus){
        if (mList != null){
            stockList = mList;
        }
        this.showAddStatus = showAddStatus;
    }
    /**
     * Rows read from this cursor directly, so it must stay open while the list is shown.
     */
    public void refreshData(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_home_item,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every column read below depends on the cursor being at this row.
        cursor.moveToPosition(position);
         final int columnIndex = cursor.getColumnIndex("intent_extra_data_key");
        final String fullSymbol = cursor.getString(columnIndex);
        final int textIndex = cursor.getColumnIndex("suggest_text_1");
        int columnIndex2 = cursor.getColumnIndex("stock_type");
        cursor.getColumnIndex("suggest_text_2");
        holder.textTitle.setText(cursor.getString(textIndex));
        holder.tv_category.setText(convertStr(cursor.getString(columnIndex2)));
        // Only types containing "A" or "I" get an add marker; any other type, such as one
        // containing "HYBK", hides both markers.
        if (!cursor.getString(columnIndex2).contains("A") && !cursor.getString(columnIndex2).contains("I")){
            holder.add_or_not.setVisibility(View.GONE);
            holder.add_or_add.setVisibility(View.GONE);
        }else {
            // The symbol match ignores case, so "SH600000" matches "sh600000"; the first match
            // ends the loop.
            if(showAddStatus){
                boolean isInStock = false;
                for(MStocksModel model : stockList){
                    if(model.symbol.toLowerCase().equals(fullSymbol.toLowerCase())){
                        isInStock = true;

                        break;
                    }
                }
                // A held stock shows add_or_add; otherwise add_or_not is shown so the user can add
                // it.
                if(isInStock){
                    holder.add_or_not.setVisibility(View.GONE);

                    holder.add_or_add.setVisibility(View.VISIBLE);
                }else{

                    holder.add_or_not.setVisibility(View.VISIBLE);

                    holder.add_or_add.setVisibility(View.GONE);
                }
            }else{

                holder.add_or_not.setVisibility(View.VISIBLE);

                holder.add_or_add.setVisibility(View.GONE);
            }
        }
        holder.tv_code.setText(fullSymbol);
        holder.add_or_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (stockAddingListener != null) {
                    // Moved again because binding other rows has moved the cursor since this row
                    // was bound.
                    cursor.moveToPosition(position);
                    int symbolIndex = cursor.getColumnIndex("intent_extra_data_key");
                    String symbol = cursor.getString(symbolIndex);
                    stockAddingListener.checkAdding(symbol, cursor.getString(textIndex), position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                cursor.moveToPosition(position);
                if (cursor != null) {

                    // A symbol the fund helper accepts opens the fund page and skips the stock and
                    // board paths.
                    if (FundUtils.turn2FundDetailActivity(mContext, fullSymbol)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }


                        int columnIndex3 = cursor.getColumnIndex("suggest_text_2");
                        String positionx = cursor.getString(columnIndex3);
                        String stock_type = cursor.getString(cursor.getColumnIndex("stock_type"));
                        // Uses the same A/I split as binding: stock detail for those types and
                        // board detail for the rest, each only when suggest_text_2 is not empty.
                        if (stock_type.contains("A") || stock_type.contains("I")){
                            if (!TextUtils.isEmpty(positionx)) {

                                ActivityTurn2Control.turn2StockDetailActivity(mContext, fullSymbol);
                                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(mContext)).click_search_result(mContext, "股票");
                                SensorStatisticUtil.get("首页_搜索框_进入个股详情页").apply();
                            }
                        }else {

                            if (!TextUtils.isEmpty(positionx)) {
                                ActivityTurn2Control.turn2BKDetailActivity(mContext, fullSymbol);
                                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(mContext)).click_search_result(mContext, "板块");
                            }
                        }


                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // With no cursor, the list is empty.
        return cursor != null ? cursor.getCount() : 0;
    }
    /**
     * Checks run in order and the first token found wins; "A" is tested before "I", and a type
     * matching none of the five keeps the default label "股票".
     */
    private String convertStr(String category){
        String result = "股票";
        if (category.contains("A")){
            result = "A股";
        }else if (category.contains("I")){
            result = "指数";
        }else if (category.contains("GNBK")){
            result = "概念";
        }else if (category.contains("DYBK")){
            result = "地区";
        }else if (category.contains("HYBK")){
            result = "行业";
        }
        return result;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle;
        private TextView tv_category;
        private TextView tv_code;
        private TextView add_or_not;
        private TextView add_or_add;
        public ViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.tv_suggest);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_code = (TextView) view.findViewById(R.id.tv_code);
            add_or_not = (TextView) view.findViewById(R.id.add_or_not);
            add_or_add = (TextView) view.findViewById(R.id.add_or_add);
        }

    }
}
