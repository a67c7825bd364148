package com.sina.lcs.quotation.util;

/**
 * A failed quote request, as {@link GmgSubscriber} hands it to its subscribers: the message of the
 * failure and the failure itself as the cause.
 */
public class GmgException extends Exception {

    public GmgException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
