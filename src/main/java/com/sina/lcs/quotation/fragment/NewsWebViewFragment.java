package com.sina.lcs.quotation.fragment;

import android.os.Bundle;

import com.sina.lcs.webview.WebViewFragment;
import com.sina.lcs.webview.data.WebDataType;
import com.sina.lcs.webview.data.WebViewData;

/**
 * A tab of the quote page that shows a web page (e.g. a HK/US stock's finance page) inside the
 * page, without its own title.
 */
public class NewsWebViewFragment extends WebViewFragment {

    public static NewsWebViewFragment build(String url) {
        NewsWebViewFragment f = new NewsWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_WEB_DATA, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .showH5Title(false)
                .build());
        f.setArguments(bundle);
        return f;
    }
}
