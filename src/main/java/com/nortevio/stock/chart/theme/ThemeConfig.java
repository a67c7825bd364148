/*
 * Builds the color, size and drawable-resource values that the stock chart views draw with, one
 * set per Theme. ConfigBuilder first builds a CommonStyle and passes it to the candle, text-item,
 * button, info-panel and chart builders, which copy its background and up, equal and down colors
 * into their own objects; TabConfig is built from the theme alone. In every builder but
 * TabConfigBuilder, WHITE has its own case and any other theme falls to the default case, which
 * holds the BLACK palette. The static defaultConfig and current hold one shared WHITE set, and
 * InfoPanelStyle keeps a few WHITE styles of its own in static fields.
 */
package com.nortevio.stock.chart.theme;

import android.graphics.Color;

import com.nortevio.stock.chart.R;

/**
 * Holds one complete style set in public, mutable fields; ConfigBuilder fills all seven of them,
 * while a ThemeConfig made with new directly starts with each one null.
 */
public class ThemeConfig {
    public CandleStyle candleStyle;

    public TextItemStyle textItemStyle;

    public ButtonStyle buttonStyle;

    public InfoPanelStyle infoPanelStyle;

    /**
     * Built first by ConfigBuilder; the other style objects copied their shared colors from it at
     * build time, so changing this object's values afterwards does not update them.
     */
    public CommonStyle commonStyle;

    public ChartStyle chartStyle;

    public TabConfig tabStyle;

    /**
     * Built once when ThemeConfig is initialized, always with the WHITE theme. It must stay above
     * current, because static fields initialize in textual order and current would otherwise read
     * null. current starts as this same object, so changing a field through current also changes
     * defaultConfig until current is reassigned.
     */
    public static ThemeConfig defaultConfig = new ConfigBuilder(Theme.WHITE).build();

    /** The theme the charts draw with. */
    public static ThemeConfig current = defaultConfig;

    /**
     * Picks the palette in every builder; a null theme makes each builder's switch throw
     * NullPointerException, as Java's switch on an enum does.
     */
    public enum Theme {
        BLACK,
        WHITE
    }

    /**
     * Candlestick chart colors, each a color int from Color.parseColor or a Color constant.
     */
    public static class CandleStyle {
        public int background;
        // 左侧栏坐边的字体颜色
        public int left_axis_label_color;
        // 底部栏坐边的字体颜色
        public int bottom_axis_label_color;
        // 水平竖线和垂直竖线的颜色
        public int bottom_axis_line_color;
        public int bottom_axis_background;
        public int border_color;
        public int grid_color;
        // 蜡烛图上涨的颜色
        public int candle_increasing_color;
        // 蜡烛图下跌的颜色
        public int candle_decreasing_color;
        // 蜡烛图不动点的颜色
        public int candle_immobile_color;
        // 被触摸时的竖直竖直的颜色
        public int high_light_color;
        public int high_light_label_color;
        public int high_light_label_bg_color;

        /**
         * build reads only commonStyle.background, so the CommonStyle must be built and non-null
         * first; the int is copied, so later changes to that CommonStyle do not reach this
         * CandleStyle.
         */
        static class CandleStyleBuilder{
            private Theme theme;
            private CommonStyle commonStyle;

