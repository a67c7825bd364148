package cn.bravelix.perofficial.model;

import java.util.List;

/**
 * The hot search answer: the hot search words of a key.
 */
public class SearchHotModel {

    public List<SearchHotItem> list;
}
