package com.sina.licaishi_library.model;

import com.sina.licaishi_library.stock.model.TopicModel;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of recommended topics (the topic form of the recommends request): page, total and the rows. */
public class VMTopicModel implements Serializable {
    private int page;
    private int total;
    private ArrayList<TopicModel> data;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<TopicModel> getData() {
        return data;
    }
}
