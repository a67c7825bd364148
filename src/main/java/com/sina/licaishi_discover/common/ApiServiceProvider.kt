/*
 * Keeps one Retrofit-built service per interface, keyed by class name and created through
 * ServiceUtil.create on first request; clearCache forces later calls to rebuild.
 */
package com.sina.licaishi_discover.common

import java.util.HashMap

object ApiServiceProvider {
    private val serviceCache: HashMap<String, Any> by lazy {
        hashMapOf<String, Any>()
    }

    fun <T> provideApiService(clazz: Class<T>): T {
        var service: Any? = serviceCache[clazz.name]
        if (service == null) {
            service = ServiceUtil.create(clazz)
            serviceCache[clazz.name] = service!!
        }
        return service as T
    }

    fun clearCache() {
        serviceCache.clear()
    }
}


/**
 * Reified shortcut, so getApiService<Foo>() passes Foo::class.java for the caller.
 */
inline fun <reified T : Any> ApiServiceProvider.getApiService(): T {
    return ApiServiceProvider.provideApiService(T::class.java)
}
