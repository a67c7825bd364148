package com.sina.lcs.quotation.optional.net

import io.reactivex.b.g

/**
 * Declares no members of its own, so an implementation supplies only what g<T> requires.
 */
interface ConsumerResult<T> : g<T>
