/*
 * Combines a RankingBean with four HotRankingBean lists (All, Day, Week, Month), a StatusBean with
 * four int values for the same periods, and an isTradeDay string. Because both nested types use
 * the same four periods, one chosen period can select matching entries from each. Every member is
 * a private field with a plain getter and setter.
 */
package com.sina.licaishicircle.model;

import java.util.List;

public class LiveHotModel extends MBaseModel {

    private RankingBean ranking;
    private StatusBean status;


    /**
     * A String, not a boolean, so checks on it must compare text and allow for null.
     */
    private String isTradeDay;

    public RankingBean getRanking() {
        return ranking;
    }

    public void setRanking(RankingBean ranking) {
        this.ranking = ranking;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public String getIsTradeDay() {
        return isTradeDay;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
    }

    /**
     * Four int values, one per period. Each reads 0 until set, so an unset period cannot be told
     * apart from a real 0.
     */
    public static class StatusBean extends MBaseModel {

        private int all;
        private int day;
        private int week;
        private int month;

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }

    /**
     * The fields are capitalized (All, Day, Week, Month), unlike StatusBean's. A mapper that works
     * by field name would need capitalized keys, so renaming them changes what gets filled.
     * CircleHotTopModel carries the same four lists under lowercase public names.
     */
    public static class RankingBean extends MBaseModel {

        private List<HotRankingBean> All;
        private List<HotRankingBean> Day;
        private List<HotRankingBean> Week;
        private List<HotRankingBean> Month;

        public List<HotRankingBean> getAll() {
            return All;
        }

        public void setAll(List<HotRankingBean> All) {
            this.All = All;
        }

        public List<HotRankingBean> getDay() {
            return Day;
        }

        public void setDay(List<HotRankingBean> Day) {
            this.Day = Day;
        }

        public List<HotRankingBean> getWeek() {
            return Week;
        }

        /**
         * The parameter is lowercase while the field is capitalized, so the plain assignment needs
         * no this qualifier.
         */
        public void setWeek(List<HotRankingBean> week) {
            Week = week;
        }

        public List<HotRankingBean> getMonth() {
            return Month;
        }

        public void setMonth(List<HotRankingBean> month) {
            Month = month;
        }
    }
}
