package com.sina.lcs.quotation.optional.net

import io.reactivex.functions.Consumer

/**
 * Declares no members of its own, so an implementation supplies only what Consumer<T> requires.
 */
fun interface ConsumerResult<T> : Consumer<T>
