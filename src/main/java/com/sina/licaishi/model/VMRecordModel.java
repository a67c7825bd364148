package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of account records (CommenApi.getAccountRecord) with the total count of records.
 */
public class VMRecordModel implements Serializable {
    private int total;
    private List<RecordModel> data;

    public int getTotal() {
        return total;
    }

    public List<RecordModel> getData() {
        return data;
    }
}
