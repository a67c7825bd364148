/*
 * Backs a popup list of key/value choices, showing each key as a plain text row. The row chosen by
 * setColor_position is red and the rest are grey. refreshData replaces the list contents and
 * redraws.
 */
package com.sina.licaishi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

public class CommonPopupSelectedAdapter extends BaseAdapter{
    private Activity activity;
    public List<PopupSelectEntity> popupSelectEntityList;
    /**
     * 刷新数据
     */
    public void refreshData(List<PopupSelectEntity> list){
        if (list != null) {
            popupSelectEntityList.clear();
            popupSelectEntityList.addAll(list);
            notifyDataSetChanged();
        }
    }
    public CommonPopupSelectedAdapter(Activity activity){
        this.activity = activity;
        popupSelectEntityList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return popupSelectEntityList.size();
    }

    @Override
    public PopupSelectEntity getItem(int position) {
        return popupSelectEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Index of the highlighted row, 0 by default, so the first row is red until it is set;
     * changing it does not redraw by itself.
     */
    private int color_position = 0;
    public void setColor_position( int position){
        this.color_position = position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh android.R.layout.simple_list_item_1 row, whose root view is
        // the TextView cast below.
        View v = View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
        TextView tv = (TextView) v;
        tv.setText(popupSelectEntityList.get(position).key);
        if (color_position == position){
            tv.setTextColor(activity.getResources().getColor(R.color.lcs_red));
        }else {
            tv.setTextColor(activity.getResources().getColor(R.color.color_lcs_grey));
        }
        return  v;
    }

     /**
      * key is the text shown in the row; value is carried along and only printed by toString.
      */
     public static class PopupSelectEntity{
        public String key;
        public Object value;

         @Override
         public String toString() {
             return "PopupSelectEntity{" +
                     "key='" + key + '\'' +
                     ", value='" + value + '\'' +
                     '}';
         }
     }
}
