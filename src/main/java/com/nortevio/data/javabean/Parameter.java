/*
 * Base for request bodies that turn themselves into JSON through a shared Gson instance;
 * GoldBsRequestBody adds four fields whose JSON keys come from @SerializedName, not from the field
 * names.
 */
package com.nortevio.data.javabean;

import com.jalroto.javabean.GsonUtil;
import com.jalroto.javabean.Jsonable;
import com.google.gson.annotations.SerializedName;

public class Parameter implements Jsonable {

    @Override
    public String toJson() {
        return GsonUtil.getGson().toJson(this);
    }

    public static class GoldBsRequestBody extends Parameter {
        @SerializedName("ExchangeID")
        public String market;

        @SerializedName("InstrumentID")
        public String contractCode;

        @SerializedName("BeginTime")
        public long beginTime;

        @SerializedName("EndTime")
        public long endTime;
    }
}
