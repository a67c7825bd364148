/*
 * Builds a Grid of eight label/value cells, two pairs to a row, and sets it on white as the
 * content of a full-width pop-up. Either setData overload rebinds all eight values through the
 * grid. The grid keeps a flag telling whether any binding carried a price, and isZDTValid reads
 * that flag. The listener hears onVisible from the showAtLocation override and onHide from the
 * dismiss listener set in the constructor.
 */
package com.sina.lcs.quotation.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.util.QuoteUtil;

/**
 * The handicap (pankou) of a stock in a pop-up over the quote page: open, previous close, high,
 * low, limit up and down, volume and amount, from the socket quote ({@link #setData(AQuote)}) or
 * from the stock's own quotation ({@link #setData(Stock)}), whichever came last. The listener
 * hears when it shows and hides.
 */
public class PankouPopWindow extends PopupWindow {

    private final Grid grid;
    private OnPopVisibleListener onPopVisibleListener;

    public PankouPopWindow(Activity activity, Stock stock, String marketCode) {
        super(activity);
        grid = new Grid(activity);
        View content = grid.getView();
        content.setBackgroundColor(Color.WHITE);
        // Tapping the handicap itself also closes the pop.
        content.setOnClickListener(v -> dismiss());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable: the back key or a touch outside dismisses the pop, and
        // that dismissal reaches onHide through the listener below.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (stock != null) {
            setData(stock);
        }
        // PopupWindow holds a single dismiss listener, so a caller's own setOnDismissListener
        // would replace this one, and onHide would stop.
        super.setOnDismissListener(() -> {
            if (onPopVisibleListener != null) {
                onPopVisibleListener.onHide();
            }
        });
    }

    public void setOnPopVisibleListener(OnPopVisibleListener listener) {
        this.onPopVisibleListener = listener;
    }

    public void setData(AQuote quote) {
        grid.bind(quote);
    }

    public void setData(Stock stock) {
        grid.bind(stock);
    }

    /** True once a quote with a valid price has been set: before, the pop has nothing to show. */
    public boolean isZDTValid() {
        return grid.hasPrice();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (onPopVisibleListener != null) {
            onPopVisibleListener.onVisible();
        }
    }

    public interface OnPopVisibleListener {
        void onVisible();

        void onHide();
    }

    /**
     * The label/value rows of a handicap, shared by the pop-up and the top handicap of the quote
     * page.
     */
    public static class Grid {
        /**
         * The order fixes the indices that show() uses: 0 to 5 are prices with the previous close
         * at 1, 6 is volume and 7 is amount.
         */
        private static final int[] LABELS = {
                R.string.lcs_pankou_open, R.string.lcs_pankou_pre_close,
                R.string.lcs_pankou_high, R.string.lcs_pankou_low,
                R.string.lcs_pankou_limit_up, R.string.lcs_pankou_limit_down,
                R.string.lcs_pankou_volume, R.string.lcs_pankou_amount};

        private final Context context;
        private final LinearLayout root;
        private final TextView[] values = new TextView[LABELS.length];
        /**
         * Once true, this flag stays true for the life of the grid.
         */
        private boolean hasPrice;

        public Grid(Context context) {
            this.context = context;
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // 12dp converted to pixels.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            LinearLayout row = null;
            for (int i = 0; i < LABELS.length; i++) {
                // An even index starts a new row, so i = 0 always creates row before it is used.
                if (i % 2 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    root.addView(row);
                }
                row.addView(text(context.getString(LABELS[i]), "#9C9DA2"));
                values[i] = text("--", "#333333");
                row.addView(values[i]);
            }
        }

        private TextView text(String text, String color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.parseColor(color));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return view;
        }

        public View getView() {
            return root;
        }

        public boolean hasPrice() {
            return hasPrice;
        }

        public void bind(AQuote quote) {
            if (quote == null) {
                return;
            }
            // Volume is divided by 100 before being formatted with the volume unit string.
            show(quote.OpPri, quote.PreClPri, quote.HiPri, quote.LoPri, quote.ULP, quote.LLP,
                    quote.TotalVol / 100.0, quote.TotalTuov);
            // The |= keeps an earlier true value, so a later quote without prices does not clear
            // the flag.
            hasPrice |= quote.LsPri > 0 || quote.PreClPri > 0;
        }

        public void bind(Stock stock) {
            // The method returns only when both parts are missing; a single missing part is
            // replaced by a newly built object, so the other part still shows.
            if (stock == null || stock.dynaQuotation == null && stock.statistics == null) {
                return;
            }
            DynaQuotation dyna = stock.dynaQuotation != null ? stock.dynaQuotation : new DynaQuotation();
            Stock.Statistics statistics = stock.statistics != null ? stock.statistics : new Stock.Statistics();
            show(dyna.openPrice, statistics.preClosePrice, dyna.highestPrice, dyna.lowestPrice,
                    statistics.upperLimitPrice, statistics.lowerLimitPrice, dyna.volume / 100.0, dyna.amount);
            hasPrice |= dyna.lastPrice > 0 || statistics.preClosePrice > 0;
        }

        private void show(double open, double preClose, double high, double low, double limitUp,
                          double limitDown, double volume, double amount) {
            double[] prices = {open, preClose, high, low, limitUp, limitDown};
            for (int i = 0; i < prices.length; i++) {
                // A price of zero or below shows as "--".
                values[i].setText(prices[i] > 0 ? QuoteUtil.formatNumber(prices[i], false, 2) : "--");
                // The previous close itself, and any price that is missing or compared with a
                // missing close, stays neutral. Other prices take QuoteUtil.getStockColor of their
                // difference from the close: a high of 10.5 against a close of 10 gives
                // getStockColor(0.5).
                values[i].setTextColor(i == 1 || prices[i] <= 0 || preClose <= 0
                        ? Color.parseColor("#333333") : QuoteUtil.getStockColor(prices[i] - preClose));
            }
            // Volume and amount, at indices 6 and 7, are never coloured.
            values[6].setText(QuoteUtil.formatCommitNumber(volume, 2, context.getString(R.string.lcs_pankou_volume_unit)));
            values[7].setText(QuoteUtil.formatCommitNumber(amount, 2, ""));
        }
    }
}
