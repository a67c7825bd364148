/*
 * Routes navigation inside the activity's WebView. Links starting with "weixin" are handed to an
 * installed app through an ACTION_VIEW intent, and every other link is loaded back into the same
 * WebView.
 */
package com.jalroto.gbs.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.List;

class BaseWebViewClient extends WebViewClient {

    final BaseWebActivity activity;

    BaseWebViewClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith("weixin")){  //如果是weixin开头的链接
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            PackageManager packageManager = activity.getPackageManager(); // 打开应用程序之前首先获取应用程序的包管理器
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY); // 通过包管理器查询能处理该链接的Activity
            // An empty result means no installed activity can open the link, so startActivity is
            // skipped and a short toast is shown instead.
            boolean isInstalled =  (list.size()>0); // 如果没有找到包含有已安装程序的证明就是手机中没有安装该应用程序
            if(isInstalled){
                // 手机安装应用程序取启动该应用程序并传递对应的参数
                activity.startActivity(intent);// 启动对应的Activity
            }else{
                Toast.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
            }

        }else{
            view.loadUrl(url);
        }
        return true;
    }
}
