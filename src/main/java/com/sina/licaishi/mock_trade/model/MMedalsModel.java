package com.sina.licaishi.mock_trade.model;

import java.io.Serializable;

/**
 * The answer of myHonor: the account's latest medal of each period (day, week, month, total),
 * each with the date it was won and the rank; a period without a medal is absent.
 */
public class MMedalsModel implements Serializable {

    private DayBean day;
    private WeekBean week;
    private MonthBean month;
    private TotalBean total;

    public DayBean getDay() {
        return day;
    }

    public WeekBean getWeek() {
        return week;
    }

    public MonthBean getMonth() {
        return month;
    }

    public TotalBean getTotal() {
        return total;
    }

    public static class DayBean implements Serializable {
        private String date;
        private int rank;

        public String getDate() {
            return date;
        }

        public int getRank() {
            return rank;
        }
    }

    public static class WeekBean implements Serializable {
        private String date;
        private int rank;

        public String getDate() {
            return date;
        }

        public int getRank() {
            return rank;
        }
    }

    public static class MonthBean implements Serializable {
        private String date;
        private int rank;

        public String getDate() {
            return date;
        }

        public int getRank() {
            return rank;
        }
    }

    public static class TotalBean implements Serializable {
        private String date;
        private int rank;

        public String getDate() {
            return date;
        }

        public int getRank() {
            return rank;
        }
    }
}
