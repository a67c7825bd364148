package com.sina.lcs.stock_chart.theme;

import android.graphics.Color;

/**
 * Colours of the stock charts. The theme is built when the class loads, so readers never see null.
 */
public class ThemeConfig {

    public static ThemeConfig themeConfig = new ThemeConfig();

    public final MarkerView markerView = new MarkerView();
    public final AvgLine avgLine = new AvgLine();
    public final IndexType indexType = new IndexType();
    public final IndividualDetailConfig individualDetailConfig = new IndividualDetailConfig();
    public final Common common = new Common();
    public final IndexSetting indexSetting = new IndexSetting();

    /** The chart page: its background, and the "network failed, tap to retry" view (fill, picture). */
    public static class Common {
        public int background = Color.parseColor("#ffffff");
        public int net_remind_background = Color.parseColor("#f5f5f5");
        public int net_remind_image = com.sina.lcs.quotation.R.drawable.net_remind_white;
    }

    /** The cross-line marker: labels, values rising/flat/falling, its box. */
    public static class MarkerView {
        public int label_color = Color.parseColor("#999999");
        public int value_up_color = Color.parseColor("#f04848");
        public int value_eq_color = Color.parseColor("#333333");
        public int value_down_color = Color.parseColor("#18b15f");
        public int background = Color.parseColor("#f2ffffff");
        public int border_color = Color.parseColor("#e6e6e6");
    }

    /** The intraday chart: the price and average-price lines, the grid and axis labels. */
    public static class AvgLine {
        public int price_line_color = Color.parseColor("#3a8eea");
        public int avg_line_color = Color.parseColor("#f4c126");
        public int grid_color = Color.parseColor("#e6e6e6");
        public int label_color = Color.parseColor("#999999");
    }

    /** The row of index tabs under a chart: its fill and the band along its bottom (width in dp). */
    public static class IndexType {
        public int background = Color.parseColor("#ffffff");
        public int border_color = Color.parseColor("#e6e6e6");
        public float border_width = 1f;
    }

    /** The tabs beside the intraday chart (order book, trades, funds): text and fill, chosen or not. */
    public static class IndividualDetailConfig {
        public int tabTextColorChecked = Color.parseColor("#333333");
        public int tabTextColorNormal = Color.parseColor("#999999");
        public int tabBackGroundNormal = Color.parseColor("#ffffff");
        public int tabBacgGroundChecked = Color.parseColor("#f5f5f5");
    }

    /** The index-parameter panel: its fill, the index name, the setting labels and values, the buttons. */
    public static class IndexSetting {
        public int background = Color.parseColor("#F5F5F5");
        public int index_name_color = Color.parseColor("#585d66");
        public int setting_name_color = Color.parseColor("#C9C9C9");
        public int setting_value_color = Color.parseColor("#666666");
        public int seek_bar_line_color = Color.parseColor("#cccccc");
        public int reset_btn_background = Color.parseColor("#AAAAAA");
        public int reset_btn_color = Color.parseColor("#FFFFFF");
        public int cancel_btn_background = Color.parseColor("#AAAAAA");
        public int cancel_btn_color = Color.parseColor("#FFFFFF");
        public int confirm_btn_background = Color.parseColor("#AAAAAA");
        public int confirm_btn_color = Color.parseColor("#2987EE");
    }
}
