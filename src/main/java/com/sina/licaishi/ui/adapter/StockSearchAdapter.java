/*
 * Shows search results as two-line rows, with the name above the symbol, from a list that setDatas
 * swaps out whole. getCount treats a null list as empty. Each row reuses a recycled view when one
 * is given and sets both texts every time.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.lcs.aquote.home.model.ASerachResultModel;

import java.util.List;

/**
 * Rows of the add-to-watchlist search: each result's name over its symbol. type is the screen's
 * mode (0 opens similar stocks, otherwise the AI landing page); the rows look the same in both.
 */
public class StockSearchAdapter extends BaseAdapter {

    private final Context context;
    private final int type;
    private List<ASerachResultModel> datas;

    public StockSearchAdapter(Context context, List<ASerachResultModel> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    /**
     * Keeps the given list by reference and redraws; null empties the rows.
     */
    public void setDatas(List<ASerachResultModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ASerachResultModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform two-line layout puts the name in text1 and the symbol in text2.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ASerachResultModel model = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(model.getSymbol());
        return convertView;
    }
}
