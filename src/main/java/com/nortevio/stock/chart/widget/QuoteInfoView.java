/*
 * A chart marker that fills text views with one candle's high, low, open and close, its change and
 * change percent, and its time. Every price is compared with a reference close: the candle's own
 * open for the first candle, otherwise the close of the candle at x minus 1 in the chart's first
 * candle data set. Values above the reference get the theme's up colour, equal values the eq
 * colour and lower values the down colour. The chart view supplies the neighbouring candle, the
 * number of decimal digits and the line type that picks the time pattern.
 */
package com.nortevio.stock.chart.widget;

import android.text.TextUtils;
import android.widget.TextView;

import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.KlineChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

/**
 * 显示具体的值 open close low high so on
 */
public class QuoteInfoView extends MarkerView {

  TextView timeText;
  TextView highText;
  TextView lowText;
  TextView openText;
  TextView closeText;
  TextView changeText;
  TextView changePercentText;
  /**
   * Used for the neighbouring candle, the decimal digits and the line type; refreshContent
   * dereferences it without a null check, so it must be set before the marker is refreshed.
   */
  private KlineChartView klineChartView;

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    float x = e.getX();
    if (e != null) {
      QuoteData quoteData = (QuoteData) e.getData();
      // The first entry compares against its own open, others against the previous close
      float pre_close;
      if (x == 0f) {
        pre_close = quoteData.open;
      } else {
        // This assumes candles are laid out at consecutive integer x values; for a candle at x = 5
        // the reference is the close of the entry found at x = 4.
        pre_close = ((QuoteData) klineChartView.getCandleData().getDataSetByIndex(0).getFirstNotNaNEntryForXValue(x - 1f)
            .getData()).close;
      }

      ThemeConfig.InfoPanelStyle infoPanelStyle = ThemeConfig.defaultConfig.infoPanelStyle;
      int upColor = infoPanelStyle.value_up_color;
      int eqColor = infoPanelStyle.value_eq_color;
      int downColor = infoPanelStyle.value_down_color;

      // With a reference close of 10, a high of 10.5 gets the up colour, a high of 10 gets the eq
      // colour and a low of 9.8 gets the down colour.
      int highColor = quoteData.high > pre_close ? upColor : (quoteData.high == pre_close ? eqColor : downColor);
      int lowColor = quoteData.low > pre_close ? upColor : (quoteData.low == pre_close ? eqColor : downColor);
      int openColor = quoteData.open > pre_close ? upColor : (quoteData.open == pre_close ? eqColor : downColor);
      int closeColor = quoteData.close > pre_close ? upColor : (quoteData.close == pre_close ? eqColor : downColor);

      // The same digit count formats all four prices and the absolute change.
      int scale = klineChartView.getAdapter().getDecimalDigits();
      highText.setText(PriceFormatter.format(quoteData.high, scale));
      highText.setTextColor(highColor);
      lowText.setText(PriceFormatter.format(quoteData.low, scale));
      lowText.setTextColor(lowColor);
      openText.setText(PriceFormatter.format(quoteData.open, scale));
      openText.setTextColor(openColor);
      closeText.setText(PriceFormatter.format(quoteData.close, scale));
      closeText.setTextColor(closeColor);

      float increase = QuotationTypeResolver.computeChange(quoteData.close, pre_close);
      String percent = QuotationTypeResolver.formatChangePercent(increase, pre_close);
      if (TextUtils.isEmpty(percent)) {
        increase = QuotationTypeResolver.computeChange(quoteData.close, pre_close);
        percent = QuotationTypeResolver.formatChangePercent(increase, pre_close);
      }
      // The change value and its percent text share one colour, chosen from the sign of the
      // change.
      int increaseColor = increase > 0 ? upColor : (increase == 0 ? eqColor : downColor);
      changeText.setText(PriceFormatter.format(increase, scale));
      changeText.setTextColor(increaseColor);
      changePercentText.setText(percent);
      changePercentText.setTextColor(increaseColor);

      // Quote-price entries use a pattern with seconds whatever the line type is.
      String timeString = formatTime(klineChartView.getAdapter().getLineType(), quoteData.tradeDate, quoteData.isQuotePrice());
      timeText.setText(timeString);
    }
  }

  /**
   * Chooses a Joda pattern from the entry kind and interval. Tick entries print month, day and
   * time with seconds. Day, week and month candles print the full date with no separators. Every
   * other interval prints month, day, hour and minute.
   */
  private static String formatTime(LineType type, DateTime dateTime, boolean isTick) {
    String pattern;
    if (isTick) {
      pattern = "MM-dd HH:mm:ss";
    } else {
      if (type == LineType.k1d || type == LineType.k1w || type == LineType.k1M) {
        pattern = "yyyyMMdd";
      } else {
        pattern = "MM-dd HH:mm";
      }
    }
    return dateTime.toString(pattern);
  }

  protected QuoteInfoView() {
    super(null);
  }

}
