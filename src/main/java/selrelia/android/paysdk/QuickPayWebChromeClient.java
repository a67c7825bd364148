/*
 * Reflects the loading of a QuickPayWebActivity's WebView in that activity's header, showing a
 * progress bar until progress reaches 100 and a title of at most ten characters.
 */
package selrelia.android.paysdk;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 快捷支付H5加载进度条
 *
 */
class QuickPayWebChromeClient extends WebChromeClient {
    final QuickPayWebActivity activity;

    QuickPayWebChromeClient(QuickPayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value other than 100 makes the bar visible again, so a new page load after a
        // finished one brings it back.
        super.onProgressChanged(view, newProgress);
        // 如果加载完毕progress = 100
        if (newProgress == 100) {
            // 隐藏进度条
            activity.proBar.setVisibility(View.GONE);
        } else {
            activity.proBar.setVisibility(View.VISIBLE);
            // 更新进度
            activity.proBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        if (TextUtils.isEmpty(title)) {
            activity.tvTitle.setText("");
        } else if (title.length() < 11) {
            activity.tvTitle.setText(title);
        } else {
            activity.tvTitle.setText(title.substring(0, 10));
        }
        super.onReceivedTitle(view, title);
    }

}
