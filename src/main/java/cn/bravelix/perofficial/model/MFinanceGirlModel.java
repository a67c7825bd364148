package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the finance assistant's messages: the messages and the number of pages.
 */
public class MFinanceGirlModel implements Serializable {
    private String pages;
    private List<MFinanceGirlMsgBaseModel> data;

    public String getPages() {
        return pages;
    }

    public List<MFinanceGirlMsgBaseModel> getData() {
        return data;
    }
}
