/*
 * Mirrors the reply list in three nested levels: the page with its counts and list, each reply,
 * and inside a reply who wrote it and where it leads. Every field is a plain value with a getter
 * and setter and no checks, so absent numbers read as 0 and absent objects as null.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * The replies the user received (msg reply list): the unread count, the pages and the replies.
 */
public class MsgReplyModel implements Serializable {
    /**
     * The unread total for the whole list, separate from each reply's is_read flag; nothing here
     * keeps the two in step.
     */
    private int unread_num;
    /**
     * Page count as an int; 0 when the answer leaves it out.
     */
    private int pages;
    /**
     * Null, not empty, when absent; the setter keeps the given list itself rather than a copy.
     */
    private List<DataBean> data;

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One reply: its text, whether it was read, who replied and the page it opens; tag marks the list's footer row.
     */
    public static class DataBean implements Serializable {
        private String content;
        /**
         * An int flag rather than a boolean; 0 when the field is missing.
         */
        private int is_read;
        private ReplyInfo reply_info;
        /**
         * Null when absent, so read it only after a null check.
         */
        private Route route;
        private String tag;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public ReplyInfo getReply_info() {
            return reply_info;
        }

        public void setReply_info(ReplyInfo reply_info) {
            this.reply_info = reply_info;
        }

        public Route getRoute() {
            return route;
        }

        public void setRoute(Route route) {
            this.route = route;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Who replied, when, and what.
         */
        public static class ReplyInfo implements Serializable {
            /**
             * The replier's id is a string, so ids compare with equals, not ==.
             */
            private String uid;
            private String name;
            private String image;
            /**
             * u_type is kept as a string as well, so matching it needs string equality.
             */
            private String u_type;
            /**
             * The reply's time as an unparsed string.
             */
            private String c_time;
            /**
             * A second content field, apart from DataBean's own; neither is derived from the
             * other.
             */
            private String content;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getU_type() {
                return u_type;
            }

            public void setU_type(String u_type) {
                this.u_type = u_type;
            }

            public String getC_time() {
                return c_time;
            }

            public void setC_time(String c_time) {
                this.c_time = c_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * The page the reply opens.
         */
        public static class Route implements Serializable {
            /**
             * The route's type is a string here, while MsgModel keeps its type as an int.
             */
            private String type;
            private String relation_id;
            private String url;
            private String channel;
            /**
             * Kept as a string, not a boolean.
             */
            private String is_anchor;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRelation_id() {
                return relation_id;
            }

            public void setRelation_id(String relation_id) {
                this.relation_id = relation_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getIs_anchor() {
                return is_anchor;
            }

            public void setIs_anchor(String is_anchor) {
                this.is_anchor = is_anchor;
            }
        }
    }
}
