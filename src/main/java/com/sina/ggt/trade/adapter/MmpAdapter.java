/*
 * Shows the top levels of a bid or ask queue (Mmp.Data rows) in a list, with an optional
 * placeholder row while there is no data. clearAddAll keeps the whole list and the stock, then
 * copies at most mmpLevel entries into the adapter's items. setMmpLevel runs that copy again on
 * the kept list whenever the level changes. getView formats each price to bitNum digits and
 * colours it by its difference from the stock's previous close. It switches text size and padding
 * for the single-level layout, and isBuy picks buy or sell backgrounds.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Mmp;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.fdzq.resource.view.theme.BaseTheme;
import com.sina.fdzq.resource.view.theme.ThemeFactory;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.utils.SPUtil;

import java.util.List;

public class MmpAdapter extends BaseAdapter<Mmp.Data> {

    private boolean isBuy = false;
    private boolean showDefault = false;
    /**
     * Instance field initializers run after the super(context) call returns, so this sees whatever
     * mContext the base constructor set.
     */
    private BaseTheme theme = ThemeFactory.instance(mContext).getDefaultTheme();
    private int mmpLevel;
    /**
     * The full, unclipped list passed to clearAddAll, kept so setMmpLevel can clip it again to a
     * new level.
     */
    private List<Mmp.Data> list;
    private Stock stock;
    private int bitNum;

    public MmpAdapter(Context context) {
        super(context);
    }

    public MmpAdapter(Context context, boolean showDefault) {
        this(context);
        this.showDefault = showDefault;
    }

    public boolean clearAddAll(Stock stock, List<Mmp.Data> item) {
        getItems().clear();
        // Stored before clipping so a later level change can rebuild the rows without the caller
        // passing the data again.
        list = item;
        this.stock = stock;
        boolean  b;
        // Clipping keeps the first mmpLevel entries; with 10 entries and level 5, rows 0 to 4 are
        // shown. mmpLevel starts at 0, so until it is set, any non-empty list yields no rows.
        if(item.size()>mmpLevel){
            b = getItems().addAll(item.subList(0,mmpLevel));
        }else {
            b = getItems().addAll(item);
        }
        notifyDataSetChanged();
        return b;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public int getMmpLevel() {
        return mmpLevel;
    }

    public void setMmpLevel(int mmpLevel) {
        if(mmpLevel != this.mmpLevel){
            this.mmpLevel = mmpLevel;
            // Rebuilds only after clearAddAll has stored a list and stock; before that, the new
            // level just waits for the next clearAddAll.
            if (list != null && stock != null)
                clearAddAll(stock,list);
        }
    }

    // With showDefault set, an empty list still shows one placeholder row.
    @Override
    public int getCount() {
        int count = super.getCount();
        return (count == 0 && showDefault) ? 1 : count;
    }

    @Override
    @Nullable
    public Mmp.Data getItem(int position) {
        // At the placeholder position this returns null instead of reading the empty item list,
        // and getView then fills the row with dashes.
        return (showDefault && super.getCount() == 0) ? null : super.getItem(position);
    }

    public static class ViewHolder {
        TextView name, price, volume, broker;
        View layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mmp, parent, false);
            holder.layout = convertView.findViewById(R.id.layout_quote_mmp);
            holder.name = (TextView) convertView.findViewById(R.id.list_stock_mmp_name);
            holder.price = (TextView) convertView.findViewById(R.id.list_stock_mmp_price);
            holder.volume = (TextView) convertView.findViewById(R.id.list_stock_mmp_volume);
            holder.broker = (TextView) convertView.findViewById(R.id.list_stock_mmp_broker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mmp.Data item = getItem(position);
        if (item != null) {
            holder.name.setText(item.name);
            holder.price.setText(QuoteUtils.emptyString(item.price,bitNum));
            holder.volume.setText(QuoteUtils.formatDecimalEnString(item.volume));
            // stock is set in clearAddAll together with the items, so a non-null item means it has
            // been assigned. With a price of 10.5 and a previous close of 10.2, +0.3 is passed for
            // the colour choice, along with the "colorstate" preference.
            if(stock.statistics != null){
                holder.price.setTextColor(theme.getQuoteTextColor(item.price - stock.statistics.preClosePrice,SPUtil.getInstance().getBoolean("colorstate")));
            }else {
                // Without statistics, the raw price itself is passed as the difference.
                holder.price.setTextColor(theme.getQuoteTextColor(item.price - 0.0,SPUtil.getInstance().getBoolean("colorstate")));
            }
            holder.name.setVisibility(getMmpLevel() == 1 ? View.GONE : View.VISIBLE);
            holder.broker.setText("");
        } else {
            holder.name.setText(R.string.null_price);
            holder.price.setText(R.string.null_price);
            holder.volume.setText(R.string.null_price);
            holder.broker.setText("");
            holder.price.setTextColor(theme.getDefaultColor());
        }

        holder.name.setVisibility(getMmpLevel() == 1 ? View.GONE : View.VISIBLE);
        // Level 1 gives a 20-size price with 12 px vertical padding; any other level gives size 12
        // with 6 px.
        holder.price.setTextSize(getMmpLevel() == 1 ? 20 : 12);
        holder.layout.setPadding(6, getMmpLevel() == 1 ? 12 : 6, 6, getMmpLevel() == 1 ? 12 : 6);
        holder.layout.setBackgroundColor(getResources().getColor(isBuy ? R.color.broker_layout_bg_buy : R.color.broker_layout_bg_sell));
        holder.name.setBackgroundResource(isBuy ? R.drawable.bg_mmp_no_buy : R.drawable.bg_mmp_no_sell);
        return convertView;
    }

    public int getBitNum() {
        return bitNum;
    }

    public void setBitNum(int bitNum) {
        this.bitNum = bitNum;
    }
}
