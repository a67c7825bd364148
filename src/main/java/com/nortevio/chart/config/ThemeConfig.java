/*
 * Builds the colour and drawable settings for the chart views in one of two themes and keeps the
 * current set in the static themeConfig, which holds the WHITE set from class load.
 * ThemeConfig.Builder builds every section (Kline, LineType, IndexType, IndexSetting, Avg, Common)
 * from one Theme, so the sections of one object always agree on the theme. setThemeConfig swaps in
 * a whole new object. Code that reads ThemeConfig.themeConfig afterwards sees the new values,
 * while code that kept a reference to an older section keeps the old ones.
 */
package com.nortevio.chart.config;

import android.graphics.Color;

import com.nortevio.chart.R;

public class ThemeConfig {

    /**
     * Each builder below tests only for WHITE and sends every other value, here BLACK, through its
     * default or else branch. A value added here would get the dark settings unless each builder
     * gains a case for it.
     */
    public enum Theme {
        BLACK,
        WHITE
    }


    /**
     * Public, mutable sections filled once by Builder.build. Writing to one of their fields
     * changes it for every holder of this ThemeConfig until setThemeConfig replaces the object.
     */
    public Kline kline;
    public LineType lineType;
    public IndexType indexType;
    public IndexSetting indexSetting;
    public Avg avg;
    public Common common;
    /**
     * Built eagerly during class initialisation with WHITE, so it is never null, even before the
     * first setThemeConfig call.
     */
    public static ThemeConfig themeConfig = new Builder(Theme.WHITE).build();

    /**
     * Private, so only the nested Builder creates instances; a nested class may call a private
     * constructor. The sections stay null until Builder.build fills them.
     */
    private ThemeConfig() {

    }

    /**
     * Rebuilds every section for the given theme instead of editing the current object, so no
     * object ever mixes two themes. A null theme makes the Kline builder's switch throw
     * NullPointerException before the field is replaced.
     */
    public static void setThemeConfig(Theme theme) {
        themeConfig = new Builder(theme).build();
    }


    /**
     * Candlestick chart settings. Most int fields hold ARGB colours from Color.parseColor, but
     * net_remind_image and to_landscape_drawable hold R.drawable resource IDs, so they must go to
     * APIs that take a resource ID.
     */
    public static class Kline {
        public int background;
        public int left_axis_label_color_up;
        public int left_axis_label_color;
        public int left_axis_label_color_below;
        public int bottom_axis_label_color;
        public int bottom_axis_line_color;
        public int grid_color;
        public int candle_increasing_color;
        public int candle_decreasing_color;
        public int candle_immobile_color;
        public int border_color;
        public int high_light_color;
        public int volume_line_color;
        /**
         * False by default; WHITE sets it to true and the dark branch sets false explicitly, so
         * both themes define it.
         */
        public boolean is_line_type_top = false;
        public int net_remind_background;
        public int net_remind_image;
        public int avg_line_color;
        public int close_line_color;
        public int to_landscape_drawable;
        /** Text sizes (sp) of the left axis labels and of the bottom (time) axis labels. */
        public float axis_label_size = 10;
        public float bottom_axis_label_size = 10;


