/*
 * Binds one group's stock entries into RecyclerView rows, and opens the stock detail or a summary
 * popup when a row is tapped. Each row shows the name, the code without its two-character prefix,
 * the price, the change and the cumulative return. setData replaces the adapter's own list and
 * stores the group name. The row click handler reads that group name at click time and sends it
 * with an analytics event, along with p_uid. onBindViewHolder fills each StockHolder from the
 * entry at its position, colours the values by sign or status with the three colour constants, and
 * attaches both click listeners.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.lcs.stock_chart.util.DataHelper;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishi.ui.view.AmoyItemPopuwindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmoyGroupAdapter extends RecyclerView.Adapter<AmoyGroupAdapter.StockHolder> {
    /**
     * Sent as lcs_id in both analytics events raised from a row.
     */
    private String p_uid;

    private Context context;
    /**
     * Created empty in the constructor and afterwards only cleared and refilled, so the adapter
     * keeps its own entries apart from the list passed to setData.
     */
    private List<SymbolListAndNiceModel.GroupEntity.SymbolListEntity> datalist;

    /**
     * Read when a row is tapped, not when it is bound, so a later setData also changes the
     * group_name sent by rows that are already bound.
     */
    private  String groupName;

    /**
     * Text colours for positive values, for zero or unavailable values, and for negative values;
     * each ARGB literal includes a full alpha byte.
     */
    private final int COLOR_RISE = 0xFFF22121;
    private final int COLOR_EQUAL = 0xFF333333;
    private final int COLOR_FALL = 0xFF00A13E;

    public AmoyGroupAdapter(Context context,  String p_uid) {
        this.context = context;
        this.p_uid = p_uid;
        datalist = new ArrayList<>();
    }

    /**
     * Copies list into the adapter's list and requests a redraw of every row; list must be
     * non-null because addAll iterates it. groupName is assigned after the redraw is requested,
     * which works because RecyclerView binds on a later layout pass and the click handlers read
     * the field live.
     */
    public void setData(List<SymbolListAndNiceModel.GroupEntity.SymbolListEntity> list, String groupName) {
        if (datalist != null) {
            datalist.clear();
            datalist.addAll(list);
            notifyDataSetChanged();
        }
        this.groupName = groupName;
    }

    @Override
    public StockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockHolder(LayoutInflater.from(context).inflate(R.layout.amoy_group_stockitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final StockHolder holder, final int position) {
        holder.itemView.setTag(position);
        if (datalist != null) {

            // The price text goes to DataHelper only when both now_price and zuo_price are
            // present, with zuo_price passed as a double; otherwise the placeholder is shown.
            if(datalist.get(position).now_price != null && datalist.get(position).zuo_price != null) {
                DataHelper.setNum(holder.tv_price, datalist.get(position).now_price, datalist.get(position).zuo_price.doubleValue(), true);
            } else {
                DataHelper.setText(holder.tv_price, "--");
            }

            // Only status "00" shows a change value; any other status, including null, shows the
            // placeholder.
            if("00".equals(datalist.get(position).status)) {
                if (TextUtils.isEmpty(datalist.get(position).updropPercent)) {
                    DataHelper.setText(holder.tv_up_down, "--");
                } else {
                    DataHelper.setRate(holder.tv_up_down,datalist.get(position).updropPercent, 0.0,true);
                }
            } else {
                // This runs after the price was set, so it overrides whatever colour DataHelper
                // gave the price and leaves both cells in the neutral colour.
                holder.tv_up_down.setText("--");
                holder.tv_price.setTextColor(COLOR_EQUAL);
                holder.tv_up_down.setTextColor(COLOR_EQUAL);
            }




            holder.tv_stockname.setText(datalist.get(position).name);
            holder.tv_stocknum.setText(subtwo(datalist.get(position).symbol));
            // cumulative must parse as a double and is truncated toward zero to two decimals. For
            // example, "3.456" gives "+3.45%", "-1.239" gives "-1.23%" and "0" gives "0.00%".
            // "0.001" gives "+0.00%" in the rise colour, because the sign test uses the
            // untruncated value. A "+" is added only for positive values, since negative results
            // already carry their sign.
            if(!TextUtils.isEmpty(datalist.get(position).cumulative)) {
                double todayIncrease = Double.parseDouble(datalist.get(position).cumulative);
                String result = BigDecimal.valueOf(todayIncrease).setScale(2, BigDecimal.ROUND_DOWN).toString();
                if (todayIncrease > 0) {
                    holder.tv_return.setText("+" + result + "%");
                    holder.tv_return.setTextColor(COLOR_RISE);
                } else if (todayIncrease == 0) {
                    holder.tv_return.setText("0.00%");
                    holder.tv_return.setTextColor(COLOR_EQUAL);
                } else {
                    holder.tv_return.setText(result + "%");
                    holder.tv_return.setTextColor(COLOR_FALL);
                }
            } else {
                holder.tv_return.setText("--");
                holder.tv_return.setTextColor(COLOR_EQUAL);
            }
            // Looks up the entry by the position captured at bind time and sends the tg_stock
            // event with lcs_id, symbol and group_name. It then opens the stock detail screen for
            // that symbol, with the instrumentation enter and exit calls wrapping the whole
            // handler.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("lcs_id", p_uid);
                    hashMap.put("symbol", datalist.get(position).symbol);
                    hashMap.put("group_name", groupName);
                    LCSApp.getInstance().sensorStatisticEvent.action("tg_stock",hashMap);
                    ActivityTurn2Control.turn2StockDetailActivity(context, datalist.get(position).symbol);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Shows the entry's summary in a popup anchored below the icon, shifted 14dp left and
            // 10dp up so it overlaps the icon. It then sends tg_stock_idea, which carries no group
            // name.
            holder.iv_showpopuwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String info = datalist.get(position).summary; //获取当前的数据
                    AmoyItemPopuwindow popuwindow = new AmoyItemPopuwindow(context, info);
                    int xoff = -DimensionUtils.dp2px(context, 14);
                    int yoff = -DimensionUtils.dp2px(context, 10);
                    popuwindow.showAsDropDown(holder.iv_showpopuwindow, xoff, yoff);

                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("lcs_id", p_uid);
                    hashMap.put("symbol", datalist.get(position).symbol);
                    LCSApp.getInstance().sensorStatisticEvent.action("tg_stock_idea",hashMap);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // When the screen width reported by DimensionUtils is at most 720, the numeric cells
            // get right margins of 135dp and 63dp and a text size of 15sp. The existing layout
            // params are changed in place; wider screens keep the values from the layout.
            if (DimensionUtils.getScreenWidth(context) <= 720) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_price.getLayoutParams();
                layoutParams.setMargins(0, 0, DimensionUtils.dp2px(context, 135), 0);
                holder.tv_price.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.tv_up_down.getLayoutParams();
                layoutParams2.setMargins(0, 0, DimensionUtils.dp2px(context, 63), 0);
                holder.tv_up_down.setLayoutParams(layoutParams2);

                holder.tv_price.setTextSize(15);
                holder.tv_up_down.setTextSize(15);
                holder.tv_return.setTextSize(15);
            }
        }
    }

    /**
     * Shows pw below anchor. From API 24 it reads the anchor's screen position and calls
     * showAtLocation, using x as the absolute screen x and the anchor's bottom plus y as the
     * screen y. From API 25 it first sets the height to the space left below. For example, a
     * display height of 1920 with the anchor top at 400, anchor height 100 and y of 10 gives a
     * height of 1410 and a top of 510. Below API 24 it uses showAsDropDown with x and y as
     * offsets.
     */
    public static void showAsDropDownFor_N(PopupWindow pw, View anchor, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                pw.setHeight(((WindowManager) (pw.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getHeight() - a[1] - anchor.getHeight() - y);
            }
            pw.showAtLocation(anchor, Gravity.NO_GRAVITY,x, a[1] + anchor.getHeight() + y);
        } else {
            pw.showAsDropDown(anchor, x, y);
        }

    }

    /*
    * 去掉股票代码的前2位
    * */
    private String subtwo(String str){
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(2, str.length());
        }
        return str;
    }


    @Override
    public int getItemCount() {
        // Returns 0 for an empty list and the list size otherwise.
        return datalist != null && datalist.size() > 0 ? datalist.size() : 0;
    }

    /**
     * Looks up the six row views once per inflated row, so binding never searches the view
     * hierarchy again.
     */
    class StockHolder extends RecyclerView.ViewHolder{
        private TextView tv_stockname;
        private TextView tv_stocknum;
        private TextView tv_price;
        private TextView tv_up_down;
        private TextView tv_return;
        private ImageView iv_showpopuwindow;

        public StockHolder(View itemView) {
            super(itemView);
            tv_stockname = itemView.findViewById(R.id.tv_stockname);
            tv_stocknum = itemView.findViewById(R.id.tv_stocknum);
            // This id comes from the com.android.uilib R class rather than the app's own, so the
            // row layout must contain a view with that library id.
            tv_price = itemView.findViewById(com.android.uilib.R.id.tv_price);
            tv_up_down = itemView.findViewById(R.id.tv_up_down);
            tv_return = itemView.findViewById(R.id.tv_return);
            iv_showpopuwindow = itemView.findViewById(R.id.iv_showpopuwindow);
        }
    }
}
