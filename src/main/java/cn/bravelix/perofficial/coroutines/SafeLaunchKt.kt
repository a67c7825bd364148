/*
 * Lets callers write safeLaunch with tryBlock and catchError inside it. The lambda configures a
 * fresh CoroutineScopeConfig, which then launches. result() returns a DataWrapper's data or throws
 * its failure as an ApiException.
 */
@file:JvmName("SafeLaunchKt")

package cn.bravelix.perofficial.coroutines

import com.pelrezo.framework.network.DataWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun CoroutineScope.safeLaunch(config: CoroutineScopeConfig.() -> Unit): Job {
    val coroutineConfig = CoroutineScopeConfig(this)
    coroutineConfig.config()
    return coroutineConfig.launch()                      //返回job 用于更精细化的控制
}

inline fun <T> DataWrapper<T>.result() : T? {
    return if (isSuccessful) {
        data
    } else {
        throw ApiException(this.code, this.msg, isLogin())
    }
}
