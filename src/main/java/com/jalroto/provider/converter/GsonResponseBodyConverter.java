/*
 * Turns a response body into the target type by streaming it through the Gson adapter supplied by
 * GsonConverterFactory2.
 */
package com.jalroto.provider.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.jalroto.javabean.Result;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    public T readBody(ResponseBody body) throws IOException {
        try {
            // charStream decodes with the charset from Content-Type, falling back to UTF-8.
            JsonReader jsonReader = gson.newJsonReader(body.charStream());
            T result = adapter.read(jsonReader);

            if (result instanceof Result) {
                Result jxrResult = (Result) result;
            }
            return result;
        } finally {
            // Runs on success and when parsing throws, so the body is closed in both cases.
            body.close();
        }
    }
}
