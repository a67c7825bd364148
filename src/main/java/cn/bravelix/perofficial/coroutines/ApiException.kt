/*
 * Exception carrying an error code, message and login flag; the four-argument constructor ignores
 * its data argument.
 */
package cn.bravelix.perofficial.coroutines

data class ApiException(
    val errCode: String,
    val errMessage: String,
    val isLogin: Int
) : Exception() {

    constructor(errCode: String, errMessage: String, isLogin: Int, data: Any) : this(errCode, errMessage, isLogin)
}
