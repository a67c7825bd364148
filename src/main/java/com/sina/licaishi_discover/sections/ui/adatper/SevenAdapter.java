/*
 * Lists stock names in a RecyclerView and opens a stock's detail page when it is tapped. Two
 * parallel lists feed it: model supplies each name and code, and hold, at the same index, supplies
 * the rise rate, so both lists must be in the same order. getItemCount shows only as many rows as
 * the shorter list has, and refresh swaps both lists and rebinds every row. SevenDeco adds a fixed
 * gap above each item.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_library.model.SymbolsModel;
import com.sina.licaishi_library.utils.StockUtils;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.List;

public class SevenAdapter extends RecyclerView.Adapter<SevenAdapter.SevenViewHolder> {
      public Context context;
      /**
       * Public and replaced by refresh. If either list is null, no rows are shown.
       */
      public List<SymbolsModel> model;
      public List<MAccountData.HoldInfoBean> hold;
    public SevenAdapter(List<SymbolsModel> model, List<MAccountData.HoldInfoBean> hold, Context context) {
        this.hold = hold;
        this.model = model;
        this.context = context;
    }

    @NonNull
    @Override
    public SevenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.seven_stock_item,parent,false);
        return new SevenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SevenViewHolder holder, int position) {
       // Pairs the entries at the same index in both lists. getItemCount keeps position below both
       // sizes.
       setDrift(holder,model.get(position),hold.get(position));
    }

    private void setDrift(SevenViewHolder holder, final SymbolsModel symbolsModel, final MAccountData.HoldInfoBean hold) {
        // The name and this holding's rise rate are passed to StockUtils, which formats the text
        // view.
        double rate = hold.getRiseRate();
        StockUtils.setStockTextView(holder.tv_stock, symbolsModel.name, rate);
        // Set again on each bind, so a recycled row reports the stock it now shows. The click
        // event is sent before the detail page opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("首页_快讯_个股")
                        .setSymbol(symbolsModel.code)
                        .setStockName(symbolsModel.name));
                StockDetailNavHelper.startStockDetailActivity(context, symbolsModel.code);
            }
        });
    }
    /**
     * Keeps the caller's lists as given rather than copying them, then rebinds every row.
     */
    public void refresh(List<SymbolsModel> model,List<MAccountData.HoldInfoBean> hold){
       this.hold=hold;
       this.model=model;
       notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The result is the smaller of the two sizes: with 5 names and 3 holdings, only 3 rows
        // show.
        if (hold==null || model==null){
            return 0;
        }
        if(hold.size()>model.size()){
            return model.size();
        }
        if(hold.size()<model.size()){
            return hold.size();
        }
        return hold.size();
    }
    public static class SevenDeco extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int i=parent.getChildAdapterPosition(view);
            // Every item, the first one included, gets 5dp above it, converted to pixels with the
            // item's own context.
            outRect.top= (int) ScreenUtil.dp2px(view.getContext(),5);
            }
    }
    /**
     * Caches the single stock text view so binding does not search the layout again.
     */
    class SevenViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_stock;

        public SevenViewHolder(View view) {
            super(view);
            tv_stock=view.findViewById(R.id.tv_stock);
        }
    }

}
