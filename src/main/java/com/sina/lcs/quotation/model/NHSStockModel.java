package com.sina.lcs.quotation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The Shanghai/Shenzhen quote home as the server sends it: the index list and the hot plates.
 */
public class NHSStockModel {

    private List<IndexListBean> index_list;
    private PlateBean plate;

    public List<IndexListBean> getIndex_list() {
        return index_list;
    }

    public PlateBean getPlate() {
        return plate;
    }

    /** One index of the index blocks. */
    public static class IndexListBean {
        private String symbol;
        private String name;

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }
    }

    /** The hot plates: each plate with its leading stock. */
    public static class PlateBean {
        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String plate_code;
            private String plate_name;
            private String plate_rate;
            private String theme_desc;
            private String top_stock_code;
            private String top_stock_name;
            private String top_stock_rate;

            public String getPlate_code() {
                return plate_code;
            }

            public String getPlate_name() {
                return plate_name;
            }

            public String getPlate_rate() {
                return plate_rate;
            }

            public String getTheme_desc() {
                return theme_desc;
            }

            public String getTop_stock_code() {
                return top_stock_code;
            }

            public String getTop_stock_name() {
                return top_stock_name;
            }

            public String getTop_stock_rate() {
                return top_stock_rate;
            }
        }
    }
}
