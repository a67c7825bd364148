package com.sina.lcs.lcs_integral_store.model;

import java.util.ArrayList;

/**
 * One page of a user's gift exchanges.
 */
public class RichListExchangeModel {

    public ArrayList<RichData> data;

    public static class RichData {
        public String gift_title;
        public String gift_img;
        /** Gift kind; "4" is a research report opened through link. */
        public String gift_type;
        public String gift_type_text;
        public String link;
        public String c_time;
        public String fortune;
        /** Member bonus label; empty when none. */
        public String plus_wel;
    }
}