            public CandleStyleBuilder(Theme theme, CommonStyle commonStyle){
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public CandleStyle build(){
                CandleStyle candleStyle = new CandleStyle();
                switch (theme){
                    case WHITE:
                        candleStyle.background = commonStyle.background;
                        candleStyle.left_axis_label_color = Color.parseColor("#999999");
                        candleStyle.bottom_axis_label_color = Color.parseColor("#999999");
                        // The chained assignment gives border, grid and bottom axis line one
                        // shared color in WHITE.
                        candleStyle.border_color = candleStyle.grid_color = candleStyle.bottom_axis_line_color = Color.parseColor("#e6e6e6");
                        // Rise and fall use the same strings as CommonStyle's WHITE up and down
                        // colors, but they are parsed separately here, so changing one does not
                        // change the other.
                        candleStyle.candle_increasing_color = Color.parseColor("#ff3333");
                        candleStyle.candle_decreasing_color = Color.parseColor("#12b33a");
                        candleStyle.candle_immobile_color = Color.parseColor("#999999");
                        candleStyle.bottom_axis_background = Color.parseColor("#f5f7ff");
                        candleStyle.high_light_color = Color.parseColor("#ff3333");
                        candleStyle.high_light_label_color = Color.parseColor("#ffffff");
                        candleStyle.high_light_label_bg_color = Color.parseColor("#ff3333");
                        break;
                    // Any theme other than WHITE, that is BLACK, lands here.
                    default:
                        candleStyle.background = commonStyle.background;
                        candleStyle.left_axis_label_color = Color.parseColor("#899198");
                        candleStyle.bottom_axis_label_color = Color.parseColor("#666666");
                        // Unlike WHITE, the bottom axis line gets its own color apart from border
                        // and grid.
                        candleStyle.bottom_axis_line_color = Color.parseColor("#ff333232");
                        candleStyle.bottom_axis_background = Color.parseColor("#f5f7ff");
                        candleStyle.border_color = candleStyle.grid_color = Color.parseColor("#2e3a46");
                        // Candles here use Color's plain RED, GREEN and WHITE constants instead of
                        // parsed strings.
                        candleStyle.candle_increasing_color = Color.RED;
                        candleStyle.candle_decreasing_color = Color.GREEN;
                        candleStyle.candle_immobile_color = Color.WHITE;
                        candleStyle.high_light_color = Color.WHITE;
                        // The highlight label colors and bottom_axis_background are the same in
                        // both themes; only the highlight line itself differs.
                        candleStyle.high_light_label_color = Color.parseColor("#ffffff");
                        candleStyle.high_light_label_bg_color = Color.parseColor("#ff3333");
                        break;
                }
                return candleStyle;
            }
        }
    }

    /**
     * Colors for the non-candle chart: axes, grid, touch highlight, and the volume, average and
     * close lines.
     */
    public static class ChartStyle{
        // 左侧栏坐边的字体颜色
        public int left_axis_label_color_up;
        /**
         * ChartStyleBuilder gives the up, below and plain left-axis label colors one identical
         * value in both themes.
         */
        public int left_axis_label_color_below;
        public int left_axis_label_color;
        // 底部栏坐边的字体颜色
        public int bottom_axis_label_color;
        // 水平竖线和垂直竖线的颜色
        public int bottom_axis_line_color;
        public int bottom_axis_background;

        public int background;
        public int border_color;
        public int grid_color;
        // 被触摸时的竖直竖直的颜色
        public int high_light_color;
        public int high_light_label_color;
        public int high_light_label_bg_color;
        //成交量的颜色
        public int volume_line_color;
        //均价的颜色
        public int avg_line_color;

        public int close_line_color;
        public int close_line_fill_color;

        /**
         * Same precondition as CandleStyleBuilder: commonStyle must be non-null, and only its
         * background is read and copied.
         */
        static class ChartStyleBuilder{
            private Theme theme;
            private CommonStyle commonStyle;

            public ChartStyleBuilder(Theme theme, CommonStyle commonStyle){
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public ChartStyle build(){
                ChartStyle chartStyle = new ChartStyle();
                switch (theme){
                    case WHITE:
                        chartStyle.background = commonStyle.background;
                        chartStyle.left_axis_label_color_up = Color.parseColor("#899198");
                        chartStyle.left_axis_label_color = Color.parseColor("#899198");
                        chartStyle.left_axis_label_color_below = Color.parseColor("#899198");
                        chartStyle.bottom_axis_label_color = Color.parseColor("#ffadadad");
                        // Grid, border and bottom axis line share one value in both themes here,
                        // unlike CandleStyle's BLACK case.
                        chartStyle.bottom_axis_line_color = chartStyle.grid_color = chartStyle.border_color = Color.parseColor("#ffdddddd");
                        chartStyle.bottom_axis_background = Color.parseColor("#f5f7ff");
                        chartStyle.high_light_color = Color.parseColor("#ff3333");
                        chartStyle.high_light_label_color = Color.parseColor("#ffffff");
                        chartStyle.high_light_label_bg_color = Color.parseColor("#ff3333");
                        chartStyle.volume_line_color = Color.parseColor("#2987ee");
                        chartStyle.avg_line_color = Color.parseColor("#ff8300");
                        chartStyle.close_line_color = Color.parseColor("#2987ee");
                        // Eight-digit strings parse as #AARRGGBB, so this fill color carries its
                        // own alpha; both themes use the same fill.
                        chartStyle.close_line_fill_color = Color.parseColor("#9d34798f");
                        break;
                    // Non-WHITE (BLACK): the highlight line is Color.WHITE while its label keeps
                    // the same colors as in WHITE.
                    default:
                        chartStyle.background = commonStyle.background;
                        chartStyle.left_axis_label_color_up = Color.parseColor("#899198");
                        chartStyle.left_axis_label_color = Color.parseColor("#899198");
                        chartStyle.left_axis_label_color_below = Color.parseColor("#899198");
                        chartStyle.bottom_axis_label_color = Color.parseColor("#666666");
                        chartStyle.bottom_axis_line_color = chartStyle.grid_color = chartStyle.border_color = Color.parseColor("#e6e6e6");
                        chartStyle.bottom_axis_background = Color.parseColor("#f5f7ff");
                        chartStyle.high_light_color = Color.WHITE;
                        chartStyle.high_light_label_color = Color.parseColor("#ffffff");
                        chartStyle.high_light_label_bg_color = Color.parseColor("#ff3333");
                        chartStyle.volume_line_color = Color.parseColor("#ff336699");
                        chartStyle.avg_line_color = Color.parseColor("#93ac01");
                        chartStyle.close_line_color = Color.parseColor("#ff6600");
                        chartStyle.close_line_fill_color = Color.parseColor("#9d34798f");
                        break;
                }
                return chartStyle;
            }
        }
    }

