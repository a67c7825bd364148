package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * The large trades of a stock, newest first, with the volumes bought, sold and neutral among them.
 */
public class BillResult {
    public List<Bill> list;
    public long buyVolume;
    public long sellVolume;
    public long neutralVolume;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
