package com.sina.licaishi_discover.sections.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Test page for the app's web view: a bare web view that opens the address handed in as "url".
 */
class TbsTestWebActivity : BaseDisActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
