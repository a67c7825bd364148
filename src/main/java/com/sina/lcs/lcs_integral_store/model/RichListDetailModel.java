package com.sina.lcs.lcs_integral_store.model;

import java.util.ArrayList;

/**
 * One page of a user's coin records (earned and spent).
 */
public class RichListDetailModel {

    public ArrayList<RichData> data;

    public static class RichData {
        /** Record kind; "70" is a guess stake and "90" a won guess. */
        public String type;
        public String type_text;
        /** Creation time text, e.g. "2020-05-01 10:00:00". */
        public String c_time;
        /** Signed amount, e.g. "+20" or "-5". */
        public String fortune;
        /** Member bonus label; empty when none. */
        public String plus_wel;
    }
}
