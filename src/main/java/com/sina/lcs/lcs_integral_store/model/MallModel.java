package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;
import java.util.List;

/**
 * The integral mall's page data for the user; myFortuneInfo carries the user's fortune account id
 * (uf_id) that the mall pages keep.
 */
public class MallModel implements Serializable {

    public MyFortuneInfo myFortuneInfo;

    public static class MyFortuneInfo implements Serializable {

        public String uf_id;
    }

    /**
     * The sign-in strip: one entry per day of the sign-in cycle.
     */
    public static class SignListModel implements Serializable {

        public List<SignDaysBean> sign_days;

        public static class SignDaysBean implements Serializable {
            /** Coins given for signing in on this day. */
            public int num;
            /** Day label, "今日" for today. */
            public String day;
            /** "1" when signed in on this day; empty or "0" otherwise. */
            public String select;
        }
    }
}
