/*
 * Holds one page of planners' viewpoints on a stock, parsed from the server's JSON. The outer
 * object carries the answer code and message, DataBeanX wraps the list, and each DataBean is one
 * viewpoint with its planner and package details. No class here has setters or constructors that
 * take values, so the fields are filled only by reflective deserialization and read through the
 * getters. Any getter returns null, or 0 for code, when the JSON leaves that key out.
 */
package com.jalroto.javabean.entity;

import java.util.List;

/**
 * A stock's page of planners' viewpoints as the server sends it: code, and data.data the list.
 */
public class ProductPoint {

    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * This is null, not an empty list, when the inner data key is missing from the JSON.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /** Set by the list for its first row, which shows no divider; not part of the JSON. */
            public transient boolean hideIndexDivider;

            /**
             * The field names match the JSON keys exactly, so renaming one stops it being filled
             * unless the parser is told the old key.
             */
            private String v_id;
            private String type;
            private String title;
            private String summary;
            /**
             * The click value is a string as sent, not a number, so it must be converted before
             * any arithmetic.
             */
            private String click;
            private String p_time_first;
            private String pkg_id;
            private String pkg_name;
            private String p_uid;
            private String p_name;
            private String p_image;
            private String p_position_name;
            private String p_company_name;

            public String getV_id() {
                return v_id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getClick() {
                return click;
            }

            public String getP_time_first() {
                return p_time_first;
            }

            public String getPkg_id() {
                return pkg_id;
            }

            public String getPkg_name() {
                return pkg_name;
            }

            public String getP_uid() {
                return p_uid;
            }

            public String getP_name() {
                return p_name;
            }

            public String getP_image() {
                return p_image;
            }

            public String getP_position_name() {
                return p_position_name;
            }

            public String getP_company_name() {
                return p_company_name;
            }
        }
    }
}
