package com.nortevio.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.util.TextFormatter;
import com.nortevio.chart.entity.QuoteGradeData;

import java.util.List;

/**
 * The order book beside the chart: sell levels 5 to 1 above buy levels 1 to 5, each a row of
 * name, price (coloured against the previous close) and volume. It shows all five levels, or only
 * the best sell and buy level (swtichTradeGrade toggles). A TD contract's volumes are already in
 * lots; other volumes are in shares and are shown in lots.
 */
public class QuoteGradeView extends LinearLayout {

    private static final int GRADES = 5;
    private static final String[] SELL_NAMES = {"卖一", "卖二", "卖三", "卖四", "卖五"};
    private static final String[] BUY_NAMES = {"买一", "买二", "买三", "买四", "买五"};

    /** Rows top to bottom: sell 5 .. sell 1, buy 1 .. buy 5; columns name, price, volume. */
    private final TextView[][] rows = new TextView[GRADES * 2][3];
    private boolean isTD;
    private boolean showOneGrade;
    private int priceDecimalBitNum = 2;
    private float prePrice;
    private QuoteGradeData data = new QuoteGradeData();

    public QuoteGradeView(Context context) {
        this(context, null);
    }

    public QuoteGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 3; c++) {
                TextView cell = new TextView(context);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                cell.setGravity(c == 0 ? Gravity.START : Gravity.END);
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                rows[i][c] = cell;
            }
            rows[i][0].setText(i < GRADES ? SELL_NAMES[GRADES - 1 - i] : BUY_NAMES[i - GRADES]);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        bind();
    }

    public void setIsTD(boolean isTD) {
        this.isTD = isTD;
        bind();
    }

    public void setPriceDecimalBitNum(int priceDecimalBitNum) {
        this.priceDecimalBitNum = priceDecimalBitNum;
        bind();
    }

    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
        bind();
    }

    public void setData(QuoteGradeData data) {
        this.data = data == null ? new QuoteGradeData() : data;
        bind();
    }

    /** Switches between all five levels and only the best sell and buy level. */
    public void swtichTradeGrade() {
        showOneGrade = !showOneGrade;
        bind();
    }

    public boolean isShowOneGrade() {
        return showOneGrade;
    }

    private void bind() {
        // The data's own previous close is used when none was set on the view.
        float reference = prePrice != 0 ? prePrice : data.prePrice;
        for (int level = 0; level < GRADES; level++) {
            bindRow(rows[GRADES - 1 - level], data.getSellPrice(), data.getSellVolume(), level, reference);
            bindRow(rows[GRADES + level], data.getBuyPrice(), data.getBuyVolume(), level, reference);
        }
    }

    private void bindRow(TextView[] row, List<Double> prices, List<Long> volumes, int level, float reference) {
        ((LinearLayout) row[0].getParent()).setVisibility(showOneGrade && level > 0 ? GONE : VISIBLE);
        Double price = prices != null && level < prices.size() ? prices.get(level) : null;
        Long volume = volumes != null && level < volumes.size() ? volumes.get(level) : null;
        if (price == null) {
            TextFormatter.setValueText(row[1], "");
        } else {
            TextFormatter.setNumberTextColored(row[1], price, priceDecimalBitNum, reference, true);
        }
        if (volume == null) {
            TextFormatter.setValueText(row[2], "");
        } else {
            TextFormatter.setVolumeTextScaled(row[2], volume, !isTD);
        }
    }
}