    /**
     * Colors and border widths of a selectable button, in a normal and a selected state.
     */
    public static class ButtonStyle {
        public int background;
        public int selected_background;
        public int text_color;
        public int text_selected_color;
        public int selected_border_color;
        public int border_color;
        /**
         * Widths are plain ints, 3 when selected and 1 otherwise in both themes.
         */
        public int selected_border_width;
        public int border_width;

        static class ButtonStyleBuilder{
            private Theme theme;
            private CommonStyle commonStyle;

            public ButtonStyleBuilder(Theme theme, CommonStyle commonStyle){
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public ButtonStyle build(){
                ButtonStyle buttonStyle = new ButtonStyle();
                switch (theme){
                    case WHITE:
                        // WHITE takes both backgrounds from CommonStyle, so they follow its WHITE
                        // background.
                        buttonStyle.background = commonStyle.background;
                        buttonStyle.selected_background = commonStyle.background;
                        buttonStyle.text_color = Color.parseColor("#666666");
                        buttonStyle.text_selected_color = Color.parseColor("#ff3333");
                        buttonStyle.selected_border_color = Color.parseColor("#ff3333");
                        buttonStyle.border_color = Color.parseColor("#ffdddddd");
                        buttonStyle.selected_border_width = 3;
                        buttonStyle.border_width = 1;
                        break;
                    default:
                        // Unlike the other BLACK cases, the button backgrounds are a fixed color
                        // rather than commonStyle.background, so they do not follow CommonStyle's
                        // BLACK background and build reads nothing from commonStyle here.
                        buttonStyle.background = Color.parseColor("#1d2228");
                        buttonStyle.selected_background = Color.parseColor("#1d2228");
                        buttonStyle.text_color = Color.parseColor("#666666");
                        buttonStyle.text_selected_color = Color.parseColor("#FF3333");
                        buttonStyle.selected_border_color = Color.parseColor("#FF3333");
                        buttonStyle.border_color = Color.parseColor("#ffdddddd");
                        buttonStyle.selected_border_width = 3;
                        buttonStyle.border_width = 1;
                        break;
                }
                return buttonStyle;
            }
        }

    }

    /**
     * Colors, border widths and text size of a selectable text item, with the same normal and
     * selected pairs as ButtonStyle.
     */
    public static class TextItemStyle {
        public int background;
        public int selected_background;
        public int text_color;
        public int selected_text_color;
        public int selected_border_color;
        public int border_color;
        public int selected_border_width;
        public int border_width;
        /**
         * 13 in both themes.
         */
        public int text_size;

        static class TextItemStyleBuilder{
            private Theme theme;
            private CommonStyle commonStyle;

            public TextItemStyleBuilder(Theme theme, CommonStyle commonStyle){
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public TextItemStyle build(){
                TextItemStyle textItemStyle = new TextItemStyle();
                switch (theme){
                    case WHITE:
                        textItemStyle.background = commonStyle.background;
                        textItemStyle.selected_background = commonStyle.background;
                        textItemStyle.text_color = Color.parseColor("#666666");
                        textItemStyle.selected_text_color = Color.parseColor("#FF3333");
                        textItemStyle.selected_border_color = Color.parseColor("#FF3333");
                        textItemStyle.border_color = Color.parseColor("#ffdddddd");
                        textItemStyle.border_width = 1;
                        textItemStyle.selected_border_width = 3;
                        textItemStyle.text_size = 13;
                        break;
                    default:
                        textItemStyle.background = commonStyle.background;
                        textItemStyle.selected_background = commonStyle.background;
                        // Only this unselected text color differs between the themes; every other
                        // field matches WHITE's values, with both backgrounds taken from
                        // CommonStyle.
                        textItemStyle.text_color = Color.parseColor("#858c93");
                        textItemStyle.selected_text_color = Color.parseColor("#FF3333");
                        textItemStyle.selected_border_color = Color.parseColor("#FF3333");
                        textItemStyle.border_color = Color.parseColor("#ffdddddd");
                        textItemStyle.border_width = 1;
                        textItemStyle.selected_border_width = 3;
                        textItemStyle.text_size = 13;
                        break;
                }
                return textItemStyle;
            }
        }

    }

