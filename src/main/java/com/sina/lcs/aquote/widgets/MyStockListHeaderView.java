package com.sina.lcs.aquote.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.FdStockUtils;

/**
 * The head of the my-stocks list: the chosen index's name, price and change (a tap opens or closes
 * the index block, the arrow shows which), and under it the state of the my-stocks list when it
 * can't be used now (the message of the last ResponseStockStauts whose state is not 1), shown
 * while the list has stocks.
 */
public class MyStockListHeaderView extends LinearLayout {

    public interface OnIndexClick {
        void onIndexClick(View view);
    }

    private final LinearLayout indexRow;
    private final TextView tvIndexName;
    private final TextView tvIndexPrice;
    private final TextView tvIndexRate;
    private final ImageView ivArrow;
    private final TextView tvStatus;
    private boolean empty;
    private String statusMessage;

    public MyStockListHeaderView(Context context) {
        this(context, null);
    }

    public MyStockListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.quote_my_stock_list_header, this);
        indexRow = findViewById(R.id.ll_header_index);
        tvIndexName = findViewById(R.id.tv_header_index_name);
        tvIndexPrice = findViewById(R.id.tv_header_index_price);
        tvIndexRate = findViewById(R.id.tv_header_index_rate);
        ivArrow = findViewById(R.id.iv_header_index_arrow);
        tvStatus = findViewById(R.id.tv_header_stock_status);
    }

    public void setOnIndexClick(OnIndexClick onIndexClick) {
        indexRow.setOnClickListener(onIndexClick == null ? null : onIndexClick::onIndexClick);
    }

    /** Arrow up while the index block is open. */
    public void checkArrow(boolean open) {
        ivArrow.setImageResource(open ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    /** The index's latest price and its change against the previous close ("--" without a price). */
    public void setCurrentPrice(MCommonStockInfo info) {
        tvIndexName.setText(info.instrumentName);
        double last = info.dyna == null ? 0 : info.dyna.lastPrice;
        if (last == 0) {
            tvIndexPrice.setText(FdStockUtils.DEFAULT_TEXT);
            tvIndexRate.setText(FdStockUtils.DEFAULT_TEXT);
            return;
        }
        int color = FdStockUtils.getPriceColor(getContext(), info.preClosePrice == 0 ? 0 : last - info.preClosePrice);
        tvIndexPrice.setText(FdStockUtils.formatNum(last, false, 2));
        tvIndexRate.setText(info.preClosePrice == 0 ? FdStockUtils.DEFAULT_TEXT
                : FdStockUtils.formatPercent((last - info.preClosePrice) * 100 / info.preClosePrice, true, 2));
        tvIndexPrice.setTextColor(color);
        tvIndexRate.setTextColor(color);
    }

    /** Whether the list has no stocks; the list state is not shown for an empty list. */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /** The latest state of the my-stocks list: its message is shown while the list cannot be used. */
    public void refreshAnimNewView(ResponseStockStauts status) {
        statusMessage = status == null || status.getState() == 1 ? null : status.getMsg();
        showAnimNewView();
    }

    /** On a refresh or return to the page the list state is shown again as last known. */
    public void refreshNewToday() {
        showAnimNewView();
    }

    /** Fades the list state in when there is one to show, hides it otherwise. */
    public void showAnimNewView() {
        if (empty || TextUtils.isEmpty(statusMessage)) {
            tvStatus.clearAnimation();
            tvStatus.setVisibility(GONE);
            return;
        }
        tvStatus.setText(statusMessage);
        if (tvStatus.getVisibility() != VISIBLE) {
            tvStatus.setVisibility(VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            tvStatus.startAnimation(fadeIn);
        }
    }
}
