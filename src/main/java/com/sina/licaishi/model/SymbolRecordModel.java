package com.sina.licaishi.model;

import java.util.List;

/**
 * One page of a planner's stock moves (in, out, cancelled), with the paging info.
 */
public class SymbolRecordModel {

    public PageEntity page;
    public List<DataEntity> data;

    public static class PageEntity {
        public int page;
        public int pages;
    }

    /**
     * A move: status "0" ordered in, "1" ordered out, "2" moved in, "3" moved out, "4" cancelled by
     * hand, "5" cancelled as not filled for long; summary says what, date when.
     */
    public static class DataEntity {
        public String status;
        public String summary;
        public String date;
    }
}
