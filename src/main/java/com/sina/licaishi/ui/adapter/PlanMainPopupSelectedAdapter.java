/*
 * Supplies plain text rows for a popup list, colouring the row at color_position with lcs_red and
 * every other row grey; position 0 is highlighted until a caller sets another index.
 */
package com.sina.licaishi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;

public class PlanMainPopupSelectedAdapter extends BaseAdapter {

    private String[] items;
    private int color_position = 0;


    public PlanMainPopupSelectedAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; the array is held by reference.
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getColor_position() {
        return color_position;
    }

    /**
     * Only changes the field; the new highlight appears once rows are rebuilt, for example after
     * notifyDataSetChanged.
     */
    public void setColor_position(int color_position) {
        this.color_position = color_position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is not read and each row starts from
        // the default style.
        TextView tv = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
        tv.setText(items[position]);

        if(color_position == position){
            tv.setTextColor(LCSApp.getInstance().getResources().getColor(R.color.lcs_red));
        }else{
            tv.setTextColor(LCSApp.getInstance().getResources().getColor(R.color.color_lcs_grey));
        }
        return tv;
    }
}
