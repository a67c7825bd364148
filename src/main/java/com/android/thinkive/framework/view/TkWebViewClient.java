package com.android.thinkive.framework.view;

import android.os.Bundle;

import com.android.thinkive.framework.hybrid.WebViewUrlDispatcher;
import com.android.thinkive.framework.util.Log;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TkWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("执行了：TkWebViewClient.shouldOverrideUrlLoading，url：" + url);
        boolean intercept = true;
        // 根据协议的参数，判断是否是所需要的url
        if (url.startsWith("jalvirex://")) {
            url = url.replace("jalvirex://","file://");
            webView.loadUrl(url);
        } else if (!url.contains("javascripts:void(0)")) {
            intercept = super.shouldOverrideUrlLoading(webView, url);
        }
        return intercept;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        Log.d("X5内核问题检测，执行了：TkWebViewClient.shouldInterceptRequest，webResourceRequest的Url：" + webResourceRequest.getUrl().toString());
        WebResourceResponse webResourceResponse = interceptRequest(view, webResourceRequest.getUrl().toString());
        // A null from interceptRequest lets the base class load the resource normally.
        return webResourceResponse != null? webResourceResponse : super.shouldInterceptRequest(view, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest, Bundle bundle) {
        Log.d("X5内核问题检测，执行了：TkWebViewClient.shouldInterceptRequest，webResourceRequest的Url：" + webResourceRequest.getUrl().toString() + "，Bundle：" + bundle.toString());
        WebResourceResponse webResourceResponse = interceptRequest(view, webResourceRequest.getUrl().toString());
        return webResourceResponse != null? webResourceResponse : super.shouldInterceptRequest(view, webResourceRequest, bundle);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Log.d("X5内核问题检测，执行了：TkWebViewClient.shouldInterceptRequest，url：" + url);

        WebResourceResponse webResourceResponse = interceptRequest(webView, url);
        return webResourceResponse != null? webResourceResponse : super.shouldInterceptRequest(webView, url);
    }

    private WebResourceResponse interceptRequest(WebView webView, String url) {
        WebResourceResponse webResourceResponse = null;

        int index = url.lastIndexOf("thinkivenative://");//兼容处理，url中间含有thinkivenative://时，从最后一次出现的位置截取
        if(index > 1){
            url = url.substring(index);
        }

        if (shouldIntercept(url)) {
            WebResourceResponse dispatchUrlWebResource = WebViewUrlDispatcher.getInstance().dispatchUrl(url);
            if(dispatchUrlWebResource != null){
                webResourceResponse = dispatchUrlWebResource;
            }else{
                Log.e("shouldInterceptRequest中，dispatchUrl返回为null，导致不拦截！！！当前url：" + url);
            }
        }
        return webResourceResponse;
    }

    private boolean shouldIntercept(String url) {
        return url.toLowerCase().startsWith("file://") || url.toLowerCase().startsWith("thinkivenative://");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // Cancelling after the base call aborts the load on any SSL error.
        sslErrorHandler.cancel();
    }
}
