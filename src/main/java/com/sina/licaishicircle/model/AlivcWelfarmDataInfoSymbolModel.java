package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A stock named in a replay clip: its change percent (filled in from the quotes when the server
 * leaves it empty) and the router that opens it.
 */
public class AlivcWelfarmDataInfoSymbolModel implements Serializable {

    public String name;
    public String symbol;
    public String changepercent;
    public RouterModel router;

    public static class RouterModel implements Serializable {
        /** "link" opens relation_id as a web page; otherwise a stock page. */
        public String type;
        public String relation_id;
        public String instrument;
        public String market;
    }
}
