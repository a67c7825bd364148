package com.sina.licaishi_tips_lib.model;

import java.io.Serializable;

/**
 * Tips (silk bags) as lists carry them: each row is a DataBean.
 */
public class LcsTipsModel implements Serializable {

    /**
     * One tip: its id, cover, title, summary, price ("199.00"), buyers and its selling period
     * ("yyyy-MM-dd HH:mm:ss").
     */
    public static class DataBean implements Serializable {
        private String id;
        private String image;
        private String title;
        private String summary;
        private String subscription_price;
        private int buy_num;
        private String start_time;
        private String end_time;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
