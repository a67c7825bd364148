/*
 * Light theme: fills every color field of BaseTheme from light_ prefixed color and array
 * resources, in the same order and grouping as the dark theme. It is package-private, so code
 * outside this package gets it through ThemeFactory.setDefaultTheme.
 */
package com.sina.fdzq.resource.view.theme;

import android.content.Context;
import android.content.res.Resources;

import com.sina.fdzq.resource.R;

/**
 * 白色主题
 */
class LightTheme extends BaseTheme {

    /**
     * Values are read once at construction. Switching themes builds a new object rather than
     * changing this one.
     */
    LightTheme(Context context) {
        super(context);
        Resources resources = context.getResources();
        // Resources.getColor throws if a named color is missing, so each light_ resource must
        // exist.
        stroke_color = resources.getColor(R.color.light_stroke_color);
        // TimeChartView对应属性颜色
        longitude_color = resources.getColor(R.color.light_longitude_color);
        latitude_color = resources.getColor(R.color.light_latitude_color);
        zero_color = resources.getColor(R.color.light_zero_color);
        tcv_default_color = resources.getColor(R.color.light_tcv_default_color);
        tcv_gradient_color = resources.getColor(R.color.light_tcv_gradient_color);
        tcv_close_line_color = resources.getColor(R.color.light_tcv_close_line_color);
        tcv_mean_line_color = resources.getColor(R.color.light_tcv_mean_line_color);
        // Stored as named; the redUpGreenDown flag in BaseTheme decides which of the pair is
        // reported as increase.
        tcv_increase_color = resources.getColor(R.color.light_tcv_increase_color);
        tcv_decrease_color = resources.getColor(R.color.light_tcv_decrease_color);
        tcv_vol_color = resources.getColor(R.color.light_tcv_vol_color);

        // CrossLineView对应属性颜色
        crossline_color = resources.getColor(R.color.light_crossline_color);
        crossline_bg_color = resources.getColor(R.color.light_crossline_bg_color);
        crossline_circle_color = resources.getColor(R.color.light_crossline_circle_color);
        crossline_text_color = resources.getColor(R.color.light_crossline_text_color);

        // KChatView 对应属性颜色
        kcv_default_color = resources.getColor(R.color.light_kcv_default_color);
        kcv_increase_color = resources.getColor(R.color.light_kcv_increase_color);
        kcv_decrease_color = resources.getColor(R.color.light_kcv_decrease_color);

        // Arrays are built through getColorArray, which uses the context set by super(). Entries
        // that are not colors become 0.
        kcv_ma_boll_color = getColorArray(R.array.light_kcv_ma_boll_color);
        kcv_ma_color = getColorArray(R.array.light_kcv_ma_color);

        kcv_vol_color = getColorArray(R.array.light_kcv_vol_color);
        // Returned by the volume getter while redUpGreenDown is false.
        kcv_vol_color_reverse = getColorArray(R.array.light_kcv_vol_color_reverse);
        kcv_vol_ma_color = getColorArray(R.array.light_kcv_vol_ma_color);

        kcv_macd_difdea_color = getColorArray(R.array.light_kcv_macd_difdea_color);
        kcv_macd_color = getColorArray(R.array.light_kcv_macd_color);
        kcv_macd_color_reverse = getColorArray(R.array.light_kcv_macd_color_reverse);

        kcv_kdj_color = getColorArray(R.array.light_kcv_kdj_color);
        kcv_rsi_color = getColorArray(R.array.light_kcv_rsi_color);
        kcv_bias_color = getColorArray(R.array.light_kcv_bias_color);
        kcv_brar_color = getColorArray(R.array.light_kcv_brar_color);
        kcv_cci_color = getColorArray(R.array.light_kcv_cci_color);
        kcv_dmi_color = getColorArray(R.array.light_kcv_dmi_color);
        kcv_cr_color = getColorArray(R.array.light_kcv_cr_color);

        kcv_psy_color = getColorArray(R.array.light_kcv_psy_color);
        kcv_dma_color = getColorArray(R.array.light_kcv_dma_color);
        kcv_trix_color = getColorArray(R.array.light_kcv_trix_color);

        // Candle colors use the same normal/reverse choice as the volume and MACD arrays.
        kcv_candle_color = getColorArray(R.array.light_kcv_candle_color);
        kcv_candle_color_reverse = getColorArray(R.array.light_kcv_candle_color_reverse);
    }
}
