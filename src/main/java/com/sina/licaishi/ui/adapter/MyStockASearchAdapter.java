/*
 * Binds stock search results to list rows and lets the user ask to add one to a personal stock
 * list. Each row shows a name, a code taken from the exchange abbreviation or the symbol, a market
 * badge, and one of two labels: an add button or an added marker. Which label shows depends on the
 * result's status or, while showAddStatus is on, on whether the symbol matches an entry of
 * stockList. Tapping the add button hands symbol, name, position and a market code to the
 * registered StockAddingListener; the adapter changes no data itself.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishilibrary.model.ASerachResultModel;

import java.util.List;

public class MyStockASearchAdapter extends BaseAdapter {

    private List<ASerachResultModel> datas;
    private Context context;
    /**
     * Stocks the user already holds; compared against each result's symbol, ignoring case, only
     * while showAddStatus is true.
     */
    private List<MStocksModel> stockList;
    public StockAddingListener stockAddingListener;
    private boolean showAddStatus;

    public void setStockAddingListener(StockAddingListener stockAddingListener) {
        this.stockAddingListener = stockAddingListener;
    }


    public MyStockASearchAdapter(Context context, List<ASerachResultModel> datas, boolean showAddStatus, List<MStocksModel> stockList) {
        this.datas = datas;
        this.context = context;
        this.stockList = stockList;
        this.showAddStatus = showAddStatus;
    }

    /**
     * Replaces the held-stock list (a null argument keeps the current one) and the add-status
     * switch; no notifyDataSetChanged happens here, so callers refresh the list to see new labels.
     */
    public void updateStockList(List<MStocksModel> stockList, boolean showAddStatus) {
        if (stockList != null) {
            this.stockList = stockList;
        }
        this.showAddStatus = showAddStatus;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder with its looked-up views is stored as the view's tag, so
        // findViewById runs only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_optional_selected, null);
            holder.tv_stock = (TextView) convertView
                    .findViewById(R.id.tv_stock);
            holder.tv_stock_new = (TextView) convertView
                    .findViewById(R.id.tv_stock_number);
            holder.imgOnce = (ImageView) convertView
                    .findViewById(R.id.img_once);
            holder.add_or_not = (TextView) convertView
                    .findViewById(R.id.add_or_not);
            holder.add_or_add = (TextView) convertView
                    .findViewById(R.id.add_or_add);
            holder.tv_type = (TextView) convertView
                    .findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ASerachResultModel e = datas.get(position);

        if (e != null) {
            holder.tv_stock.setText(TextUtils.isEmpty(e.getName()) ? "--" : e.getName());
            // The code shown is the exchange abbreviation when present, else the symbol with a
            // leading sh or sz removed, else "--"; e.g. an empty inst and symbol sh600000 give
            // 600000.
            holder.tv_stock_new.setText(TextUtils //交易所缩写，为空，取symbol
                    .isEmpty(e.getInst()) ? TextUtils.isEmpty(e.getSymbol()) ? "--" : subtwo(e.getSymbol()) : e.getInst());
            // Status 1 marks a result as already added; this default is then overwritten, since
            // both branches of the showAddStatus check below set both labels again.
            if (e.getStatus() == 1) {
                holder.add_or_not.setVisibility(View.GONE);
                holder.add_or_add.setVisibility(View.VISIBLE);
            } else {
                holder.add_or_not.setVisibility(View.VISIBLE);
                holder.add_or_add.setVisibility(View.GONE);

            }
            if (!TextUtils.isEmpty(e.getType())) {
                final String type = e.getType();
                //类别: 11:A股  31:港股  41:美股
                if ("11".equals(type)) {
                    // Within type 11 the badge comes from the symbol prefix: sh gives the sh icon,
                    // any other prefix the sz icon.
                    if (e.getSymbol().startsWith("sh")) {
                        holder.tv_type.setBackgroundResource(R.drawable.icon_sh);
                    } else {
                        holder.tv_type.setBackgroundResource(R.drawable.icon_sz);
                    }
                } else if ("31".equals(type)) {
                    holder.tv_type.setBackgroundResource(R.drawable.icon_hk);
                } else if ("41".equals(type)) {
                    holder.tv_type.setBackgroundResource(R.drawable.icon_us);
                }

            }
            // The badge is hidden for any other type code, so a recycled row does not keep a badge
            // from an earlier result.
            holder.tv_type.setVisibility("11".equals(e.getType()) || "31".equals(e.getType())
                    || "41".equals(e.getType()) ? View.VISIBLE : View.GONE);
            if (showAddStatus) {
                boolean havaAdd = false;
                for (MStocksModel m : stockList) {
                    String stockSymbol = m.symbol;
                    // Case-insensitive match, so a held SH600000 and a found sh600000 count as
                    // added; the loop stops at the first hit.
                    if (stockSymbol.toLowerCase().equals(e.getSymbol().toLowerCase())) {
                        havaAdd = true;
                        holder.add_or_not.setVisibility(View.GONE);
                        holder.add_or_add.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                if (!havaAdd) {
                    holder.add_or_not.setVisibility(View.VISIBLE);
                    holder.add_or_add.setVisibility(View.GONE);
                }
            } else {
                holder.add_or_not.setVisibility(View.VISIBLE);
                holder.add_or_add.setVisibility(View.GONE);
            }
        }
        // Dot-prefixed US symbols lose the add button, except the three listed, which keep
        // whatever the checks above chose.
        if ("41".equals(e.getType()) &&//美股 点开头的
                e.getSymbol().startsWith(".") && !".dji".equals(e.getSymbol()) &&
                !".inx".equals(e.getSymbol()) && !".ixic".equals(e.getSymbol())
                ) {
            holder.add_or_not.setVisibility(View.GONE);
        }
        holder.add_or_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (stockAddingListener != null) {
                    // Results with status 1 never reach the listener, so the first argument passed
                    // below is always false here.
                    if (e.getStatus() != 1) {
                        //1 a股 2 港股 3 美股
                        int type = 1;
                        // Maps the type code to the listener's market code: 11 to 1, 31 to 2, 41
                        // to 3; any other code falls back to 1.
                        if ("11".equals(e.getType())) {
                            type = 1;
                        } else if ("31".equals(e.getType())) {
                            type = 2;
                        } else if ("41".equals(e.getType())) {
                            type = 3;
                        }
                        stockAddingListener.checkAdding(e.getStatus() == 1, e.getSymbol(), e.getName(), position, type);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_stock, add_or_not, add_or_add, tv_stock_new;
        private ImageView imgOnce;
        private TextView tv_type;
    }

    public interface StockAddingListener {
        void checkAdding(boolean havaAdd, String symbol, String name, int position, int type);
    }

    /**
     * Strips a leading sh or sz: sz000001 becomes 000001, while AAPL or hk00700 stay unchanged.
     */
    public String subtwo(String s) {
        return s.startsWith("sh") || s.startsWith("sz") ? s.substring(2) : s;
    }
}
