/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The account-opening page. It reports the start and end of each load to its context when that is
 * a PageStateListener, and load and HTTP errors to its OtherViewListener. The page's own requests
 * for native screens (StartActivityInter) and for closing (CloseWebViewListener) come through the
 * SDK's script bridge, which this stand-in does not have.
 */
public class EssenceKhWebView extends WebView {

    /** Start and end of a page load. */
    public interface PageStateListener {

        void showStartPage();

        void showPageFinish();
    }

    /** Load errors of the page. */
    public interface OtherViewListener {

        void showErrorView(WebView view, int errorCode, String description, String failingUrl);

        void showNewErrorView(WebView view, WebResourceRequest request, WebResourceError error);

        void showHttpErrorView(WebView view, WebResourceRequest request, WebResourceResponse response);
    }

    /** Opens the native screen the page asks for; the bundle holds its KhDataBean as "data". */
    public interface StartActivityInter {

        void startActivity(Bundle bundle);
    }

    private OtherViewListener otherViewListener;
    private StartActivityInter startActivityInter;
    private final List<CloseWebViewListener> closeListeners = new ArrayList<>();

    @SuppressLint("SetJavaScriptEnabled")
    public EssenceKhWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getContext() instanceof PageStateListener) {
                    ((PageStateListener) getContext()).showStartPage();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getContext() instanceof PageStateListener) {
                    ((PageStateListener) getContext()).showPageFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (otherViewListener != null) {
                    otherViewListener.showErrorView(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (otherViewListener != null) {
                    otherViewListener.showNewErrorView(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (otherViewListener != null) {
                    otherViewListener.showHttpErrorView(view, request, response);
                }
            }
        });
    }

    /** Loads the account-opening page. */
    public void setKhUrl(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }

    public void setStartActivityInter(StartActivityInter inter) {
        startActivityInter = inter;
    }

    public void setOtherViewLister(OtherViewListener listener) {
        otherViewListener = listener;
    }

    public void addCloseWebViewListener(CloseWebViewListener listener) {
        closeListeners.add(listener);
    }
}
