package lthj.exchangestock.trade.core.model;

import java.util.HashMap;
import java.util.List;

/**
 * The answer of an order or deal query: data is the answer's block (null when the server sent
 * none); list holds the rows by field name (StkCode, EntDir, EntStat, EntDate, DealDate, ...) with
 * columnNames the fields a row shows in order; records holds the same rows, in the same order, by
 * their Chinese titles, keys the titles in the order a row's details show.
 */
public abstract class QueryRecordsResponse extends TradeResponse {

    public Object data;
    public List<HashMap<String, String>> list;
    public String[] columnNames;
    public List<HashMap<String, String>> records;
    public String[] keys;
}
