/*
 * Binds a list of MTacModel holdings to item_for_fundsell_confirm rows, one row per element. Each
 * row shows the fund name, the code with its type, held and usable shares, market value, the bank
 * card, and a check image marking the single selected row. Numeric strings are parsed and
 * reformatted to two decimals, and a value that cannot be parsed shows "--.--" instead of failing
 * the row. Selection lives only in selectedPosition: callers change it with setSelectedPosition
 * and must then call notifyDataSetChanged so the check images redraw.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.MTacModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FundsSellConfirmAdapter extends BaseAdapter {

    private FundSellListener sellListener;

    public void setSellListener(FundSellListener sellListener) {
        this.sellListener = sellListener;
    }

    /**
     * Callback contract that receives the position of the row acted on.
     */
    public interface FundSellListener {
        void sellOnClick(int position);
    }

    /**
     * Starts at the int default of 0, so the first row is drawn checked until another position is
     * set; a value outside 0..getCount()-1 leaves every row unchecked.
     */
    private int selectedPosition;
    private Context context;
    private ArrayList<MTacModel> data;
    private static final String TAG = FundsSellConfirmAdapter.class
            .getSimpleName();

    public FundsSellConfirmAdapter(Context context, ArrayList<MTacModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built once per inflated row and stored as the view's tag, so a recycled
        // convertView skips the seven findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_for_fundsell_confirm, null, false);
            viewHolder.tv_sell_fundname = (TextView) convertView
                    .findViewById(R.id.tv_sell_fundname);
            viewHolder.tv_sell_fundcode = (TextView) convertView
                    .findViewById(R.id.tv_sell_fundcode);
            viewHolder.tv_own_perc = (TextView) convertView
                    .findViewById(R.id.tv_own_perc);
            viewHolder.tv_use_perc = (TextView) convertView
                    .findViewById(R.id.tv_use_perc);
            viewHolder.tv_now_profit = (TextView) convertView
                    .findViewById(R.id.tv_now_profit);
            viewHolder.iv_checkBox = (ImageView) convertView
                    .findViewById(R.id.iv_checkbox);
            viewHolder.tv_bank_name = (TextView) convertView
                    .findViewById(R.id.tv_bank_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {

            MTacModel model = data.get(position);
            if (model != null) {

                viewHolder.tv_sell_fundname.setText(model.getFundname());
                // Code and type text share one view, separated by a run of five spaces.
                viewHolder.tv_sell_fundcode.setText(model.getFundcode() + "     " + model.getFundtype_str());

                double vur = 0;

                try {
                    // Double.parseDouble throws NumberFormatException on text such as "" or "abc"
                    // and NullPointerException on null; both land in the catch and show "--.--". A
                    // value like "1234.5" is shown as "1234.50".
                    vur = Double.parseDouble(model.getCurrentremainshare());
                    viewHolder.tv_own_perc.setText(String.format("%.2f", vur));
                } catch (Exception e) {
                    viewHolder.tv_own_perc.setText("--.--");
                }

                double cvr = 0;

                try {
                    // Same rule as for held shares, applied to the usable share count.
                    cvr = Double.parseDouble(model.getUsableremainshare());
                    viewHolder.tv_use_perc.setText(String.format("%.2f", cvr));
                } catch (Exception e) {
                    viewHolder.tv_use_perc.setText("--.--");
                }

                // Shows the bank name followed by the last four characters of the account, taken
                // with substring(length - 4).
                viewHolder.tv_bank_name.setText(model.getBankname() + " (尾号 " + model.getBankacco().substring(model.getBankacco().length() - 4) + ")");

                // An empty or null market value goes straight to the black "--.--" display without
                // parsing.
                if(!TextUtils.isEmpty(model.getMarketvalue())){
                    try {
                        double pl = Double.parseDouble(model.getMarketvalue());
                        // NaN or infinite values throw here and end in the "--.--" branch.
                        BigDecimal big = BigDecimal.valueOf(pl);
                        // The value is rounded half-up to two places with BigDecimal before the
                        // sign is compared, so the color matches the rounded value: -0.004 rounds
                        // to zero and is drawn black, while -3.456 becomes -3.46 and is drawn in
                        // green_sell.
                        double plscale = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        viewHolder.tv_now_profit.setText(String.format("%.2f", plscale));

                        // Zero is black, gains use fundmain_red and losses use green_sell.
                        if (plscale == 0) {
                            viewHolder.tv_now_profit
                                    .setTextColor(context.getResources().getColor(R.color.black_333));
                        } else if (plscale > 0) {
                            viewHolder.tv_now_profit
                                    .setTextColor(context.getResources().getColor(R.color.fundmain_red));
                        } else if (plscale < 0) {
                            viewHolder.tv_now_profit.setTextColor(context.getResources().getColor(R.color.green_sell));
                        } else {
                            viewHolder.tv_now_profit
                                    .setTextColor(context.getResources().getColor(R.color.black_333));
                        }
                    } catch (Exception e) {
                        // The color is reset here too, because a recycled row may still carry red
                        // or green from its earlier item.
                        viewHolder.tv_now_profit.setText("--.--");
                        viewHolder.tv_now_profit
                                .setTextColor(context.getResources().getColor(R.color.black_333));
                        Log.e(TAG,e.getMessage());
                    }
                }else{
                    viewHolder.tv_now_profit.setText("--.--");
                    viewHolder.tv_now_profit
                            .setTextColor(context.getResources().getColor(R.color.black_333));
                }
                // Both branches set an image, so a recycled row does not keep the check state of
                // its earlier item.
                if (selectedPosition == position) {
                    viewHolder.iv_checkBox
                            .setImageResource(R.drawable.bank_check_on);
                } else {
                    viewHolder.iv_checkBox
                            .setImageResource(R.drawable.bank_check_off);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Views of one row, cached at inflate time.
     */
    class ViewHolder {
        private TextView tv_sell_fundname;// 基金名称
        private TextView tv_sell_fundcode;// 基金代码
        private TextView tv_own_perc;// 持有份额
        private TextView tv_use_perc;// 可用份额
        private TextView tv_now_profit;// 当前盈亏
        private ImageView iv_checkBox;// 选中状态
        private TextView tv_bank_name;// 银行卡
    }

}
