package com.sina.lcs.aquote.home.model;

/**
 * The banner of the gold (TD) quote page as the server sends it, one entry per platform; this app
 * reads the Android one: its image, the route a tap opens, a remark for the click event and
 * whether it is about TD.
 */
public class TDBanner {

    private Android android;

    public Android getAndroid() {
        return android;
    }

    public static class Android {
        private String image;
        private String remark;
        private int is_td;
        private Router router;

        public String getImage() {
            return image;
        }

        public String getRemark() {
            return remark;
        }

        public int getIs_td() {
            return is_td;
        }

        public Router getRouter() {
            return router;
        }
    }

    /** Where a tap goes: a route type with its address, path and related id. */
    public static class Router {
        private String type;
        private String url;
        private String path;
        private String relation_id;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public String getRelation_id() {
            return relation_id;
        }
    }
}
