package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the theme list: the three newest themes with their stocks (new_theme), the themes
 * updated in the last three days (theme_recent) and the page of all themes (theme_list).
 * new_theme_id is sent back with the following pages.
 */
public class SubjectModel implements Serializable {

    private String new_theme_id;
    private List<NewThemeBean> new_theme;
    private List<ThemeListBean> theme_recent;
    private List<ThemeListBean> theme_list;

    public String getNew_theme_id() {
        return new_theme_id;
    }

    public List<NewThemeBean> getNew_theme() {
        return new_theme;
    }

    public List<ThemeListBean> getTheme_recent() {
        return theme_recent;
    }

    public List<ThemeListBean> getTheme_list() {
        return theme_list;
    }

    public static class ThemeListBean implements Serializable {
        private String id;
        private String title;
        private String personNum;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPersonNum() {
            return personNum;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class NewThemeBean implements Serializable {
        private String id;
        private String title;
        private String image;
        private List<SymbolsBean> symbols;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public List<SymbolsBean> getSymbols() {
            return symbols;
        }

        /** A stock of the theme: its code, name, rise rate (percent) and tag. */
        public static class SymbolsBean implements Serializable {
            private String symbol;
            private String name;
            private double rate;
            private String tag;

            public String getSymbol() {
                return symbol;
            }

            public String getName() {
                return name;
            }

            public double getRate() {
                return rate;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
