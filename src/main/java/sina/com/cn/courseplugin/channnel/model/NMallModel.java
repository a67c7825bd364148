/*
 * Models a response with two parts: a user_sign block holding a count and a list of per-day
 * entries, and a sign block holding a result code, message, day fields, integral, display text,
 * type and url. The classes only store values behind getters and setters; nothing checks or
 * derives a value, so an unset int reads 0 and an unset string or list reads null.
 */
package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;
import java.util.List;

public class NMallModel implements Serializable {
    /**
     * The two parts are public fields, so they can be read or replaced directly without any
     * accessor.
     */
    public NUserSignModel user_sign;
    public NSignResult sign;

    /**
     * The nested classes are static and Serializable too, since serializing the outer model writes
     * these objects as well and would fail with NotSerializableException otherwise.
     */
    public static class NUserSignModel implements Serializable {

        private int sign_num;
        /**
         * The list object assigned here must itself be serializable for the outer model to
         * serialize.
         */
        private List<SignDaysBean> sign_days;

        public int getSign_num() {
            return sign_num;
        }

        public void setSign_num(int sign_num) {
            this.sign_num = sign_num;
        }

        public List<SignDaysBean> getSign_days() {
            return sign_days;
        }

        public void setSign_days(List<SignDaysBean> sign_days) {
            this.sign_days = sign_days;
        }

        /**
         * Each day entry keeps day and select as strings and num as an int; no method relates
         * these entries to sign_num.
         */
        public static class SignDaysBean implements Serializable {

            private String day;
            private int num;
            private String select;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getSelect() {
                return select;
            }

            public void setSelect(String select) {
                this.select = select;
            }
        }
    }

    public static class NSignResult implements Serializable {

        /**
         * result is the only int status here; it is stored as given, and this class defines no
         * value meaning success.
         */
        private int result;
        private String msg;
        private String uf_id;
        private String guess_result;
        public String getCur_day() {
            return cur_day;
        }

        public void setCur_day(String cur_day) {
            this.cur_day = cur_day;
        }

        public int getSign_days_num() {
            return sign_days_num;
        }

        public void setSign_days_num(int sign_days_num) {
            this.sign_days_num = sign_days_num;
        }

        public String getLast_sign_day() {
            return last_sign_day;
        }

        public void setLast_sign_day(String last_sign_day) {
            this.last_sign_day = last_sign_day;
        }

        /**
         * These field declarations sit among the accessors; Java treats them the same wherever
         * they appear in the class body.
         */
        private String cur_day;
        private int sign_days_num;
        private String last_sign_day;
        /**
         * integral, like sign_days_num, reads 0 when never set, which cannot be told apart from a
         * real 0.
         */
        private int integral;
        private String show_text;

        public String getSign_type() {
            return sign_type;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        private String sign_type;

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getShow_text() {
            return show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }
        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUf_id() {
            return uf_id;
        }

        public void setUf_id(String uf_id) {
            this.uf_id = uf_id;
        }

        public String getGuess_result() {
            return guess_result;
        }

        public void setGuess_result(String guess_result) {
            this.guess_result = guess_result;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;
    }
}
