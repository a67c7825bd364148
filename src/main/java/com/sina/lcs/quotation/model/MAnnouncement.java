package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * One page of a stock's announcements: the categories the server offers (the page's tabs) and
 * the announcements of the requested category.
 */
public class MAnnouncement {

    private List<Category> category;
    private List<Item> data;

    public List<Category> getCategory() {
        return category;
    }

    public List<Item> getData() {
        return data;
    }

    public static class Category {
        private String category_id;
        private String category_text;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_text() {
            return category_text;
        }
    }

    /** One announcement: its title, publishing time and the page that shows it. */
    public static class Item {
        private String title;
        private String time;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
