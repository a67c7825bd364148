/*
 * Gson deserializer that turns a JSON string into a Joda DateTime, choosing the parser by the
 * text's shape and returning null whenever parsing fails.
 */
package com.nortevio.stock.chart.service.adapter;

import com.nortevio.stock.chart.util.DateUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeDeserializer implements JsonDeserializer<DateTime> {

  @Override
  public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    return deserializeDateTime(json, typeOfT, context);
  }

  public DateTime deserializeDateTime(JsonElement json, Type typeOfT, JsonDeserializationContext context)
          throws JsonParseException {
    DateTime dateTime = null;
    try {
      String text = json.getAsString();
      // A trailing Z goes to Joda's ISO dateTime parser; other text containing a colon is parsed
      // as date plus time, and text with neither is parsed as a date only.
      if (text.endsWith("Z")) {
        dateTime = ISODateTimeFormat.dateTime().parseDateTime(text);
      } else if (text.contains(":")) {
        dateTime = DateUtil.parseDateTime(text);
      } else {
        dateTime = DateUtil.parseDate(text);
      }
    } catch (Exception e) {
      // Any failure, including getAsString on a JSON object, array or null, yields null instead of
      // a JsonParseException.
      dateTime = null;
    }
    return dateTime;
  }
}
