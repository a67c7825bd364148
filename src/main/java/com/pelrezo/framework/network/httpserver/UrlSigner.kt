package com.pelrezo.framework.network.httpserver

import android.net.Uri

/**
 * Points H5 page urls at the hosts of the current environment (HostConfig) before a WebView
 * loads them.
 */
class UrlSigner private constructor() {

    /**
     * The url with its host set for the current environment.
     */
    fun sign(url: String?): String? = if (url == null) null else HostConfig.resolve(url)

    fun getApiHost(): String = HostConfig.host("api")

    fun getHost(key: String): String = HostConfig.host(key)

    /** 0 production, 1 simulation, 2 test. */
    fun getEnv(): Int = HostConfig.environment.current()

    companion object {
        private val instance = UrlSigner()

        @JvmStatic
        fun getInstance(): UrlSigner = instance

        fun sign(url: String?): String? = instance.sign(url)

        /**
         * The signed url, with characters that may not stand in a url percent-encoded.
         */
        @JvmStatic
        fun encodeWebSafeUrl(url: String?): String? {
            val signed = instance.sign(url) ?: return null
            return Uri.encode(signed, ":/?#[]@!$&'()*+,;=%~-._")
        }
    }
}
