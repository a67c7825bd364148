/*
 * Type aliases for receiver lambdas, and for functions that take such a lambda as their only
 * argument.
 */
package com.sina.licaishi_discover.extensions

/**
 * 类的作用：公共类别名
 */
typealias start_activity<T> = T.() -> Unit
typealias bind_holder<T, V> = (T.() -> V?) -> Unit
typealias post_response<T> = (ReqParams.() -> T?) -> Unit
