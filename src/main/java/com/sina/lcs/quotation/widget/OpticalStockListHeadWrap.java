package com.sina.lcs.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.QuoteSortType;

/**
 * The column header of a stock list (name, latest price, change rate). The change-rate column
 * sorts: it shows the current order with an arrow, and a tap on it hands the current order to the
 * listener, which decides the next one.
 */
public class OpticalStockListHeadWrap extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(QuoteSortType current);
    }

    private final TextView tvRate;
    private QuoteSortType sortType = QuoteSortType.Normal;
    private Industry industry;
    private OnTabClickListener tabClickListener;

    public OpticalStockListHeadWrap(Context context) {
        this(context, null);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lcs_quotation_optical_stock_list_head, this, true);
        tvRate = findViewById(R.id.tv_head_rate);
        tvRate.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(sortType);
            }
        });
    }

    /** The group whose stocks the list shows. */
    public void setIndustry(Industry industry) {
        this.industry = industry;
    }

    public Industry getIndustry() {
        return industry;
    }

    public void setCurrentTitleBarRaiseAndDownState(QuoteSortType sortType) {
        this.sortType = sortType;
        String label = getContext().getString(R.string.lcs_quotation_head_rate);
        if (sortType == QuoteSortType.HighDown) {
            label += "↓";
        } else if (sortType == QuoteSortType.DownHigh) {
            label += "↑";
        }
        tvRate.setText(label);
    }

    public QuoteSortType getCurrentSortType() {
        return sortType;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}
