package com.nortevio.chart.dataProvider;

import com.sina.lcs.lcs_quote_service.proto.quote.InstStatusProto;

/**
 * The last trading status of one instrument; null until one came.
 */
public class InstStatusDataProvider extends ExtraDataProvider {

    private volatile InstStatusProto.TypeInstStatus data;

    public InstStatusProto.TypeInstStatus getData() {
        return data;
    }

    public void setData(InstStatusProto.TypeInstStatus data) {
        this.data = data;
    }

    @Override
    public void clearData() {
        data = null;
    }
}
