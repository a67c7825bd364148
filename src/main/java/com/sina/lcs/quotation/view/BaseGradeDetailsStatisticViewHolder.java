package com.sina.lcs.quotation.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneza.data.Tick;

import java.util.List;

/**
 * The order book beside the intraday chart: five sell levels above five buy levels, each a row of
 * name, price and volume ("--" where the quote has no level).
 */
public class BaseGradeDetailsStatisticViewHolder {
    private static final int LEVELS = 5;
    private static final String[] SELL = {"卖五", "卖四", "卖三", "卖二", "卖一"};
    private static final String[] BUY = {"买一", "买二", "买三", "买四", "买五"};

    protected final RelativeLayout container;
    /** Rows top to bottom: sell 5..1, buy 1..5; each [price, volume]. */
    private final TextView[][] rows = new TextView[LEVELS * 2][];
    /** The latest trades, under the levels. */
    private final TextView details;

    public BaseGradeDetailsStatisticViewHolder(RelativeLayout container) {
        this.container = container;
        Context context = container.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < LEVELS * 2; i++) {
            LinearLayout row = new LinearLayout(context);
            TextView name = cell(context, i < LEVELS ? SELL[i] : BUY[i - LEVELS], row);
            name.setTextColor(Color.parseColor("#999999"));
            rows[i] = new TextView[]{cell(context, "--", row), cell(context, "--", row)};
            list.addView(row);
        }
        details = new TextView(context);
        details.setTextSize(10);
        list.addView(details);
        container.addView(list, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView cell(Context context, String text, LinearLayout row) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(10);
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /** Shows the levels of a quote; the lists run from the best price outwards. */
    public void setGrades(String market, String instrument, List<Double> buyPrices, List<Double> sellPrices,
                          List<Long> buyVolumes, List<Long> sellVolumes) {
        for (int level = 0; level < LEVELS; level++) {
            bind(rows[LEVELS - 1 - level], sellPrices, sellVolumes, level);
            bind(rows[LEVELS + level], buyPrices, buyVolumes, level);
        }
    }

    /** Shows the newest trades (up to five, newest first): time, price and volume as formatVolume gives it. */
    public void setDetails(String market, String instrument, List<Tick> ticks) {
        StringBuilder text = new StringBuilder();
        for (int i = ticks == null ? -1 : ticks.size() - 1; i >= 0 && i >= ticks.size() - LEVELS; i--) {
            Tick tick = ticks.get(i);
            if (text.length() > 0) text.append('\n');
            text.append(new org.joda.time.DateTime(tick.time * 1000).toString("HH:mm:ss")).append("  ")
                    .append(String.format(java.util.Locale.ROOT, "%.2f", tick.price)).append("  ")
                    .append(formatVolume(tick.volume));
        }
        details.setText(text);
    }

    private void bind(TextView[] row, List<Double> prices, List<Long> volumes, int level) {
        boolean has = prices != null && level < prices.size() && prices.get(level) != null && prices.get(level) > 0;
        row[0].setText(has ? String.format(java.util.Locale.ROOT, "%.2f", prices.get(level)) : "--");
        row[1].setText(has && volumes != null && level < volumes.size() && volumes.get(level) != null
                ? formatVolume(volumes.get(level)) : "--");
    }

    /** A level's volume as shown: as the quote gives it. */
    protected String formatVolume(long volume) {
        return String.valueOf(volume);
    }
}
