/*
 * Holds the chart and quote colors that chart views read: scalar colors for the time chart, cross
 * line and K chart, plus int arrays for indicator lines. The base class sets only the context;
 * subclasses fill every color field from resources, so a plain BaseTheme returns 0 for scalars and
 * null for arrays. The redUpGreenDown flag, false by default, decides which stored color counts as
 * increase or decrease. Getters with an increase/decrease or reverse pair read it on each call.
 */
package com.sina.fdzq.resource.view.theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 默认颜色值
 */
public class BaseTheme {
    /**
     * Used by getColorArray to reach resources; subclasses call that helper from their
     * constructors after super() has set this.
     */
    protected Context context;

    protected int stroke_color;

    /**
     * TimeChartView对应属性颜色
     */
    protected int longitude_color;
    protected int latitude_color;
    protected int zero_color;
    protected int tcv_default_color;
    protected int tcv_gradient_color;
    protected int tcv_close_line_color;
    protected int tcv_mean_line_color;
    protected int tcv_increase_color;
    protected int tcv_decrease_color;
    protected int tcv_vol_color;

    /**
     * CrossLineView对应属性颜色
     */
    protected int crossline_color;
    protected int crossline_bg_color;
    protected int crossline_circle_color;
    protected int crossline_text_color;

    /**
     * KChatView 对应属性颜色
     */
    protected int kcv_default_color;
    protected int kcv_increase_color;
    protected int kcv_decrease_color;
    /**
     * Array fields hold one color per line or bar part of an indicator, in resource order.
     */
    protected int[] kcv_ma_boll_color;
    protected int[] kcv_ma_color;

    protected int[] kcv_vol_color;
    /**
     * The _reverse arrays are what the vol, MACD and candle getters return while redUpGreenDown is
     * false.
     */
    protected int[] kcv_vol_color_reverse;
    protected int[] kcv_vol_ma_color;

    protected int[] kcv_macd_difdea_color;
    protected int[] kcv_macd_color;
    protected int[] kcv_macd_color_reverse;

    protected int[] kcv_kdj_color;
    protected int[] kcv_rsi_color;
    protected int[] kcv_bias_color;
    protected int[] kcv_brar_color;
    protected int[] kcv_cci_color;
    protected int[] kcv_dmi_color;
    protected int[] kcv_cr_color;
    protected int[] kcv_psy_color;
    protected int[] kcv_dma_color;
    protected int[] kcv_trix_color;

    protected int[] kcv_candle_color;
    protected int[] kcv_candle_color_reverse;

    /**
     * False by default, so each new theme object starts with the increase and decrease colors
     * swapped, as the getters below show.
     */
    private boolean redUpGreenDown = false;

    public BaseTheme(Context context) {
        this.context = context;

    }