    /**
     * Colors of an info panel: title, labels and values that rise, stay equal or fall. The static
     * klineMarker below is the same object as DEFAULT, so a change made through either name shows
     * through both.
     */
    public static class InfoPanelStyle {
        public int background;
        public int border_color;
        public int title_color;
        public int label_color;
        public int value_up_color;
        public int value_eq_color;
        public int value_down_color;

        /**
         * White-palette styles of the line-type tabs and their container, built on their own so
         * that reading them does not wait for defaultConfig.
         */
        public static TextItemStyle lineTypeTab = new TextItemStyle.TextItemStyleBuilder(Theme.WHITE,
                new CommonStyle.CommonStyleBuilder(Theme.WHITE).build()).build();
        /**
         * Same object as lineTypeTab, so a change through either name shows through both; it must
         * stay below lineTypeTab, because static fields initialize in order and it would otherwise
         * read null.
         */
        public static TextItemStyle tabContainer = lineTypeTab;

        /** The white panel, built on its own like lineTypeTab. */
        public static InfoPanelStyle DEFAULT = new InfoPanelStyleBuilder(Theme.WHITE,
                new CommonStyle.CommonStyleBuilder(Theme.WHITE).build()).build();

        /** The K-line marker's panel: the white one. */
        public static InfoPanelStyle klineMarker = DEFAULT;

        /**
         * Needs a non-null CommonStyle in both themes, since the value colors always come from it.
         */
        static class InfoPanelStyleBuilder{
            private Theme theme;
            private CommonStyle commonStyle;

            public InfoPanelStyleBuilder(Theme theme, CommonStyle commonStyle){
                this.theme = theme;
                this.commonStyle = commonStyle;
            }

            public InfoPanelStyle build(){
                InfoPanelStyle infoPanelStyle = new InfoPanelStyle();
                switch (theme){
                    case WHITE:
                        // WHITE uses fixed background and border colors instead of CommonStyle's;
                        // only the three value colors come from CommonStyle, so they match the up,
                        // equal and down colors of the same theme.
                        infoPanelStyle.background = Color.parseColor("#fafafa");
                        infoPanelStyle.border_color = Color.parseColor("#80b5ff");
                        infoPanelStyle.title_color = Color.parseColor("#585d66");
                        infoPanelStyle.label_color = Color.parseColor("#999999");
                        infoPanelStyle.value_up_color = commonStyle.up_color;
                        infoPanelStyle.value_eq_color = commonStyle.eq_color;
                        infoPanelStyle.value_down_color = commonStyle.down_color;
                        break;
                    default:
                        infoPanelStyle.background = commonStyle.background;
                        // Non-WHITE: the border gets the background's own color.
                        infoPanelStyle.border_color = commonStyle.background;
                        infoPanelStyle.title_color = Color.WHITE;
                        infoPanelStyle.label_color = Color.parseColor("#c8c8c8");
                        infoPanelStyle.value_up_color = commonStyle.up_color;
                        infoPanelStyle.value_eq_color = commonStyle.eq_color;
                        infoPanelStyle.value_down_color = commonStyle.down_color;
                        break;
                }
                return infoPanelStyle;
            }
        }
    }

    /**
     * Base values the other styles copy: background and the up, equal and down colors, plus two
     * drawable resource ids from R.
     */
    public static class CommonStyle {
        public int net_remind_background;
        /**
         * A drawable resource id, not a color; both themes use the same one.
         */
        public int net_remind_image;
        /**
         * A drawable resource id; each theme has its own.
         */
        public int to_landscape_drawable;
        public int background;
        public int up_color;
        public int eq_color;
        public int down_color;

        static class CommonStyleBuilder{
            private Theme theme;

            public CommonStyleBuilder(Theme theme){
                this.theme = theme;
            }

