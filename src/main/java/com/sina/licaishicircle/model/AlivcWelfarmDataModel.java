package com.sina.licaishicircle.model;

import java.io.Serializable;
import com.sina.licaishilibrary.model.TalkTopModel;

import java.util.List;

/**
 * One entry of a live room's welfare list, also pushed over the room socket. type tells what
 * info holds: "symbol" a recommended stock (symbol_info), "backvideo" a replay clip with the
 * stocks it talks about (symbol), or a course.
 */
public class AlivcWelfarmDataModel implements Serializable {

    public String type;
    public InfoModel info;

    public static class InfoModel implements Serializable {
        /** For a stock: 1 "重点关注", 2 "注意风险". */
        public int type;
        public String title;
        public String image;
        public String button_title;
        public String send_time;
        public String start_time;
        public String end_time;
        public String video_id;
        /** "1" when the stock is in the user's optional stocks. */
        public String is_option_stock;
        /** Set once the user opened the entry. */
        public boolean isClick;
        /** Labels of a replay clip. */
        public List<String> shape;
        /** Where the entry leads, handed to the app's entrance router. */
        public TalkTopModel route;
        public List<AlivcWelfarmDataInfoSymbolModel> symbol;
        public SymbolInfo symbol_info;
    }

    /** A recommended stock with its last price and change. */
    public static class SymbolInfo implements Serializable {
        public String symbol;
        public String name;
        public String prevtrade;
        public String changepercent;
    }
}
