/*
 * Single process-wide holder of the latest GkpResponse. Its reader returns the response's data
 * list, or a new empty list when no response or no data has been set, so callers never receive
 * null.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.GkpResponse;

import java.util.ArrayList;
import java.util.List;

public class GkpDataProvider {
    private GkpResponse gkpResponse;
    private static GkpDataProvider gkpDataProvider = new GkpDataProvider();

    private GkpDataProvider() {
    }

    public void setGkpResponse(GkpResponse gkpResponse) {
        this.gkpResponse = gkpResponse;
    }

    public static GkpDataProvider getGkpProvider() {
        return gkpDataProvider;
    }

   public List<GkpResponse.DataBean> getGkpResponseDataList() {
    return (gkpResponse == null || gkpResponse.getData() == null) ?  new ArrayList<>() : gkpResponse.getData();
   }
}
