/*
 * Models one page of course comments as a list of DataBean entries. Each entry carries either one
 * user's comment or, when comment_type marks it, the rating header with the current user's own
 * rating state, so one list holds both kinds of entry. All values are held as received, with no
 * checks.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a course's comments.
 */
public class CommentModel implements Serializable {

    /**
     * Null until set, and may be empty when the page has no comments; nothing here replaces null
     * with an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment: who wrote it (name, image), when (c_time), its text and its star rating.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String image;
        /**
         * The comment time is text as received; no format is parsed here.
         */
        private String c_time;
        private String content;
        /**
         * A float, so a rating may carry a fraction, while user_comment_star below is a whole
         * number.
         */
        private float comment_star;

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

        public float getComment_star() {
            return comment_star;
        }

        public void setComment_star(float comment_star) {
            this.comment_star = comment_star;
        }

        /** -1 marks the rating header entry of the list; its user_is_comment and user_comment_star
         * tell whether and how the user has rated the course. */
        private int comment_type;
        private int user_is_comment;
        private int user_comment_star;

        public int getComment_type() {
            return comment_type;
        }

        public void setComment_type(int comment_type) {
            this.comment_type = comment_type;
        }

        public int getUser_is_comment() {
            return user_is_comment;
        }

        public void setUser_is_comment(int user_is_comment) {
            this.user_is_comment = user_is_comment;
        }

        public int getUser_comment_star() {
            return user_comment_star;
        }

        public void setUser_comment_star(int user_comment_star) {
            this.user_comment_star = user_comment_star;
        }
    }
}
