/*
 * Mirrors the loading of an AlipayWebActivity's WebView in that activity's header: progress values
 * drive its progress bar, and the page title is shown cut to ten characters.
 */
package selrelia.android.paysdk;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web加载进度条
 */
class AlipayWebChromeClient extends WebChromeClient {
    /**
     * The owning activity; its proBar and tvTitle views are written on every callback, so both
     * must exist before the WebView starts loading.
     */
    final AlipayWebActivity activity;

    AlipayWebChromeClient(AlipayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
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
