package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A stock of the hot stocks list, whether it is among the user's stocks, and its name.
 */
public class HotstocklistModel implements Serializable {
    private String symbol;
    private int is_user_symbol;
    private SymbolInfo symbol_info;
    /** The newest content that mentions the stock, and how many there are. */
    private ContentInfo content_info;
    private int content_number;

    public ContentInfo getContent_info() {
        return content_info;
    }

    public int getContent_number() {
        return content_number;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getIs_user_symbol() {
        return is_user_symbol;
    }

    public void setIs_user_symbol(int is_user_symbol) {
        this.is_user_symbol = is_user_symbol;
    }

    public SymbolInfo getSymbol_info() {
        return symbol_info;
    }

    public void setSymbol_info(SymbolInfo symbol_info) {
        this.symbol_info = symbol_info;
    }

    /**
     * The stock's name.
     */
    public static class SymbolInfo implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A content that mentions the stock: type 1 hot focus, 2/3/6 advisor discussion, 4/5 live
     * mentions (circle_id, video_id), 7 most asked; c_id is its id, url its page.
     */
    public static class ContentInfo implements Serializable {
        public int type;
        public String c_id;
        public String title;
        public String url;
        public String circle_id;
        public String video_id;
    }
}
