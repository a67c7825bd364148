/*
 * Feeds a RecyclerView with stock search results from a list of NSearchResultModel, highlighting
 * the keyword in both code and name and showing an add-to-watchlist button. A footer row is a
 * model whose type equals TYPE_ITEM_TYPE_FOOTER, which getItemViewType maps to the footer holder.
 * Row clicks go to the OnItemClickListener given to the constructor. Tapping the button on a
 * "symbol" entry not yet added updates the button and model at once, then hands the id, name and
 * position to the StockAddingListener. The category label's color comes from getTagBackground,
 * which matches substrings of the type text.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.util.ViewUtil;

import com.sina.lcs.aquote.home.model.NSearchResultModel;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

public class SearchStockAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private final int ITEM_TYPE_STOCK=0;
    private final int ITEM_TYPE_FOOTER=1;
    private List<NSearchResultModel> mDataList = new ArrayList<>();
    private String mKeyWords = "";
    /**
     * Marker placed in a model's type to flag the footer; it shares the type field that also
     * separates "symbol" entries from others.
     */
    public final String TYPE_ITEM_TYPE_FOOTER = "TYPE_ITEM_TYPE_FOOTER";
    /**
     * Must be non-null: the row click handler calls it without a null check.
     */
    public OnItemClickListener mOnItemClickListener;
    /**
     * May be null; the add button checks it before calling.
     */
    public StockAddingListener mStockAddingListener;

    public SearchStockAdapter(Context context, OnItemClickListener onItemClickListener,StockAddingListener listener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mStockAddingListener=listener;
    }

    /**
     * Appends another page of results and redraws every row.
     */
    public void add(List<NSearchResultModel> items) {
        mDataList.addAll(items);
        notifyDataSetChanged();

    }

    /**
     * Replaces all results, footer included, and redraws.
     */
    public void setData(List<NSearchResultModel> items) {
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }


    public void clear(){
        mDataList.clear();
        notifyDataSetChanged();
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public void setKeyWords(String mKeyWords) {
        this.mKeyWords = mKeyWords;
    }

    /**
     * Inflates the stock row or the shared list footer from the view type; other type codes yield
     * null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==ITEM_TYPE_STOCK){
            return new StockVH(LayoutInflater.from(mContext).inflate(R.layout.item_search_stock,parent,false));
        }else if(viewType==ITEM_TYPE_FOOTER){
            return new FooterVH(LayoutInflater.from(mContext).inflate(R.layout.item_list_footer,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is passed to its own onBind, which reads its views through that parameter;
        // footers need no binding.
        if(getItemViewType(position)==ITEM_TYPE_STOCK){
            StockVH viewHolder=(StockVH)holder;
            viewHolder.onBind(viewHolder, position);

        }
    }


    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public NSearchResultModel getItem(int position) {
        if (position >= mDataList.size() ) {
            return null;
        }
        return mDataList.get(position);
    }
    @Override
    public int getItemCount() {
        if (null == mDataList) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end give -1, a footer marker in type gives 1, and every other
        // entry gives 0.
        if (position >= mDataList.size() ) {
            return -1;
        }
        if (TYPE_ITEM_TYPE_FOOTER.equals(mDataList.get(position).getType())) {
            return 1;
        }
        return 0;
    }

    private NSearchResultModel buildFooterObject() {
        NSearchResultModel footerObject = new NSearchResultModel();
        footerObject.setType(TYPE_ITEM_TYPE_FOOTER);
        return footerObject;
    }

    /**
     * 添加footer item
     */
    public void addFooter() {
        // Appends the footer only once and only to a non-empty list, without notifying the adapter
        // itself.
        if (null != mDataList && !mDataList.isEmpty()) {
            if (TYPE_ITEM_TYPE_FOOTER.equals(mDataList.get(mDataList.size() - 1).getType())) {
                return;
            }
            mDataList.add(buildFooterObject());
        }
    }

    /**
     * Holds the views of one result row; it keeps no model field, so each listener captures the
     * entry and position from the bind that attached it.
     */
    class StockVH extends RecyclerView.ViewHolder{
        private TextView textTitle,tv_category,tv_code,add_or_add;
        private ImageView add_or_not;
        public StockVH(@NonNull View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.tv_suggest);
            tv_category=itemView.findViewById(com.android.uilib.R.id.tv_category);
            tv_code=itemView.findViewById(com.android.uilib.R.id.tv_code);
            add_or_not=itemView.findViewById(com.android.uilib.R.id.add_or_not);
            add_or_add=itemView.findViewById(com.android.uilib.R.id.add_or_add);
        }

        public void onBind(final SearchStockAdapter.StockVH vh, final int position) {
            // Skips binding for an out-of-range position or a null entry or holder, leaving the
            // row's old content.
            if (position < 0 ||  position >= mDataList.size()) {
                return;
            }
            final NSearchResultModel data = mDataList.get(position);
            if (null == data || null == vh) {
                return;
            }
            vh.textTitle.setText(data.getName());
            vh.tv_category.setText(data.getType_text());
            // Category text color depends on the type text; see getTagBackground.
            vh.tv_category.setTextColor(getTagBackground(mContext,data.getType_text()));
            // 切关键字（code）
            ViewUtil.setSpecifiedText(vh.tv_code, data.getCode(), mKeyWords, "#FF4400");
            // 切关键字（name）
            ViewUtil.setSpecifiedText(vh.textTitle, data.getName(), mKeyWords, "#FF4400");
            // A "symbol" entry shows "+自选" in red until is_option is 1, then the grey added style;
            // any other entry always shows the grey added style. add_or_not is always hidden.
            vh.add_or_add.setVisibility(View.VISIBLE);
            vh.add_or_not.setVisibility(View.GONE);
            if("symbol".equals(data.getType())){
                if(data.getIs_option()==1){
                    vh.add_or_add.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rectangle_round_f5f5f5_14dip));
                    vh.add_or_add.setTextColor(Color.parseColor("#A6A9B6"));
                    vh.add_or_add.setText("已添加");
                }else {
                    vh.add_or_add.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_search_follow));
                    vh.add_or_add.setTextColor(ContextCompat.getColor(mContext,R.color.red_F74143));
                    vh.add_or_add.setText("+自选");

                }
            }else {
                vh.add_or_add.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rectangle_round_f5f5f5_14dip));
                vh.add_or_add.setTextColor(Color.parseColor("#A6A9B6"));
                vh.add_or_add.setText("已添加");
            }

            // A tap on an entry already marked as added does nothing. For a symbol entry the
            // button turns grey and is_option becomes 1 before the listener is told, so a later
            // rebind of the same entry keeps the added style and a second tap returns early.
            vh.add_or_add.setOnClickListener(view -> {
                if(data.getIs_option()==1){
                    //已添加
                    return;
                }
                if(TextUtils.equals("symbol",data.getType())){
                    vh.add_or_add.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rectangle_round_f5f5f5_14dip));
                    vh.add_or_add.setTextColor(Color.parseColor("#A6A9B6"));
                    vh.add_or_add.setText("已添加");
                    //添加自选股,更改状态
                    data.setIs_option(1);
                    if(mStockAddingListener!=null){
                        mStockAddingListener.onStockAddOptinal(data.getId(),data.getName(),position);
                    }
                }

            });
            // Passes the bound entry to the click listener supplied at construction.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClickListener(data);
                }
            });
        }

    }

    class FooterVH extends RecyclerView.ViewHolder {

        public FooterVH(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Callback for a tap anywhere on a result row, receiving that row's entry.
     */
    public interface OnItemClickListener {
        void onItemClickListener(NSearchResultModel data);
    }

    /**
     * Receives the id, name and adapter position of a stock just marked as added.
     */
    public interface StockAddingListener{
        void onStockAddOptinal(String id,String name,int position);
    }

    /**
     * Maps the category text to a color by case-insensitive substring, tested in order: empty
     * gives #FF4400, "hk" gives #FB6EBC, "us" or "科" gives #3388FF, "td" gives #FF8B1B, and
     * anything else #FF4400. Because "hk" is tested first, a tag such as "HK/US" gets #FB6EBC.
     */
    private int getTagBackground(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return Color.parseColor("#FF4400");
        }
        if (tag.toLowerCase().contains("hk")) {
            return Color.parseColor("#FB6EBC");
        } else if (tag.toLowerCase().contains("us") || tag.toLowerCase().contains("科")) {
            //美股
            return Color.parseColor("#3388FF");
        } else if (tag.toLowerCase().contains("td")) {
            return Color.parseColor("#FF8B1B");
        } else {
            return Color.parseColor("#FF4400");
        }
    }
}
