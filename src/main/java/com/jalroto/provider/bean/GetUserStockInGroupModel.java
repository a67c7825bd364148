package com.jalroto.provider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ids of the user's stock groups that hold a stock (getUserStockInGroups); code 0 is success.
 */
public class GetUserStockInGroupModel implements Serializable {

    private int code;
    private String msg;
    private List<Integer> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Integer> getData() {
        return data;
    }
}
