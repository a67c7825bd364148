/*
 * Lists broker entries, each with an icon, a name, a summary line and an action label chosen by
 * the type passed at construction. Icons load through the Universal Image Loader singleton, taken
 * once in the constructor. Rows are recycled through a ViewHolder kept in the view tag. Which
 * divider a row shows depends on whether it is the last row.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.BrokerModel;

import java.util.List;

public class MyAccountBrokerListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read directly by getCount, so the caller's changes appear after
     * notifyDataSetChanged.
     */
    private List<BrokerModel> list;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;


    /**
     * Picks the action text for every row: 2 gives to_related_tip, 3 gives tv_start_trade, and any
     * other value gives tv_open_broke.
     */
    private int type = 0;
    public MyAccountBrokerListAdapter(Context context, List<BrokerModel> list, int type) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.from(context).inflate(R.layout.item_for_broker_list, null);

            holder = new ViewHolder();
            holder.trader_img = (ImageView) convertView.findViewById(R.id.iv_trader_img);
            holder.trader_name = (TextView) convertView.findViewById(R.id.tv_trader_name);
            holder.trader_desc = (TextView) convertView.findViewById(R.id.tv_trader_desc);
            holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
            holder.vw_line = (View) convertView.findViewById(R.id.line);
            holder.vw_line1 = (View) convertView.findViewById(R.id.line1);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrokerModel model = list.get(position);
        // A null entry leaves the recycled row's previous icon and texts in place; only the
        // dividers are still updated.
        if (model != null) {
            imageLoader.displayImage(model.getIos_icon(), holder.trader_img);
            holder.trader_name.setText(model.getName());
            holder.trader_desc.setText(model.getSummary_title());

            if(type == 2){
                holder.tv_operation.setText(context.getResources().getString(R.string.to_related_tip));
            }else if(type == 3){
                holder.tv_operation.setText(context.getResources().getString(R.string.tv_start_trade));
            }else {
                holder.tv_operation.setText(context.getResources().getString(R.string.tv_open_broke));
            }
        }
        // Example: with 5 entries, position 4 is last, so line1 is shown and line hidden;
        // positions 0 to 3 show line instead.
        if(position+1 == getCount()){
            holder.vw_line1.setVisibility(View.VISIBLE);
            holder.vw_line.setVisibility(View.GONE);
        }else{
            holder.vw_line1.setVisibility(View.GONE);
            holder.vw_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId( int position) {
        return position;
    }

    private class ViewHolder {
        private ImageView trader_img;
        private TextView trader_name;
        private TextView trader_desc,tv_operation;
        private ImageView iv_broker_bottom;
        private View vw_line, vw_line1;
    }
}
