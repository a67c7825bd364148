package com.sina.ggt.trade.core.api.rx;

/**
 * A failed trade API answer: the server's code and its message.
 */
public class RxApiException extends RuntimeException {

    private final String code;

    public RxApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
