package com.sina.lcs.aquote.home.model;

import java.io.Serializable;
import java.util.List;

/** One page of stock search results and the number of pages there are. */
public class SearchResultData implements Serializable {

    public int page;
    public int pages;
    public List<NSearchResultModel> data;
}
