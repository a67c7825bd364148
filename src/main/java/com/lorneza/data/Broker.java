package com.lorneza.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The broker queue of one stock as the quote socket sends it: the brokers on the bid side
 * (buyDatas) and on the ask side (sellDatas), in queue order.
 */
public class Broker {
    public List<Data> buyDatas = new ArrayList<>();
    public List<Data> sellDatas = new ArrayList<>();

    /** One broker seat: its id ("s" marks a spread row), its name, and whether it is on the bid side. */
    public static class Data {
        public String rowID;
        public String rowName;
        public boolean isBuy;
    }
}
