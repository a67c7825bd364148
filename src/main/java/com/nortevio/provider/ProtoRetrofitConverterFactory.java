/*
 * Retrofit converter factory that hands protobuf conversion to the library's ProtoConverterFactory
 * and wraps each converter it returns in a typed pass-through. Each wrapper forwards convert calls
 * to its delegate unchanged, adding only a cast to T, so encoding and decoding are fully the
 * delegate's.
 */
package com.nortevio.provider;

import androidx.annotation.Nullable;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class ProtoRetrofitConverterFactory<T extends MessageLite> extends Converter.Factory {

    /**
     * One delegate per factory instance, shared by every converter this factory creates.
     */
    private final ProtoConverterFactory protoFactory = ProtoConverterFactory.create();

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> protoConverter = protoFactory.responseBodyConverter(type, annotations, retrofit);
        return new ProtoResponseBodyConverter<T>(protoConverter);
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Unchecked cast: T is erased, so nothing is checked here at runtime.
        final Converter<T, RequestBody> protoConverter =
                (Converter<T, RequestBody>) protoFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        return new ProtoRequestBodyConverter<T>(protoConverter);
    }

    private static class ProtoResponseBodyConverter<T extends MessageLite> implements Converter<ResponseBody,T> {
        private final Converter<ResponseBody, ?> responseBodyConverter;

        public ProtoResponseBodyConverter(Converter<ResponseBody, ?> responseBodyConverter) {
            this.responseBodyConverter = responseBodyConverter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Unchecked cast to T; since T is erased, a wrong type shows up as a
            // ClassCastException where the caller uses the result.
            return (T) responseBodyConverter.convert(value);
        }
    }

    private static class ProtoRequestBodyConverter<T extends MessageLite> implements Converter<T, RequestBody> {
        private final Converter<T, RequestBody> requestBodyConverter;

        public ProtoRequestBodyConverter(Converter<T, RequestBody> requestBodyConverter) {
            this.requestBodyConverter = requestBodyConverter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            return requestBodyConverter.convert(value);
        }
    }
}
