package com.sina.lcs.quotation.optional.net

import io.reactivex.functions.Consumer

/**
 * Error side of the optional-stock calls: an answer with a non-zero code arrives as an
 * OptionalApiException and hands on its code and message; any other failure (no network, bad
 * JSON) hands on -1 and the failure's message.
 */
abstract class ConsumerError<T : Throwable> : Consumer<T> {

    override fun accept(t: T) {
        if (t is OptionalApiException) {
            onError(t.code, t.message ?: "")
        } else {
            onError(-1, t.message ?: "网络异常，请稍后重试")
        }
    }

    abstract fun onError(errorCode: Int, message: String)
}
