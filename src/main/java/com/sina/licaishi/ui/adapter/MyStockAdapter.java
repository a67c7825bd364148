/*
 * Backs a ListView of saved securities; each row shows a market label, a name, an upper-cased code
 * and a checkbox mirroring the model's checked state. Rows are recycled through a ViewHolder
 * stored in the view tag. Each checkbox carries its row position as a tag and uses the adapter
 * itself as listener. onCheckedChanged reads that tag and forwards the new state and position to
 * the registered StockAddingListener. refreshData copies into the list given at construction
 * rather than replacing it.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.List;

public class MyStockAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{


    private List<MOptionalModel> datas;
    private Context context;
    /**
     * Optional; while it is null, checkbox changes are not reported.
     */
    public StockAddingListener stockAddingListener;

    public void setStockAddingListener(StockAddingListener stockAddingListener) {
        this.stockAddingListener = stockAddingListener;
    }


    public interface StockAddingListener{
        /**
         * isAdding is the checkbox's new state; position is the row index that checkbox was last
         * bound to.
         */
        void checkAdding(boolean isAdding , int position);
    }

    /**
     * Does nothing if either the constructor list or the argument is null, so an adapter built
     * with a null list cannot be filled this way. Otherwise the caller-owned constructor list is
     * cleared and refilled.
     */
    public void refreshData(List<MOptionalModel> list){
        if(datas != null && list != null){
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be the Integer set in getView, that is, the row position at the last bind.
        int position = (int) buttonView.getTag();
        CheckBox checkBox = (CheckBox) buttonView;

        if (stockAddingListener != null){
            stockAddingListener.checkAdding(isChecked,position);
        }
    }

    public MyStockAdapter(Context context, List<MOptionalModel> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;

        if(v == null){
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.my_stock_item, null);
            holder.tv_ind = (TextView) v.findViewById(R.id.tv_ind);
            holder.tv_stock_code = (TextView) v.findViewById(R.id.tv_stock_code);
            holder.tv_stock = (TextView) v.findViewById(R.id.tv_stock);
            holder.add_or_not = (CheckBox) v.findViewById(R.id.add_or_not);
           v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }
        MOptionalModel model = datas.get(position);
        //代码中含 of 或 cf 的视为基金，其余视为 A 股
        boolean isAStock = true;
        try{
            String lowerCaseSymbol = model.getSymbol().toLowerCase();
            if(lowerCaseSymbol.contains("of") || lowerCaseSymbol.contains("cf")){
                isAStock = false;
            }
        }catch (Throwable e){

        }
        if (isAStock) {
            holder.tv_ind.setText(R.string.stock_a);
        }else{
            holder.tv_ind.setText(R.string.fund);
        }

        if(model != null){
            // The name falls back to -- when the symbol is empty, even if a title exists.
            String tv_stock = "--";
            try{
                if(!TextUtils.isEmpty(model.getSymbol())){
                    tv_stock = model.getTitle();
                }
            }catch (Throwable e){

            }
            // A null symbol makes toUpperCase throw, and the caught exception leaves the code
            // blank.
            String tv_stock_code = "" ;
            try{
                tv_stock_code = model.getSymbol().toUpperCase();
            }catch (Throwable e){

            }

            holder.tv_stock.setText(tv_stock);
            holder.tv_stock_code.setText(tv_stock_code);
        }

        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire checkAdding with a stale position.
        holder.add_or_not.setOnCheckedChangeListener(null);
        if (model.isCheckout()){
            holder.add_or_not.setChecked(true);
        }else{
            holder.add_or_not.setChecked(false);
        }

        // Tag and listener are set after the checked state, so only later toggles reach
        // onCheckedChanged.
        holder.add_or_not.setTag(position);
        holder.add_or_not.setOnCheckedChangeListener(this);
        return v;
    }

    private class ViewHolder {
        private TextView tv_ind;
        private TextView tv_stock_code;
        private TextView tv_stock;
        public CheckBox add_or_not;
    }
}
