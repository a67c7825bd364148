package com.sina.lcs.stock_chart.model;

import java.util.List;

/**
 * The stock detail's barrage (danmu): the lines to show and the preset texts a user can send.
 * A line is a user's or a planner's comment with its praise count and, for planners, the planner
 * and the route a tap opens.
 */
public class DanmuModel {
    private List<String> barrage_pre_list;
    private List<DataBean> barrage_list;

    public List<String> getBarrage_pre_list() {
        return barrage_pre_list;
    }

    public List<DataBean> getBarrage_list() {
        return barrage_list;
    }

    public static class DataBean {
        private String cmn_id;
        /** "planner" or "user". */
        private String type;
        private String content;
        private boolean is_praise;
        private int praise_num;
        private PlannerInfoBean planner_info;
        private RouteBean route;

        public String getCmn_id() {
            return cmn_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public int getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(int praise_num) {
            this.praise_num = praise_num;
        }

        public PlannerInfoBean getPlanner_info() {
            return planner_info;
        }

        public RouteBean getRoute() {
            return route;
        }

        public static class PlannerInfoBean {
            private String p_uid;
            private String name;
            private String image;

            public String getP_uid() {
                return p_uid;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }

        /** What a tap on a planner's line opens: type, url and the related id. */
        public static class RouteBean {
            private String type;
            private String url;
            private String relation_id;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getRelation_id() {
                return relation_id;
            }
        }
    }
}
