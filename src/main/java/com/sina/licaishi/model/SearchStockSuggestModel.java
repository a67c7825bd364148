package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.List;

/**
 * The stock code service's suggestions for a typed key: errorCode 0 when answered, and the
 * matching instruments (code Inst, name SecNm, kind Type: A stock, I index ..., exchange ExchID,
 * pinyin Py), as the service names them.
 */
public class SearchStockSuggestModel implements Serializable {

    private int errorCode;
    private List<DataBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String Inst;
        private String SecNm;
        private String Type;
        private String ExchID;
        private String Py;
        private boolean Current;

        public String getInst() {
            return Inst;
        }

        public String getSecNm() {
            return SecNm;
        }

        public String getType() {
            return Type;
        }

        public String getExchID() {
            return ExchID;
        }

        public String getPy() {
            return Py;
        }

        public boolean isCurrent() {
            return Current;
        }
    }
}