    /**
     * Reads a typed array resource into plain ints. An entry that is not a color reads as 0, and
     * an empty resource gives a zero-length array.
     */
    protected int[] getColorArray(int colorId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(colorId);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colors[i] = typedArray.getColor(i, 0);
        }
        // Recycling returns the TypedArray to the system after every value has been copied out.
        typedArray.recycle();
        return colors;
    }

    /**
     * Goes through getTcv_increase_color, so the redUpGreenDown swap applies here too.
     */
    public int getIncreaseColor() {
        return getTcv_increase_color();
    }

    public int getDecreaseColor() {
        return getTcv_decrease_color();
    }

    public int getDefaultColor() {
        return getTcv_default_color();
    }

    /**
     * Compares value to a reference, for example 10.5 against 10.0 gives the increase color and
     * equal values give the default. NaN fails both comparisons and also gives the default.
     */
    public int getQuoteTextColor(double value, double target) {
        return value > target ? getIncreaseColor() : value < target ? getDecreaseColor() : getDefaultColor();
    }

    /**
     * When dataSymbolFlag is true the sign mapping is inverted: -2 gives the increase color and 2
     * gives the decrease color. Zero always gives the default.
     */
    public int getQuoteTextColor(double value, boolean dataSymbolFlag) {
        if (!dataSymbolFlag) {
            return value > 0 ? getIncreaseColor() : value < 0 ? getDecreaseColor() : getDefaultColor();
        } else {
            return value > 0 ? getDecreaseColor() : value < 0 ? getIncreaseColor() : getDefaultColor();
        }
    }

    public boolean isRedUpGreenDown() {
        return redUpGreenDown;
    }

    /**
     * Changes only this theme object; ThemeFactory.setDefaultTheme builds a new one with the flag
     * back at false.
     */
    public void setRedUpGreenDown(boolean redUpGreenDown) {
        this.redUpGreenDown = redUpGreenDown;
    }

    public int getStroke_color() {
        return stroke_color;
    }

    public int getLongitude_color() {
        return longitude_color;
    }

    public int getLatitude_color() {
        return latitude_color;
    }

    public int getZero_color() {
        return zero_color;
    }

    public int getTcv_default_color() {
        return tcv_default_color;
    }

    public int getTcv_gradient_color() {
        return tcv_gradient_color;
    }

    public int getTcv_close_line_color() {
        return tcv_close_line_color;
    }

    public int getTcv_mean_line_color() {
        return tcv_mean_line_color;
    }

    /**
     * With the flag true, each paired getter returns its like-named field. With it false, the
     * increase getter returns the decrease field and the decrease getter returns the increase
     * field.
     */
    public int getTcv_increase_color() {
        return redUpGreenDown ? tcv_increase_color : tcv_decrease_color;
    }

    public int getTcv_decrease_color() {
        return redUpGreenDown ? tcv_decrease_color : tcv_increase_color;
    }

    public int getTcv_vol_color() {
        return tcv_vol_color;
    }

    public int getCrossline_color() {
        return crossline_color;
    }

    public int getCrossline_bg_color() {
        return crossline_bg_color;
    }

    public int getCrossline_circle_color() {
        return crossline_circle_color;
    }

    public int getCrossline_text_color() {
        return crossline_text_color;
    }

    public int getKcv_default_color() {
        return kcv_default_color;
    }

    public int getKcv_increase_color() {
        return redUpGreenDown ? kcv_increase_color : kcv_decrease_color;
    }

    public int getKcv_decrease_color() {
        return redUpGreenDown ? kcv_decrease_color : kcv_increase_color;
    }

    /**
     * Array pairs follow the same rule, falling back to the _reverse array while the flag is
     * false.
     */
    public int[] getKcv_candle_color() {
        return redUpGreenDown ? kcv_candle_color : kcv_candle_color_reverse;
    }

    public int[] getKcv_ma_boll_color() {
        return kcv_ma_boll_color;
    }

    public int[] getKcv_ma_color() {
        return kcv_ma_color;
    }

    public int[] getKcv_vol_color() {
        return redUpGreenDown ? kcv_vol_color : kcv_vol_color_reverse;
    }

    public int[] getKcv_vol_ma_color() {
        return kcv_vol_ma_color;
    }

    public int[] getKcv_macd_difdea_color() {
        return kcv_macd_difdea_color;
    }

    public int[] getKcv_macd_color() {
        return redUpGreenDown ? kcv_macd_color : kcv_macd_color_reverse;
    }

    public int[] getKcv_kdj_color() {
        return kcv_kdj_color;
    }

    public int[] getKcv_rsi_color() {
        return kcv_rsi_color;
    }

    public int[] getKcv_bias_color() {
        return kcv_bias_color;
    }

    public int[] getKcv_brar_color() {
        return kcv_brar_color;
    }

    public int[] getKcv_cci_color() {
        return kcv_cci_color;
    }

    public int[] getKcv_dmi_color() {
        return kcv_dmi_color;
    }

    public int[] getKcv_cr_color() {
        return kcv_cr_color;
    }

    public int[] getKcv_psy_color() {
        return kcv_psy_color;
    }

    public int[] getKcv_dma_color() {
        return kcv_dma_color;
    }

    public int[] getKcv_trix_color() {
        return kcv_trix_color;
    }
}
