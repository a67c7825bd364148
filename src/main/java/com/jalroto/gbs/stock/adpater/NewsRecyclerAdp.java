/*
 * Binds a stock's announcement and F10 lists to rows. One adapter serves one message type.
 * getItemLayoutId and getViewHolder both switch on that type, so all rows share one layout and one
 * holder class, and the viewType that RecyclerView passes is ignored. setViewData then chooses the
 * binding by the holder's class and casts the item to the bean that class shows. The items must
 * therefore be announcements, top-ten holders, dividend plans, or main business segments, matching
 * the type. Segment rows also take a colour by position.
 */
package com.jalroto.gbs.stock.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.gbs.R;
import com.jalroto.javabean.entity.ProductAnnouncement;
import com.jalroto.javabean.entity.ProductF10;
import com.jalroto.javabean.entity.ProductF10StockerStock;
import com.nortevio.base.adapter.BaseRecyclerAdapter;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.DecimalTextUtils;

/**
 * The lists of a stock's news and F10 pages, one row layout per message type: TYPE_ANNOUNCEMENT
 * the stock's announcements (title and publish date), TYPE_F10_TEN_STOCKER the top ten
 * (circulating) shareholders, each with its name, share of the total and change,
 * TYPE_F10_DIVIDEND_DISTRIBUTION the dividends (year, plan and ex-right date).
 */
public class NewsRecyclerAdp<T> extends BaseRecyclerAdapter<T> {

    /** Colours of the main business segments, by position, shared by the F10 pie chart and its rows. */
    public static final int[] MAIN_BUSINESS_COMPOSITION_COLORS = {
            0xFF4A90E2, 0xFFF5A623, 0xFF7ED321, 0xFFD0021B, 0xFF9013FE, 0xFF50E3C2};

    public NewsRecyclerAdp(Context context, MessageType messageType) {
        super(context, messageType);
    }

    /**
     * This method takes no position, so it names a single layout for every row of this adapter's
     * type.
     */
    @Override
    protected int getItemLayoutId() {
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                return R.layout.item_product_announcement;
            case TYPE_F10_TEN_STOCKER:
                return R.layout.item_f10_ten_stocker;
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                return R.layout.item_f10_dividend_distribution;
            case TYPE_F10_MAIN_BUSINESS_COMPOSITION:
                return R.layout.item_f10_main_business_composition;
            // Message types other than these four have no row layout in this adapter, and
            // getViewHolder gives them no holder.
            default:
                return 0;
        }
    }

    /**
     * Each case builds the holder class that setViewData later matches on, so the choice made here
     * decides how every row is bound.
     */
    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                return new AnnouncementViewHolder(getItemView(parent));
            case TYPE_F10_TEN_STOCKER:
                return new TenStockerViewHolder(getItemView(parent));
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                return new DividendViewHolder(getItemView(parent));
            case TYPE_F10_MAIN_BUSINESS_COMPOSITION:
                return new MainBusinessViewHolder(getItemView(parent));
            default:
                return null;
        }
    }

    /**
     * The branch is chosen by holder class, not by type. Each branch casts the item to the bean
     * its holder shows, so an item of any other class makes that cast throw ClassCastException.
     */
    @Override
    protected void setViewData(RecyclerView.ViewHolder holder, T item) {
        if (holder instanceof AnnouncementViewHolder) {
            AnnouncementViewHolder announcementHolder = (AnnouncementViewHolder) holder;
            ProductAnnouncement announcement = (ProductAnnouncement) item;
            DecimalTextUtils.setValueText(announcementHolder.tvTitle, announcement.Title);
            DecimalTextUtils.setValueText(announcementHolder.tvDate, announcement.Publishdate);
        } else if (holder instanceof TenStockerViewHolder) {
            TenStockerViewHolder stockerHolder = (TenStockerViewHolder) holder;
            ProductF10StockerStock.ProductF10TenStocker stocker = (ProductF10StockerStock.ProductF10TenStocker) item;
            DecimalTextUtils.setValueText(stockerHolder.tvName, stocker.ShHolderName);
            // The holder share is the one value set with setScaledTextPlain. Name and change go
            // through setValueText like most texts here.
            DecimalTextUtils.setScaledTextPlain(stockerHolder.tvPercent, stocker.HolderRto, 2, 0.0d, false);
            DecimalTextUtils.setValueText(stockerHolder.tvChange, stocker.HolderSumChg);
        } else if (holder instanceof DividendViewHolder) {
            DividendViewHolder dividendHolder = (DividendViewHolder) holder;
            ProductF10.DividendsDistributionBean dividend = (ProductF10.DividendsDistributionBean) item;
            DecimalTextUtils.setValueText(dividendHolder.tvYear, dividend.PlaceYear);
            DecimalTextUtils.setValueText(dividendHolder.tvPlan, dividend.ActTotalLotrt);
            DecimalTextUtils.setValueText(dividendHolder.tvDate, dividend.ExRightDate);
        } else if (holder instanceof MainBusinessViewHolder) {
            // The colour repeats every six rows: position 7 takes index 7 % 6 = 1, the same colour
            // as position 1. Using the same array in the same order as the pie chart is what pairs
            // a row with its slice.
            MainBusinessViewHolder businessHolder = (MainBusinessViewHolder) holder;
            ProductF10.MainBusinessCompositionBean business = (ProductF10.MainBusinessCompositionBean) item;
            // Row i takes the colour of pie slice i.
            businessHolder.vColor.setBackgroundColor(MAIN_BUSINESS_COMPOSITION_COLORS[holder.getAdapterPosition() % MAIN_BUSINESS_COMPOSITION_COLORS.length]);
            DecimalTextUtils.setValueText(businessHolder.tvName, business.ClassName);
            // Income is the only value in this adapter set with setAmountText.
            DecimalTextUtils.setAmountText(businessHolder.tvIncome, business.TcoreBizIncome);
        }
    }

    /**
     * Holds the title and date views. They are found once when the row is created and reused at
     * every bind.
     */
    static class AnnouncementViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDate;

        AnnouncementViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_announcement_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_announcement_date);
        }
    }

    /**
     * Name, share and change views of one shareholder row.
     */
    static class TenStockerViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPercent;
        TextView tvChange;

        TenStockerViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_stocker_name);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_stocker_percent);
            tvChange = (TextView) itemView.findViewById(R.id.tv_stocker_change);
        }
    }

    /**
     * Year, plan and ex-right date views of one dividend row. The plan view shows ActTotalLotrt.
     */
    static class DividendViewHolder extends RecyclerView.ViewHolder {

        TextView tvYear;
        TextView tvPlan;
        TextView tvDate;

        DividendViewHolder(View itemView) {
            super(itemView);
            tvYear = (TextView) itemView.findViewById(R.id.tv_place_year);
            tvPlan = (TextView) itemView.findViewById(R.id.tv_act_total_lotrt);
            tvDate = (TextView) itemView.findViewById(R.id.tv_ex_right_date);
        }
    }

    /**
     * vColor is used only as a coloured swatch, so it is kept as a plain View and not cast to
     * TextView.
     */
    static class MainBusinessViewHolder extends RecyclerView.ViewHolder {

        View vColor;
        TextView tvName;
        TextView tvIncome;

        MainBusinessViewHolder(View itemView) {
            super(itemView);
            vColor = itemView.findViewById(R.id.v_business_color);
            tvName = (TextView) itemView.findViewById(R.id.tv_business_name);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_business_income);
        }
    }
}
