/*
 * Binds a list of related-stock models to RecyclerView rows that show name, symbol, price, two
 * further values and an add-to-watchlist button. onCreateViewHolder inflates one row and
 * ViewHolder keeps its six text views. onBindViewHolder fills them from the model at that
 * position, choosing live values or a suspended look by status and styling the button from the
 * model's add flag. Each bind attaches two new click listeners that capture the model: the row
 * opens a detail page for its symbol, and the button starts the add flow and marks the model as
 * added.
 */
package com.jalroto.gbs.stock.adpater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.base.base.Router;
import com.nortevio.base.util.DecimalTextUtils;
import com.jalroto.gbs.R;
import com.jalroto.gbs.stock.fragment.ProductDetailFrag;
import com.jalroto.gbs.stock.model.AboutModel;
import com.jalroto.javabean.StockRankBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutStockAdapter extends RecyclerView.Adapter<AboutStockAdapter.ViewHolder> {

    private Context mcontext;
    /**
     * The list is held as passed in; the button handler writes into its models, so callers see the
     * changed add flag.
     */
    private List<AboutModel> modelList;

    public AboutStockAdapter(Context context, List<AboutModel> modelList) {
        this.mcontext = context;
        this.modelList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext)
                .inflate(R.layout.aboutstock_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // A null entry gets no text or listeners, so the holder keeps whatever a previous bind
        // left.
        final AboutModel model = modelList.get(position);
        if (model != null) {
            holder.about_stock_name.setText(model.getName());
            holder.about_stock_number.setText(model.getSymbol());

            // Status "00" fills live values; any other status, null included, shows the suspended
            // label "停牌" and dashes in gray.
            if ("00".equals(model.getStatus())) {

                // The price goes to DecimalTextUtils with getPrice_zuo as the compared value; the
                // left value is compared with 0.
                DecimalTextUtils.setComparedText(holder.stock_price, model.getPrice(),model.getPrice_zuo(),true);
                DecimalTextUtils.setComparedText(holder.left_stock, model.getLeft_txt(),0,true);

                // An empty or null right text shows "--" instead.
                if (TextUtils.isEmpty(model.getRight_txt())) {
                    DecimalTextUtils.setValueText(holder.right_stock,"--");
                } else {
                    DecimalTextUtils.setComparedTextPlain(holder.right_stock, model.getRight_txt(), 0,true);
                }
                // The button is styled only in this branch: "0" shows red "+自选", and "1" with
                // stocknum below 200 shows grey "已添加"; in every other case the button keeps its
                // earlier look.
                if ("0".equals(model.getAdd_stock())) {
                    holder.about_add_stock.setText("+自选");
                    holder.about_add_stock.setTextColor(mcontext.getResources().getColor(R.color.lcs_red));
                    holder.about_add_stock.setBackgroundResource(R.drawable.addstock_bg);
                } else if ("1".equals(model.getAdd_stock())) {
                    if (model.getStocknum() < 200) {
                        holder.about_add_stock.setText("已添加");
                        holder.about_add_stock.setTextColor(mcontext.getResources().getColor(R.color.lcs_gray_B));
                        holder.about_add_stock.setBackgroundResource(R.drawable.addstock_grey_bg);
                    }
                }

            } else {
                holder.stock_price.setText("停牌");
                holder.left_stock.setText("--");
                holder.right_stock.setText("--");
                holder.stock_price.setTextColor(mcontext.getResources().getColor(R.color.color_778595));
                holder.left_stock.setTextColor(mcontext.getResources().getColor(R.color.color_778595));
                holder.right_stock.setTextColor(mcontext.getResources().getColor(R.color.color_778595));
            }

            // Opens ProductDetailFrag through Router with title "详情", a one-element list holding
            // this row's symbol as stock id, and position 0 in that list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    List<StockRankBean> list = new ArrayList<StockRankBean>();
                    StockRankBean stockRankBean = new StockRankBean();
                    stockRankBean.setStockId(model.getSymbol());
                    list.add(stockRankBean);
                    Router.startPage(true, mcontext, ProductDetailFrag.class
                            .getName(), Router.newArguments("详情",
                            "PRODUCT_LIST", list, "PRODUCT_POSITION", 0));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            holder.about_add_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if ("0".equals(model.getAdd_stock())) {
                        // The add flow is started first, then the button switches to the added
                        // look at once, without waiting on that flow, and the model is set to "1"
                        // so later binds show it as added. With a stocknum of 200 or more, neither
                        // the button nor the model changes.
                        ModuleProtocolUtils.getCommonModuleProtocol(mcontext).turntoAddCustomChooseActivity(mcontext, model.getSymbol(), model.getName(), true);
                        if (model.getStocknum() < 200) {
                            holder.about_add_stock.setText("已添加");
                            holder.about_add_stock.setTextColor(mcontext.getResources().getColor(R.color.lcs_gray_B));
                            holder.about_add_stock.setBackgroundResource(R.drawable.addstock_grey_bg);
                            model.setAdd_stock("1");
                        }
                    } else if ("1".equals(model.getAdd_stock())) {
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Drops the first two characters, so "sh600000" becomes "600000"; null or empty input is
     * returned as is.
     */
    private String subtwo(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value.substring(2, value.length());
        } else {
            return value;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return modelList != null && modelList.size() > 0 ? modelList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView about_stock_name;
        TextView about_stock_number;
        TextView stock_price;
        TextView left_stock;
        TextView right_stock;
        TextView about_add_stock;

        public ViewHolder(View view) {
            super(view);
            stock_price = (TextView) view.findViewById(R.id.stock_price);
            left_stock = (TextView) view.findViewById(R.id.left_stock);
            right_stock = (TextView) view.findViewById(R.id.right_stock);
            about_add_stock = (TextView) view.findViewById(R.id.about_add_stock);
            about_stock_name = (TextView) view.findViewById(R.id.about_stock_name);
            about_stock_number = (TextView) view.findViewById(R.id.about_stock_number);
        }

    }

}
