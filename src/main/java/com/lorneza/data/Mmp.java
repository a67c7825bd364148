package com.lorneza.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The order book of one stock as the quote socket sends it: the bid levels (buyDatas, best first)
 * and the ask levels (sellDatas, best first), each a price with its volume and the level's name.
 */
public class Mmp {
    public List<Data> buyDatas = new ArrayList<>();
    public List<Data> sellDatas = new ArrayList<>();

    /** One level of the book. */
    public static class Data {
        public String name;
        public double price;
        public double volume;
    }
}
