/*
 * Wraps a failed Retrofit call in one unchecked exception. Its Kind tells an HTTP error, a network
 * failure and any other error apart. Each static factory fills only the fields that fit its case.
 */
package com.nortevio.retrofit2.exception;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed call of a Retrofit service: an HTTP error response, a network failure, or an
 * unexpected error while calling. getResponse() is null unless the server answered.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        HTTP,
        NETWORK,
        UNEXPECTED
    }

    private final String url;
    private final Response<?> response;
    private final Kind kind;

    RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    /**
     * The message is the status code and reason, e.g. 404 with "Not Found" gives "404 Not Found".
     * There is no cause, and the url is whatever the caller passes.
     */
    public static RetrofitException httpError(String url, Response<?> response) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    /**
     * Keeps the IOException as the cause and its message as the message; url and response stay
     * null.
     */
    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception);
    }

    public String getUrl() {
        return url;
    }

    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
