/*
 * Shows a broker web page in a WebView. initData turns on JavaScript and DOM storage, picks the
 * address with pageUrl from the fragment arguments, and either loads it or shows the empty hint.
 * reloadData reloads whatever page the view now holds.
 */
package com.sina.licaishi.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.R;

/**
 * 登录券商: the broker's own login page ("broker_login_url"); with "islogin" false, its trade page
 * ("trade_url") instead. Either one falls back to the other when it is empty.
 */
public class MyAccountBrokerLoginFragment extends BaseFragment {

    private WebView webView;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_broker_login;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        webView = (WebView) contentView.findViewById(R.id.broker_login_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = pageUrl(getArguments());
        if (TextUtils.isEmpty(url)) {
            showEmptyLayout("该券商登录URL为空!");
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns null when there are no arguments. Example: with islogin absent (so true), an empty
     * login and a set trade URL, it returns the trade URL. With islogin false and both empty, it
     * returns the empty login value, and initData then shows the empty hint.
     */
    static String pageUrl(Bundle args) {
        if (args == null) {
            return null;
        }
        String login = args.getString("broker_login_url");
        String trade = args.getString("trade_url");
        if (args.getBoolean("islogin", true)) {
            return TextUtils.isEmpty(login) ? trade : login;
        }
        return TextUtils.isEmpty(trade) ? login : trade;
    }

    @Override
    public void reloadData() {
        // The view is null until initData has run, so a reload before that does nothing.
        if (webView != null) {
            webView.reload();
        }
    }
}
