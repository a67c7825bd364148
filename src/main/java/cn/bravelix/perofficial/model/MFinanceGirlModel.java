package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the finance assistant's page cards: the cards and the number of pages.
 */
public class MFinanceGirlModel implements Serializable {
    private String pages;
    private List<MFinanceGirlBaseModel> data;

    public String getPages() {
        return pages;
    }

    public List<MFinanceGirlBaseModel> getData() {
        return data;
    }
}
