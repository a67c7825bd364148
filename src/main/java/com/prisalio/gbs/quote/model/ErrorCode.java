package com.prisalio.gbs.quote.model;

/**
 * Why a quote request failed, as handed to QuoteCallback.onError.
 */
public enum ErrorCode {
    TIME_OUT,//回复超时
    SOCKET_CLOSED,//连接不可用
    OTHER//其他错误
}
