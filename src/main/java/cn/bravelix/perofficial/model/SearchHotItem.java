package cn.bravelix.perofficial.model;

/**
 * One hot search word.
 */
public class SearchHotItem {

    public String name;
}
