/*
 * Shows pending order entries in a RecyclerView, one row per WeituoEntity. setData replaces the
 * backing list's contents and redraws. onBindViewHolder then fills each row with a status icon,
 * the group, the name, the code without its first two characters, the price and the return.
 * Tapping a row opens the stock detail screen. Price and return colours come from DataHelper when
 * the entry's status is "00" and are forced to neutral grey otherwise.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class AmoyUnfillendAdapter extends RecyclerView.Adapter<AmoyUnfillendAdapter.StockHolder> {
    private Context context;
    /**
     * Never null: created empty in the constructor and only refilled in place by setData.
     */
    private List<SymbolListAndNiceModel.WeituoEntity> datalist;
    private final int COLOR_RISE = 0xFFF22121;
    /**
     * Neutral grey applied to both price and return text when the entry's status is not "00".
     */
    private final int COLOR_EQUAL = 0xFF333333;
    private final int COLOR_FALL = 0xFF00A13E;

    public AmoyUnfillendAdapter(Context context) {
        this.context = context;
        datalist = new ArrayList<>();
    }

    /**
     * Copies the entries into the existing list, so later changes to the caller's list do not show
     * here; a null list makes ArrayList.addAll throw.
     */
    public void setData(List<SymbolListAndNiceModel.WeituoEntity> list) {
        if (datalist != null) {
            datalist.clear();
            datalist.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public StockHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new StockHolder(LayoutInflater.from(context).inflate(R.layout.amoy_unfillend_stockitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final StockHolder holder, final int position) {
        holder.itemView.setTag(position);
        if (datalist == null) {
            return;
        }
        if (datalist.get(position) == null) {
            return;
        }
        //判断状态
        if ("1".equals(datalist.get(position).weituo_status)) {
            holder.iv_stock_tag.setImageResource(R.drawable.icon_amoy_ru);
        } else if ("2".equals(datalist.get(position).weituo_status)) {
            holder.iv_stock_tag.setImageResource(R.drawable.icon_amoy_chu);
        }


        /**
         * 设置分组：
         */
        holder.tv_group_name.setText("分组:" + datalist.get(position).grp_name);
        holder.tv_stock_name.setText(datalist.get(position).name);
        holder.tv_stock_num.setText(subtwo(datalist.get(position).symbol));
        /**
         * 设置涨跌
         */
        if (datalist.get(position).now_price != null && datalist.get(position).zuo_price != null) {
            DataHelper.setNum(holder.tv_stock_price, datalist.get(position).now_price, datalist.get(position).zuo_price.doubleValue(), true);
        } else {
            DataHelper.setText(holder.tv_stock_price, "--");
        }

        // Status "00" uses the server-supplied updropPercent with 0.0 passed to setRate as the
        // baseline; empty text shows "--".
        if ("00".equals(datalist.get(position).status)) {
            //使用接口返回的当前个股的涨跌回报
            if (TextUtils.isEmpty(datalist.get(position).updropPercent)) {
                DataHelper.setText(holder.tv_stock_return, "--");
            } else {
                DataHelper.setRate(holder.tv_stock_return, datalist.get(position).updropPercent, 0.0, true);
            }
        } else {
            // Any other status blanks the return and greys both texts, overriding any colour
            // setNum may have set above.
            holder.tv_stock_return.setText("--");
            holder.tv_stock_price.setTextColor(COLOR_EQUAL);
            holder.tv_stock_return.setTextColor(COLOR_EQUAL);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position captured at bind time selects the symbol sent to the detail screen;
                // the NBS enter and exit calls bracket the click.
                ActivityTurn2Control.turn2StockDetailActivity(context, datalist.get(position).symbol);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // On screens 720 px wide or less, the price gets a 63 dp right margin and both values drop
        // to 15 sp. Wider screens keep the layout's own values, and a holder changed here keeps
        // these settings when rebound.
        if (DimensionUtils.getScreenWidth(context) <= 720) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_stock_price.getLayoutParams();
            params.setMargins(0, 0, DimensionUtils.dp2px(context, 63), 0);
            holder.tv_stock_price.setLayoutParams(params);
            holder.tv_stock_price.setTextSize(15);
            holder.tv_stock_return.setTextSize(15);
        }
    }


    /**
     * Drops the first two characters, so "ab1234" gives "1234"; null or empty is returned
     * unchanged, and a one-character string makes substring throw.
     */
    private String subtwo(String num) {
        if (!TextUtils.isEmpty(num)) {
            num = num.substring(2, num.length());
        }
        return num;
    }

    @Override
    public int getItemCount() {
        // Always equals datalist.size(); the empty check only maps an empty list to the same 0.
        return datalist != null && datalist.size() > 0 ? datalist.size() : 0;
    }

    class StockHolder extends RecyclerView.ViewHolder {
        private TextView tv_stock_name;
        private TextView tv_stock_num;
        private TextView tv_group_name;
        private TextView tv_stock_price;
        private TextView tv_stock_return;
        private ImageView iv_stock_tag;

        public StockHolder(View itemView) {
            super(itemView);
            tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_num = (TextView) itemView.findViewById(R.id.tv_stock_num);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            tv_stock_price = (TextView) itemView.findViewById(R.id.tv_stock_price);
            tv_stock_return = (TextView) itemView.findViewById(R.id.tv_stock_return);
            iv_stock_tag = (ImageView) itemView.findViewById(R.id.iv_stock_tag);

        }
    }
}
