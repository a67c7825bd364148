/*
 * Lets ActiveAndroid store Joda DateTime fields as Long epoch milliseconds. serialize maps a
 * DateTime to its millis and deserialize rebuilds one, with null passing through both ways.
 */
package com.nortevio.stock.chart.db.typeSerializer;

import com.activeandroid.serializer.TypeSerializer;

import org.joda.time.DateTime;

public class UtilDateSerializer extends TypeSerializer {

    @Override
    public Object deserialize(Object data) {
        return longToDate(data);
    }

    @Override
    public Object serialize(Object data) {
        return dateToLong(data);
    }

    @Override
    public Class<?> getDeserializedType() {
        return DateTime.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Long.class;
    }

    public Long dateToLong(Object time) {
        return time == null ? null : ((DateTime) time).getMillis();
    }

    public DateTime longToDate(Object millis) {
        // new DateTime(long) uses the default time zone, so the instant round-trips but the
        // original zone does not.
        return millis == null ? null : new DateTime((Long) millis);
    }
}
