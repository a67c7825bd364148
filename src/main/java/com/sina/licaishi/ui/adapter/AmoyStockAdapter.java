/*
 * Drives a RecyclerView with several sections from the VMCircleHomeModel rows in mDatas. Each
 * row's type string selects its section, and its content object holds that section's data.
 * getItemViewType maps the type string to one of five view-type ints, getViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts content to the type that holder expects.
 * The adjustment title row carries four filter buttons: a tap highlights that button, dims the
 * other three and reports the choice through OnButClickListener. isRefresh, set by setRefreshType,
 * is passed to the unfilled-commission holder on every bind.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.adapter.BaseIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import com.sina.licaishi.model.SymbolRecordModel;
import com.sina.licaishi.ui.viewHolder.AmoyAdjustentHolder;
import com.sina.licaishi.ui.viewHolder.AmoyExcellentHolder;
import com.sina.licaishi.ui.viewHolder.AmoyStockGroupHolder;
import com.sina.licaishi.ui.viewHolder.AmoyUnfillendHolder;
import com.sina.licaishicircle.model.VMCircleHomeModel;

import java.util.List;

public class AmoyStockAdapter extends BaseIntermediary<VMCircleHomeModel> {
    /**
     * View-type ids returned by getItemViewType and switched on in getViewHolder and
     * onBindViewHolder; each must stay distinct and match its type string in getItemViewType.
     */
    private static final int TYPE_UNFILLEND_COMMISSION = 1;//未成交委托
    private static final int TYPE_STOCK_GROUP = 2;//持仓
    private static final int TYPE_EXCELLENT_RECORD = 3;//一周优秀调仓
    private static final int TYPE_ADJUSTMENT_RECORD_TITLE = 4;//调仓记录各类型按钮
    private static final int TYPE_ADJUSTMENT_RECORD = 5;//调仓记录

    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed only to the stock group holder.
     */
    private String p_uid;
    /**
     * Passed only to the unfilled-commission holder.
     */
    private RecyclerView root_recycleview;
    /**
     * Called directly by the title row buttons, so it must be set before any of them is tapped.
     */
    private OnButClickListener onButClickListener;
    /**
     * Stays false until setRefreshType is called, and is read each time the unfilled-commission
     * row binds.
     */
    private boolean isRefresh;

    public void setOnButClickListener(OnButClickListener onButClickListener) {
        this.onButClickListener = onButClickListener;
    }

    /**
     * Creates one LayoutInflater for the context, so getViewHolder does not build one per row.
     */
    public AmoyStockAdapter(Context context, RecyclerView root_recycleview, String p_uid) {
        super(context);
        this.context = context;
        this.root_recycleview = root_recycleview;
        this.p_uid = p_uid;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates the layout for viewType and wraps it in the matching holder; any id outside 1 to 5,
     * including the -1 from getItemViewType, yields null.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_UNFILLEND_COMMISSION) {
            return new AmoyUnfillendHolder(inflater.inflate(R.layout.amoy_item_unfillend, parent, false), context, root_recycleview);
        } else if(viewType == TYPE_STOCK_GROUP) {
            return new AmoyStockGroupHolder(inflater.inflate(R.layout.amoy_item_stockgroup, parent, false), context, p_uid);
        } else if(viewType == TYPE_EXCELLENT_RECORD) {
            return new AmoyExcellentHolder(inflater.inflate(R.layout.amoy_item_good, parent, false), context);
        } else if(viewType == TYPE_ADJUSTMENT_RECORD_TITLE) {
            return new AmoyAdjustentTitleHolder(inflater.inflate(R.layout.amoy_item_detail, parent, false), context);
        } else if(viewType == TYPE_ADJUSTMENT_RECORD) {
            return new AmoyAdjustentHolder(inflater.inflate(R.layout.amoy_adjust_stockitem, parent, false), context);
        }
        return null;
    }

    /**
     * Dispatches on the row's view type and casts content to what that holder expects. The
     * unfilled-commission and excellent sections take a raw List, the stock group takes a
     * GroupEntity and an adjustment record takes a DataEntity. Content of any other class throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_UNFILLEND_COMMISSION) {
            ((AmoyUnfillendHolder) holder).setData((List) mDatas.get(position).content, isRefresh);
        } else if(itemViewType == TYPE_STOCK_GROUP) {
            ((AmoyStockGroupHolder) holder).setData((SymbolListAndNiceModel.GroupEntity) mDatas.get(position).content);
        } else if(itemViewType == TYPE_EXCELLENT_RECORD) {
            ((AmoyExcellentHolder) holder).setData((List) mDatas.get(position).content);
        } else if(itemViewType == TYPE_ADJUSTMENT_RECORD_TITLE) {
            // The title row has no setData, so binding only reattaches its four click listeners.
            // They capture this final holder, so each handler restyles only its own row's buttons.
            final AmoyAdjustentTitleHolder amoyAdjustentTitleHolder = (AmoyAdjustentTitleHolder) holder;

            // Gives the tapped button the amoy_button_red_bg drawable and the highlight colour,
            // gives the other three the gray drawable and the dimmed colour, then calls the
            // matching listener method. The other three handlers follow the same pattern with the
            // roles swapped.
            amoyAdjustentTitleHolder.tv_stock_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    amoyAdjustentTitleHolder.tv_stock_all.setBackgroundResource(R.drawable.amoy_button_red_bg);
                    amoyAdjustentTitleHolder.tv_stock_in.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_out.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_revert.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_all.setTextColor(Color.parseColor("#ff484a"));
                    amoyAdjustentTitleHolder.tv_stock_in.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_out.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_revert.setTextColor(Color.parseColor("#808080"));
                    onButClickListener.all();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


            // Same pattern as the all button, but selects tv_stock_in and calls in().
            amoyAdjustentTitleHolder.tv_stock_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    amoyAdjustentTitleHolder.tv_stock_in.setBackgroundResource(R.drawable.amoy_button_red_bg);
                    amoyAdjustentTitleHolder.tv_stock_all.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_out.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_revert.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_in.setTextColor(Color.parseColor("#ff484a"));
                    amoyAdjustentTitleHolder.tv_stock_all.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_out.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_revert.setTextColor(Color.parseColor("#808080"));
                    onButClickListener.in();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


            // Same pattern, but selects tv_stock_out and calls out().
            amoyAdjustentTitleHolder.tv_stock_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    amoyAdjustentTitleHolder.tv_stock_out.setBackgroundResource(R.drawable.amoy_button_red_bg);
                    amoyAdjustentTitleHolder.tv_stock_in.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_all.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_revert.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_out.setTextColor(Color.parseColor("#ff484a"));
                    amoyAdjustentTitleHolder.tv_stock_in.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_all.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_revert.setTextColor(Color.parseColor("#808080"));
                    onButClickListener.out();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


            // Same pattern, but selects tv_stock_revert and calls revert().
            amoyAdjustentTitleHolder.tv_stock_revert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    amoyAdjustentTitleHolder.tv_stock_revert.setBackgroundResource(R.drawable.amoy_button_red_bg);
                    amoyAdjustentTitleHolder.tv_stock_in.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_out.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_all.setBackgroundResource(R.drawable.amoy_button_gray_bg);
                    amoyAdjustentTitleHolder.tv_stock_revert.setTextColor(Color.parseColor("#ff484a"));
                    amoyAdjustentTitleHolder.tv_stock_in.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_out.setTextColor(Color.parseColor("#808080"));
                    amoyAdjustentTitleHolder.tv_stock_all.setTextColor(Color.parseColor("#808080"));
                    onButClickListener.revert();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else if(itemViewType == TYPE_ADJUSTMENT_RECORD) {
            ((AmoyAdjustentHolder) holder).setData((SymbolRecordModel.DataEntity) mDatas.get(position).content);
        }

    }

    /**
     * Call before the data is refreshed, so the next bind of the unfilled-commission row receives
     * the new flag.
     */
    public void setRefreshType(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Positions at or past mDatas.size() give -1. Otherwise the row's type string is compared
     * case-insensitively with the five constant names, so "type_stock_group" gives 2. A null or
     * unknown string falls through to the base class's view type.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = -1;

        if (position >= mDatas.size()) {
            itemType = -1;
        } else {
            VMCircleHomeModel itemModel = mDatas.get(position);
            if("TYPE_UNFILLEND_COMMISSION".equalsIgnoreCase(itemModel.type)) {
                itemType = TYPE_UNFILLEND_COMMISSION;
            } else if("TYPE_STOCK_GROUP".equalsIgnoreCase(itemModel.type)) {
                itemType = TYPE_STOCK_GROUP;
            }  else if("TYPE_EXCELLENT_RECORD".equalsIgnoreCase(itemModel.type)) {
                itemType = TYPE_EXCELLENT_RECORD;
            } else if("TYPE_ADJUSTMENT_RECORD_TITLE".equalsIgnoreCase(itemModel.type)) {
                itemType = TYPE_ADJUSTMENT_RECORD_TITLE;
            } else if("TYPE_ADJUSTMENT_RECORD".equalsIgnoreCase(itemModel.type)) {
                itemType = TYPE_ADJUSTMENT_RECORD;
            } else{
                itemType = super.getItemViewType(position);
            }

        }
        return itemType;
    }

    /**
     * Holds the four filter buttons of the adjustment title row; the fields are private, but the
     * adapter's handlers can read them because this is an inner class.
     */
    public class AmoyAdjustentTitleHolder extends RecyclerView.ViewHolder{
        private Context context;
        private TextView tv_stock_all;
        private TextView tv_stock_in;
        private TextView tv_stock_out;
        private TextView tv_stock_revert;


        public AmoyAdjustentTitleHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            tv_stock_all = itemView.findViewById(R.id.tv_stock_all);//全部
            tv_stock_in = itemView.findViewById(R.id.tv_stock_in);//买入
            tv_stock_out = itemView.findViewById(R.id.tv_stock_out);//卖出
            tv_stock_revert = itemView.findViewById(R.id.tv_stock_revert);//挂单
        }
    }

    /**
     * Receives the filter chosen on the title row: all, in, out and revert answer taps on
     * tv_stock_all, tv_stock_in, tv_stock_out and tv_stock_revert.
     */
    public interface OnButClickListener {
        void all();
        void in();
        void out();
        void revert();
    }
}
