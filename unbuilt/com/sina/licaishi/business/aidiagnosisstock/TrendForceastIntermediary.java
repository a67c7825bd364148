/*
 * Supplies the rows of the forecast list to a RecyclerViewHeaderFooterAdapter: a header, the stock
 * rows and a footer, each chosen by the data type stored in its model. setData rebuilds the list
 * and notifies the adapter that the fragment set through setAdapter. The fragment reads rows back
 * through getData to subscribe and to apply quotes. Stock rows show name, K-line image, price and
 * rate, and open a similar-stock screen on tap; the header's title and search link depend on the
 * type given to setData.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.nortevio.base.util.DecimalTextUtils;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.model.TrendForceastModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.ArrayList;
import java.util.List;

public class TrendForceastIntermediary implements IRecyclerViewIntermediary
{

    /**
     * These values must match what models report through getDataType, since getItemViewType
     * returns that value directly.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_DATA = 0;
    private final int TYPE_BOTTOM = 2;
    private RecyclerView.Adapter adapter;
    private List<TrendForceastModel> list = new ArrayList<>();
    private Context context;
    /**
     * 0 for the user's own stocks and 1 for hot stocks, as the fragment passes it; read only when
     * binding the header.
     */
    private int type;

    public TrendForceastIntermediary(Context context)
    {
        this.context = context;
    }

    /**
     * Replaces the list with a header, the given rows and a footer; e.g. two rows become four
     * items at positions 0 to 3. A null or empty list leaves nothing, not even the header. The
     * adapter must be set first, because every path notifies it.
     */
    public void setData(List<TrendForceastModel> list, int type)
    {
        this.type = type;
        this.list.clear();
        if (list == null || list.size() == 0)
        {
            adapter.notifyDataSetChanged();
            return;
        }
        if (list != null)
        {
            this.list.add(new TrendForceastModel(TYPE_HEADER));
            this.list.addAll(list);
        }
        this.list.add(new TrendForceastModel(TYPE_BOTTOM));
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the same model objects, header and footer included. Adding to it
     * or removing from it leaves the adapter untouched, but changing an item changes the shown
     * row.
     */
    public List<TrendForceastModel> getData()
    {
        List<TrendForceastModel> backList = new ArrayList<>();
        backList.addAll(list);
        return backList;
    }

    @Override
    public int getItemCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public TrendForceastModel getItem(int position)
    {
        // Returns null when empty; otherwise the position must be in range.
        return list.size() == 0 ? null : list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType)
    {
        // An unknown view type leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType)
        {
            case TYPE_DATA:
                viewHolder = new TrendViewHolder(LayoutInflater.from(context).inflate(R.layout.trend_forcast_item, parent, false));
                break;
            case TYPE_HEADER:
                viewHolder = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.land_page_my_option_header, parent, false));
                break;
            case TYPE_BOTTOM:
                View te = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
                viewHolder = new BottomHolder(context, te);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position)
    {
        TrendForceastModel model = list.get(position);
        // A null entry counts as a data row.
        return model != null ? model.getDataType() : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final TrendForceastModel trendForceastModel = list.get(position);
        if (trendForceastModel == null) return;
        switch (getItemViewType(position))
        {
            case TYPE_DATA:
                if (holder instanceof TrendViewHolder)
                {
                    TrendViewHolder trendViewHolder = (TrendViewHolder) holder;
                    trendViewHolder.stockName.setText(trendForceastModel.getShowName());
                    LcsImageLoader.loadImage(trendViewHolder.kLineImg, trendForceastModel.getImage());
                    // State code 0 or 00 colours the price against the previous close and the rate
                    // against zero. Any other code, including none, shows -- for the rate and
                    // greys both texts.
                    if (TextUtils.equals("0", trendForceastModel.getState_code()) || TextUtils.equals("00", trendForceastModel.getState_code())) {
                        // Needs pre_cl_pri to parse as a number; updateQuote sets it together with
                        // the state code.
                        DecimalTextUtils.setComparedText(trendViewHolder.curPrice, trendForceastModel.getDrift_price(), Double.parseDouble(trendForceastModel.getPre_cl_pri()), true);
                        DecimalTextUtils.setComparedTextPlain(trendViewHolder.curPrecent, trendForceastModel.getDrift_rate(), 0, true);
                    } else {
                        trendViewHolder.curPrecent.setText("--");
                        trendViewHolder.curPrecent.setTextColor(context.getResources().getColor(R.color.text_999999));
                        DecimalTextUtils.setComparedText(trendViewHolder.curPrice, trendForceastModel.getDrift_price(), 0, true);
                        trendViewHolder.curPrice.setTextColor(context.getResources().getColor(R.color.text_999999));
                    }
                    trendViewHolder.kLineLayout.setOnClickListener(new OnSingleClickListener()
                    {
                        @Override
                        public void onSingleClick(View v)
                        {
                            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToSimilarActivity(context, trendForceastModel.getSymbol());
                        }
                    });
                    // The footer is last, so getItemCount() - 2 is the last stock row, and its
                    // divider is hidden; with four items that is position 2.
                    trendViewHolder.div_option.setVisibility(position == getItemCount() - 2 ? View.INVISIBLE : View.VISIBLE);//最后一条分隔线去掉
                }
                break;
            // The search link is shown, and opens stock search on tap, only for type 0; the title
            // follows the same type.
            case TYPE_HEADER:
                ((HeaderHolder) holder).ll.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                ((HeaderHolder) holder).name.setText(type == 0 ? "我的自选" : "热门股票");
                ((HeaderHolder) holder).ll.setOnClickListener(new OnSingleClickListener()
                {
                    @Override
                    public void onSingleClick(View v)
                    {
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(context, CircleEnum.STOCK_SEARCH_NEW, null);
                    }
                });
                break;
            // The footer holder gets no data, only its position.
            case TYPE_BOTTOM:
                ((BottomHolder) holder).rendView(null, position);
                break;
        }
    }

    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }


    /**
     * Holds the views of one stock row, looked up once when the row is inflated.
     */
    private static class TrendViewHolder extends RecyclerView.ViewHolder
    {
        TextView stockName;
        TextView curPrice;
        TextView curPrecent;
        ImageView kLineImg;
        View kLineLayout;
        View div_option;

        public TrendViewHolder(View itemView)
        {
            super(itemView);
            stockName = (TextView) itemView.findViewById(R.id.stockName);
            curPrice = (TextView) itemView.findViewById(R.id.curPrice);
            curPrecent = (TextView) itemView.findViewById(R.id.curPrecent);
            kLineImg = (ImageView) itemView.findViewById(R.id.kline_img);
            kLineLayout = itemView.findViewById(R.id.kline_layout);
            div_option = itemView.findViewById(R.id.div_option);
        }
    }

    /**
     * Holds the header title and the search link view, which is shown only for the user's own
     * stocks.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder
    {
        private TextView name;
        private View ll;

        public HeaderHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            ll = itemView.findViewById(R.id.ll);
        }

    }


}
