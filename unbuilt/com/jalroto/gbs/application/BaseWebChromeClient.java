/*
 * Reacts to page-load progress in the activity's WebView. When progress reaches 100, it shows the
 * activity's network-error view if no network is available, and otherwise hides the progress
 * indicator.
 */
package com.jalroto.gbs.application;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalroto.util.NetworkUtil;

class BaseWebChromeClient extends WebChromeClient {

    final BaseWebActivity activity;


    BaseWebChromeClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //百分百就表示页面加载完成
        if(newProgress == 100){
            if(!NetworkUtil.isNetworkAvailable(activity)){
                activity.progressWidget.showNetworkError();
            }else{
                activity.progressWidget.hideProgress();
            }

        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Only defers to the superclass; the title is not used here.
        super.onReceivedTitle(view, title);
    }
}
