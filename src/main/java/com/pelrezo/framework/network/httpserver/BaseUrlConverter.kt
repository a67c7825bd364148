package com.pelrezo.framework.network.httpserver

/**
 * Base urls of Retrofit services, set for the current environment (HostConfig).
 */
class BaseUrlConverter {
    companion object {
        fun convert(baseUrl: String): String {
            val url = HostConfig.resolve(baseUrl)
            // Retrofit needs a base url that ends with "/".
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