        /**
         * Fills a fresh Kline on each build() call. The two label sizes are never set here, so
         * both themes keep their declared default of 10.
         */
        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public Kline build() {
                Kline kline = new Kline();

                // A null theme throws NullPointerException here; BLACK takes the default branch.
                switch (theme) {
                    case WHITE:
                        kline.background = Color.parseColor("#ffffffff");

                        kline.left_axis_label_color_up = Color.parseColor("#f22121");
                        kline.left_axis_label_color = Color.parseColor("#333333");
                        kline.left_axis_label_color_below = Color.parseColor("#00a13e");

                        kline.bottom_axis_label_color = Color.parseColor("#ff666666");
                        kline.bottom_axis_line_color = Color.parseColor("#ffe0e0e0");
                        kline.grid_color = Color.parseColor("#ffe0e0e0");
                        kline.border_color = Color.parseColor("#ffe0e0e0");

                        kline.candle_increasing_color = Color.parseColor("#f22121");
                        kline.candle_decreasing_color = Color.parseColor("#00a13e");
                        kline.candle_immobile_color = Color.parseColor("#333333");

                        kline.high_light_color = Color.parseColor("#808080");
                        kline.volume_line_color = Color.parseColor("#2987ee");
                        kline.is_line_type_top = true;
                        kline.net_remind_background = Color.parseColor("#ffffff");
                        kline.net_remind_image = R.drawable.net_remind_white;
                        kline.avg_line_color = Color.parseColor("#f4c126");
                        kline.close_line_color = Color.parseColor("#606263");
                        kline.to_landscape_drawable = R.drawable.quote_img_to_landscape;

                        break;
                    default:
                        kline.background = Color.parseColor("#202326");

                        // The left-axis label and candle colours repeat the WHITE strings, so in
                        // the two themes these charts share the same rise, fall and label colours.
                        kline.left_axis_label_color_up = Color.parseColor("#f22121");
                        kline.left_axis_label_color = Color.parseColor("#333333");
                        kline.left_axis_label_color_below = Color.parseColor("#00a13e");

                        kline.bottom_axis_label_color = Color.parseColor("#666666");
                        kline.bottom_axis_line_color = Color.parseColor("#ff333232");
                        // The chained assignment gives grid and border one parsed colour, as the
                        // WHITE branch does with two calls on the same string.
                        kline.grid_color = kline.border_color = Color.parseColor("#ff3a3f48");

                        kline.candle_increasing_color = Color.parseColor("#f22121");
                        kline.candle_decreasing_color = Color.parseColor("#00a13e");
                        kline.candle_immobile_color = Color.parseColor("#333333");

                        kline.high_light_color = -1;
                        kline.volume_line_color = Color.parseColor("#ff336699");
                        kline.is_line_type_top = false;
                        kline.net_remind_background = Color.parseColor("#161616");
                        kline.net_remind_image = R.drawable.net_remind_black;
                        kline.avg_line_color = Color.parseColor("#93ac01");
                        kline.close_line_color = Color.parseColor("#ff6600");
                        kline.to_landscape_drawable = R.drawable.quote_img_to_landscape_black;


                        break;
                }

                return kline;
            }
        }
    }

    /**
     * Colours of the line-type tab strip for normal and selected tabs. Both text sizes keep their
     * declared 14 in both themes, since build() never sets them.
     */
    public static class LineType {
        public int background;
        public int selected_background;
        public int text_color;
        public int selected_text_color;
        public int border_color;
        public float selected_text_size = 14;
        public float unselect_text_size = 14;

        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public LineType build() {
                LineType lineType = new LineType();

                switch (theme) {
                    case WHITE:
                        lineType.background = Color.parseColor("#f5f5f5");
                        lineType.selected_background = Color.parseColor("#ff484a");
                        lineType.text_color = Color.parseColor("#808080");
                        lineType.selected_text_color = Color.parseColor("#000000");
                        // In the eight-digit form alpha comes first, so alpha 00 makes the
                        // light-theme border fully transparent. The dark theme instead gives the
                        // border the same colour as its background.
                        lineType.border_color = Color.parseColor("#00000000");
                        break;
                    default:
                        lineType.background = Color.parseColor("#31353d");
                        lineType.selected_background = Color.parseColor("#ff6600");
                        lineType.text_color = Color.parseColor("#aa666666");
                        lineType.selected_text_color = Color.parseColor("#ff6600");
                        lineType.border_color = Color.parseColor("#31353d");
                        break;
                }

                return lineType;
            }
        }
    }

    public static class IndexType {
        public int background;
        public int selected_background;
        public int text_color;
        public int text_selected_color;
        public int text_unselect_color;

        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public IndexType build() {
                IndexType indexType = new IndexType();

                switch (theme) {
                    case WHITE:
                        indexType.background = Color.parseColor("#ffffffff");
                        indexType.selected_background = Color.parseColor("#fff5463a");
                        indexType.text_color = Color.parseColor("#808080");
                        indexType.text_selected_color = Color.parseColor("#ff484a");
                        break;
                    default:
                        indexType.background = Color.parseColor("#31353d");
                        indexType.selected_background = Color.parseColor("#ff6600");
                        indexType.text_color = Color.parseColor("#666666");
                        indexType.text_selected_color = Color.parseColor("#e8e8e8");
                        break;
                }
                // Set after the switch so it copies whichever text_color the branch chose.
                // Unselected and normal text therefore always share one colour, and changing
                // text_color in a branch changes both.
                indexType.text_unselect_color = indexType.text_color;

                return indexType;
            }
        }
    }

    /**
     * Colours of the index-setting panel's name row, buttons, labels and seek bar line.
     * btn_setting_enable holds a drawable resource ID rather than a colour.
     */
    public static class IndexSetting {
        public int index_name_background;
        public int index_name_color;
        public int reset_btn_background;
        public int reset_btn_color;
        public int background;
        public int setting_name_color;
        public int setting_value_color;
        public int cancel_btn_background;
        public int cancel_btn_color;
        public int confirm_btn_background;
        public int confirm_btn_color;
        public int seek_bar_line_color;
        public int btn_setting_enable;

        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public IndexSetting build() {
                IndexSetting indexSetting = new IndexSetting();

                switch (theme) {
                    case WHITE:
                        indexSetting.index_name_background = Color.parseColor("#ffffff");
                        indexSetting.index_name_color = Color.parseColor("#585d66");
                        indexSetting.reset_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.reset_btn_color = Color.parseColor("#FFFFFF");
                        indexSetting.background = Color.parseColor("#F5F5F5");
                        indexSetting.setting_name_color = Color.parseColor("#C9C9C9");
                        indexSetting.setting_value_color = Color.parseColor("#666666");
                        indexSetting.cancel_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.cancel_btn_color = Color.parseColor("#FFFFFF");
                        indexSetting.confirm_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.confirm_btn_color = Color.parseColor("#2987EE");
                        indexSetting.seek_bar_line_color = Color.parseColor("#cccccc");
                        indexSetting.btn_setting_enable = R.drawable.btn_index_setting_white;
                        break;
                    default:
                        indexSetting.index_name_background = Color.parseColor("#2a2e36");
                        indexSetting.index_name_color = Color.parseColor("#c9c9c9");
                        indexSetting.reset_btn_background = Color.parseColor("#373c45");
                        indexSetting.reset_btn_color = Color.parseColor("#FFFFFF");
                        indexSetting.background = Color.parseColor("#2a2e36");
                        indexSetting.setting_name_color = Color.parseColor("#666666");
                        indexSetting.setting_value_color = Color.parseColor("#c9c9c9");
                        indexSetting.cancel_btn_background = Color.parseColor("#3c4045");
                        indexSetting.cancel_btn_color = Color.parseColor("#FFFFFF");
                        indexSetting.confirm_btn_background = Color.parseColor("#0b9328");
                        indexSetting.confirm_btn_color = Color.parseColor("#FFFFFF");
                        // Uses the platform Color.GRAY constant, while every other field here is
                        // parsed from a string.
                        indexSetting.seek_bar_line_color = Color.GRAY;
                        indexSetting.btn_setting_enable = R.drawable.btn_index_setting_black;
                        break;
                }

                return indexSetting;
            }
        }
    }

    /** The time-sharing (avg) chart: its grid and its left-axis label at the previous close. */
    public static class Avg {
        public int grid_color;
        public int left_axis_label_color;

        /**
         * A static factory instead of a Builder class. Any theme other than WHITE, null included,
         * gets the dark values, where the switch-based builders would throw on null. Both grid
         * colours equal the Kline grid colour of the same theme.
         */
        static Avg build(Theme theme) {
            Avg avg = new Avg();
            if (theme == Theme.WHITE) {
                avg.grid_color = Color.parseColor("#ffe0e0e0");
                avg.left_axis_label_color = Color.parseColor("#333333");
            } else {
                avg.grid_color = Color.parseColor("#ff3a3f48");
                avg.left_axis_label_color = Color.parseColor("#c9c9c9");
            }
            return avg;
        }
    }

    /** Colours every chart shares: rise, fall and the chart background. */
    public static class Common {
        public int up_color;
        public int down_color;
        public int background;

        /**
         * Rise and fall colours are the same in both themes and equal the Kline candle increasing
         * and decreasing strings. The background uses the same string as Kline.background for each
         * theme, with null giving the dark one.
         */
        static Common build(Theme theme) {
            Common common = new Common();
            common.up_color = Color.parseColor("#f22121");
            common.down_color = Color.parseColor("#00a13e");
            common.background = theme == Theme.WHITE ? Color.parseColor("#ffffffff") : Color.parseColor("#202326");
            return common;
        }
    }

    /**
     * Package-private, so code outside this package gets new themes only through setThemeConfig.
     */
    static class Builder {
        private Theme theme;

        public Builder(Theme theme) {
            this.theme = theme;
        }

        public ThemeConfig build() {
            ThemeConfig config = new ThemeConfig();

            // Kline is built first, so a null theme throws here before any other section is built
            // and no ThemeConfig is returned.
            config.kline = new Kline.Builder(theme).build();
            config.lineType = new LineType.Builder(theme).build();
            config.indexType = new IndexType.Builder(theme).build();
            config.indexSetting = new IndexSetting.Builder(theme).build();
            config.avg = Avg.build(theme);
            config.common = Common.build(theme);

            return config;
        }
    }
}
