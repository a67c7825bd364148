/*
 * Gson adapter that reads a Boolean from a JSON boolean, a number or a string, and writes it back
 * as a JSON boolean or null; read and write delegate to the public readBoolean and writeBoolean.
 */
package com.nortevio.stock.chart.service.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/***
 * BooleanTypeAdapter 解析 "false"&&"true"。
 *
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

  @Override
  public Boolean read(JsonReader in) throws IOException {
    return readBoolean(in);
  }

  @Override
  public void write(JsonWriter out, Boolean value) throws IOException {
    writeBoolean(out, value);
  }

  public void writeBoolean(JsonWriter writer, Boolean value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.value(value);
    }
  }

  public Boolean readBoolean(JsonReader reader) throws IOException {
    // peek looks at the token type without consuming it, so the matching next call below still
    // reads the value.
    JsonToken peek = reader.peek();
    Boolean ret;
    switch (peek) {
      case BOOLEAN:
        ret = reader.nextBoolean();
        break;
      case NUMBER:
        // Any nonzero int is true, so 2 and -1 read as true; a value such as 1.5 makes nextInt
        // throw.
        ret = reader.nextInt() != 0;
        break;
      case STRING:
        // parseBoolean ignores case and gives false for anything but "true", so "yes" and "1" read
        // as false.
        ret = Boolean.parseBoolean(reader.nextString());
        break;
      case NULL:
        ret = null;
        // nextNull consumes the null token so the reader moves past it.
        reader.nextNull();
        break;
      default:
        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
    }
    return ret;
  }
}
