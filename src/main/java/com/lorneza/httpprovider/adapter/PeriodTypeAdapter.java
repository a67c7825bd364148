package com.lorneza.httpprovider.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.io.IOException;

/**
 * Reads and writes a Service.PeriodType in JSON by its name ("Min5", "Day", "Week", ...), the
 * form the HTTP quote service takes as "period".
 */
public class PeriodTypeAdapter extends TypeAdapter<Service.PeriodType> {
    @Override
    public void write(JsonWriter out, Service.PeriodType value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.name());
        }
    }

    @Override
    public Service.PeriodType read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return Service.PeriodType.valueOf(in.nextString());
    }
}
