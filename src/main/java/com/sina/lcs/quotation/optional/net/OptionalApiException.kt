package com.sina.lcs.quotation.optional.net

/**
 * An optional-stock answer whose code is not 0.
 */
class OptionalApiException(val code: Int, message: String?) : RuntimeException(message)
