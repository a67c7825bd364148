/*
 * Checked throwable that carries an ErrorCode; msg holds the same text given to Throwable as its
 * message.
 */
package com.prisalio.gbs.quote;

import com.prisalio.gbs.quote.model.ErrorCode;

/**
 * @ClassName: QuoteException
 */
public class QuoteException extends Throwable {

    public ErrorCode errorCode;
    public String msg = "";

    public QuoteException(ErrorCode errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