            /**
             * Reads nothing but the theme, so it can run before every other builder; ConfigBuilder
             * relies on that.
             */
            public CommonStyle build(){
                CommonStyle commonStyle = new CommonStyle();
                switch (theme){
                    case WHITE:
                        commonStyle.net_remind_background = Color.parseColor("#ffffff");
                        commonStyle.net_remind_image = R.drawable.net_remind_black;
                        commonStyle.to_landscape_drawable = R.drawable.quote_img_to_landscape;
                        commonStyle.background = Color.parseColor("#ffffff");
                        commonStyle.up_color = Color.parseColor("#ff3333");
                        commonStyle.eq_color = Color.parseColor("#333333");
                        commonStyle.down_color = Color.parseColor("#12b33a");
                        break;
                    default:
                        commonStyle.net_remind_background = Color.parseColor("#161616");
                        commonStyle.net_remind_image = R.drawable.net_remind_black;
                        commonStyle.to_landscape_drawable = R.drawable.quote_img_to_landscape_black;
                        commonStyle.background = Color.parseColor("#11151a");
                        commonStyle.up_color = Color.parseColor("#e02f30");
                        commonStyle.eq_color = Color.WHITE;
                        commonStyle.down_color = Color.parseColor("#00af50");
                        break;
                }
                return commonStyle;
            }
        }
    }

    /**
     * Tab and five-order colors and text size; built from the theme alone, with no CommonStyle.
     */
    public static class TabConfig{

        public int backgroundColor;
        public int fiveOrderTextSize;
        public int neutralColor;
        public int textLabel;
        public int tabBackGroundNormal;
        public int tabBacgGroundChecked;
        public int tabTextColorNormal;
        public int tabTextColorChecked;

        static class TabConfigBuilder{
            private Theme theme;

            public TabConfigBuilder(Theme theme){
                this.theme = theme;
            }

            public TabConfig build(){
                TabConfig tabConfig = new TabConfig();
                switch (theme){
                    case WHITE:
                        tabConfig.backgroundColor = Color.parseColor("#e6e6e6");
                        tabConfig.textLabel = Color.parseColor("#333333");
                        // fiveOrderTextSize is 11 under WHITE and 14 under BLACK, while
                        // backgroundColor and neutralColor get the same value in both.
                        tabConfig.fiveOrderTextSize = 11;
                        tabConfig.neutralColor = Color.parseColor("#e6e6e6");
                        tabConfig.tabBackGroundNormal = Color.parseColor("#ffffff");
                        tabConfig.tabBacgGroundChecked = Color.parseColor("#19fa4c4c");
                        tabConfig.tabTextColorNormal = Color.parseColor("#333333");
                        tabConfig.tabTextColorChecked = Color.parseColor("#ff3333");
                        break;
                    case BLACK:
                        tabConfig.backgroundColor = Color.parseColor("#e6e6e6");
                        tabConfig.textLabel = Color.parseColor("#999999");
                        tabConfig.fiveOrderTextSize = 14;
                        tabConfig.neutralColor = Color.parseColor("#e6e6e6");
                        break;
                    default:
                        break;
                }
                return tabConfig;
            }
        }
    }

    /**
     * Package-private, so only code in this package builds full configs; each build returns a new
     * ThemeConfig with new style objects, sharing none with defaultConfig.
     */
    static class ConfigBuilder {
        private Theme theme;

        public ConfigBuilder(Theme theme) {
            this.theme = theme;
        }

        /**
         * The order matters: commonStyle is built first because the candle, text-item, info-panel
         * and chart builders read config.commonStyle in both themes, so moving it later would pass
         * null and those builds would throw NullPointerException.
         */
        public ThemeConfig build() {
            ThemeConfig config = new ThemeConfig();
            config.commonStyle = new CommonStyle.CommonStyleBuilder(theme).build();
            config.candleStyle = new CandleStyle.CandleStyleBuilder(theme, config.commonStyle).build();
            config.textItemStyle = new TextItemStyle.TextItemStyleBuilder(theme, config.commonStyle).build();
            config.buttonStyle = new ButtonStyle.ButtonStyleBuilder(theme, config.commonStyle).build();
            config.infoPanelStyle = new InfoPanelStyle.InfoPanelStyleBuilder(theme, config.commonStyle).build();
            config.chartStyle = new ChartStyle.ChartStyleBuilder(theme, config.commonStyle).build();
            // TabConfigBuilder takes only the theme, so its place in this order does not matter.
            config.tabStyle = new TabConfig.TabConfigBuilder(theme).build();
            return config;
        }
    }
}
