package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;
import java.util.List;

/**
 * The integral mall's page data for the user; myFortuneInfo carries the user's fortune account id
 * (uf_id) that the mall pages keep, guess_info the open guess round.
 */
public class MallModel implements Serializable {

    public IntegralInfoModel myFortuneInfo;
    public GuessModel guess_info;
    public GuessModel next_guess_info;
    /** The result of the user's last guess, if any. */
    public GuessResult guess_result;
    /** Lines of the scrolling news strip. */
    public List<String> lunbo;
    public List<RecommendBean> recommend;
    /** The gifts to be had for coins, named one after another in the dialogs' scrolling strip. */
    public List<GiftModel> giftList;
    /** Today's sign-in result, shown by the sign-in dialogs. */
    public SignModel sign;
    /** The user's sign-in strip. */
    public SignListModel user_sign;

    /**
     * Today's sign-in: the text to show, sign_type "1" when the welfare centre (url) is to be
     * offered, and the stock signal given with the sign-in, if any.
     */
    public static class SignModel implements Serializable {
        public String show_text;
        public String sign_type;
        public String url;
        public SignalModel signal;
        /** Coins given for today's sign-in. */
        public int integral;

        public SignalModel getSignal() {
            return signal;
        }
    }

    /**
     * A stock signal: type "1" falling (dw_rate), "2" rising (up_rate), by the indicator title.
     */
    public static class SignalModel implements Serializable {
        public String stock_code;
        public String stock_name;
        public String type;
        public String dw_rate;
        public String up_rate;
        public String title;
    }

    public static class GuessResult implements Serializable {
        public String title;
        /** "0": not settled; "1": won; "2": lost. */
        public String guess_status;
        /** Coins won. */
        public String issue_integral;

        public String getTitle() {
            return title;
        }

        public String getGuess_status() {
            return guess_status;
        }
    }

    /**
     * A banner shown with the guess: the index it is about (symbol, name), then the user's
     * stocks entry (name, sub_title).
     */
    public static class RecommendBean implements Serializable {
        public String symbol;
        public String name;
        public String sub_title;

        public String getName() {
            return name;
        }

        public String getSub_title() {
            return sub_title;
        }
    }

    /**
     * The sign-in strip: one entry per day of the sign-in cycle.
     */
    public static class SignListModel implements Serializable {

        public List<SignDaysBean> sign_days;

        public List<SignDaysBean> getSign_days() {
            return sign_days;
        }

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
