/*
 * A RecyclerView adapter for watchlist news rows. Each PromotionSelfChoiceListModel shows a stock
 * name, a change percent coloured by its sign, a title, and the author with the time. When the
 * first model carries a non-empty banner list, position 0 shows a banner from that list instead of
 * a news row. onCreateViewHolder builds a content, banner or search-bar holder from the view type.
 * Stock-area clicks and content clicks go to an optional onSelfChoiceListener. setmData replaces
 * the rows and addData appends to them, and each redraws the whole list.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.PromotionSelfChoiceListModel;
import com.sina.licaishi_discover.sections.ui.viewhodler.PromotionBannerViewHolder;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Description:  自选资讯
 * </pre>
 */
public class PromotionSelfChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * View type for a news row; getItemViewType returns it for every position except a banner at
     * 0.
     */
    private final static int DYNAMIC_CONTENT = 998;
    /**
     * View type for the banner that can appear only at position 0.
     */
    private final static int DYNAMIC_BANNER = 997;

    /**
     * The adapter's own copy of the rows. Position n binds element n with no offset, and a banner
     * at 0 uses element 0's banner list.
     */
    private List<PromotionSelfChoiceListModel> mData = new ArrayList<>();
    private onSelfChoiceListener listener;

    public PromotionSelfChoiceAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills from a copy of list, then redraws. A null list is ignored and the current
     * rows stay.
     */
    public void setmData(List<PromotionSelfChoiceListModel> list) {
        if (list == null) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a copy of list; null is ignored. The whole list is redrawn, not only the added
     * range.
     */
    public void addData(List<PromotionSelfChoiceListModel> list) {
        if (list == null) {
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * May be null; the click handlers check it before calling.
     */
    public void setListener(onSelfChoiceListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DYNAMIC_CONTENT) {
            return new PromotionSelfChoiceViewHolder(layoutInflater.inflate(R.layout.item_promotion_self_choice, parent, false));
        } else if (viewType == DYNAMIC_BANNER) {
            return new PromotionBannerViewHolder(layoutInflater.inflate(R.layout.lcs_library_item_banner_layout, parent, false));
        } else {
            return new PromotionSearchViewHolder(layoutInflater.inflate(R.layout.promotion_search_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromotionSelfChoiceViewHolder) {
            final PromotionSelfChoiceViewHolder viewHolder = (PromotionSelfChoiceViewHolder) holder;
            final PromotionSelfChoiceListModel model = mData.get(position);
            // The tag view is hidden on every bind, even though a click listener is still attached
            // to it below.
            viewHolder.mTagTv.setVisibility(View.GONE);
            viewHolder.mStockName.setText(model.getSymbolName());
            // The sign picks the colour and the prefix. For example, 1.5 shows "+1.5%" in the
            // first colour and -0.8 shows "-0.8%" in the second, with the minus coming from the
            // number itself. Zero uses the third colour and has no sign.
            if (model.getSymbolChange() > 0) {
                viewHolder.mPercentTv.setTextColor(Color.parseColor("#FF2319"));
                viewHolder.mPercentTv.setText("+" + model.getSymbolChange() + "%");
            } else if (model.getSymbolChange() < 0) {
                viewHolder.mPercentTv.setTextColor(Color.parseColor("#19BD7A"));
                viewHolder.mPercentTv.setText(model.getSymbolChange() + "%");
            } else {
                viewHolder.mPercentTv.setTextColor(Color.parseColor("#333333"));
                viewHolder.mPercentTv.setText(model.getSymbolChange() + "%");
            }
            viewHolder.mContentTv.setText(model.getTitle());
            try {
                // Shows the author, two spaces, then the time reformatted from the source format
                // to the display format. If parsing fails, the raw c_time text is shown after the
                // author.
                viewHolder.mTimeTv.setText(model.getAuthor() + "  " + DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.getC_time())));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.mTimeTv.setText(model.getAuthor() + "  " + model.getC_time());
            }
            viewHolder.mTagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onStockClick(model.getSymbol(), model.getSymbolName());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A click on the stock area passes the symbol and its name to onStockClick.
            viewHolder.mStockBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onStockClick(model.getSymbol(), model.getSymbolName());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A click on the row cover passes the detail link and the content id to
            // onContentClick.
            viewHolder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onContentClick(model.getDetailLink(), model.getId());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof PromotionSearchViewHolder) {
            ((PromotionSearchViewHolder) holder).mSearchCl.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Sends the search click event first, then opens search with an empty string
                    // argument.
                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯tab_搜索"));
                    ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turntosearch(context, "");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof PromotionBannerViewHolder) {
            // banner
            ((PromotionBannerViewHolder) holder).onBind(mData.get(position).getBannerList() ,"自选情报" , "");
        }
    }

    @Override
    public int getItemCount() {
        // No extra row is added for a header. Empty data means no rows, so getItemViewType never
        // reads mData.get(0) on an empty list.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The banner type needs position 0 and a first model whose banner list is non-null and
        // non-empty. The && short-circuit means the list is read only at position 0. A first model
        // with a null or empty list is shown as an ordinary news row.
        if (position == 0 && mData.get(0).getBannerList() != null && mData.get(0).getBannerList().size() > 0) {
            return DYNAMIC_BANNER;
        }

        return DYNAMIC_CONTENT;
    }

    /**
     * Callbacks for row clicks: onStockClick gets the stock code and name, and onContentClick gets
     * the detail URL and the content id.
     */
    public interface onSelfChoiceListener {
        void onStockClick(String stockCode, String stockName);

        void onContentClick(String detailUrl, String contentId);
    }

    /**
     * Finds the news row's views once when the holder is created.
     */
    public class PromotionSelfChoiceViewHolder extends RecyclerView.ViewHolder {
        private TextView mTagTv;
        private TextView mStockName;
        private TextView mPercentTv;
        private TextView mContentTv;
        private TextView mTimeTv;
        private ConstraintLayout mStockBg;
        private ConstraintLayout mCover;

        public PromotionSelfChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            mTagTv = itemView.findViewById(R.id.item_promotion_self_tag);
            mStockName = itemView.findViewById(R.id.item_promotion_stock_name);
            mPercentTv = itemView.findViewById(R.id.item_promotion_stock_percent);
            mStockBg = itemView.findViewById(R.id.item_promotion_stock);
            mContentTv = itemView.findViewById(R.id.item_promotion_content);
            mTimeTv = itemView.findViewById(R.id.item_promotion_name_time);
            mCover = itemView.findViewById(R.id.self_cover);
        }
    }

    /**
     * Holds the clickable container of the search bar layout. onCreateViewHolder builds it for
     * view types other than the content and banner types.
     */
    class PromotionSearchViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mSearchCl;

        public PromotionSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            mSearchCl = itemView.findViewById(R.id.promotion_search_cl);
        }
    }

}
