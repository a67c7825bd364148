/*
 * Routes URLs that a WebView is about to load to pluggable actions, and supplies WebView clients
 * that tie page events to the JS bridge. One lazily created dispatcher holds the scheme and an
 * ordered set of actions. init registers the dial and PDF actions, and addAction appends more.
 * BridgeWebViewClient asks the dispatcher first on each navigation, and both clients inject the
 * bridge script into the page.
 */
package com.nortevio.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortevio.logutil.YtxLog;

import java.util.concurrent.CopyOnWriteArraySet;

public class UrlActionDispatcher {
    public interface MessageHandler {
        void handler(String data, JsBridge.BridgeCallback function);
    }

    private static UrlActionDispatcher instance = null;
    /**
     * Copy-on-write set: adding the same action twice has no effect, and iteration runs over a
     * snapshot in insertion order, so addAction during handleUrl does not disturb the loop.
     */
    private CopyOnWriteArraySet<UrlAction> actions = new CopyOnWriteArraySet<>();
    private TelAction telAction = new TelAction();
    private PdfAction pdfAction = new PdfAction();
    private String scheme;

    public static UrlActionDispatcher getInstance(){
        if(instance == null){
            synchronized (UrlActionDispatcher.class){
                if(instance == null){
                    instance = new UrlActionDispatcher();
                }
            }
        }
        return instance;
    }

    public String getScheme(){
        return this.scheme;
    }

    /**
     * Calling init again re-adds the same tel and PDF instances, which the set ignores, so only
     * the scheme changes.
     */
    public void init(String scheme){
        this.scheme = scheme;
        actions.add(telAction);
        actions.add(pdfAction);
    }

    /**
     * Returns the result of the first action, in insertion order, whose isProcess accepts the URL,
     * or false when none does. After init, "tel:123" goes to TelAction and returns true.
     */
    public boolean handleUrl(Context context, String url){
        boolean flag = false;
        for(UrlAction action: actions){
            if(action != null && action.isProcess(url)){
                flag = action.doAction(context, url);
                break;
            }
        }
        return flag;
    }

    public void addAction(UrlAction action){
        actions.add(action);
    }

    public interface UrlAction{
        boolean isProcess(String url);
        boolean doAction(Context context, String url);
    }

    /**
     * 处理拨号的Action
     */
    public static class TelAction implements UrlAction{
        @Override
        public boolean isProcess(String url) {
            // Case-sensitive prefix test, so "TEL:123" is not claimed.
            return url.startsWith("tel:");
        }

        @Override
        public boolean doAction(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * 处理打开pdf的Action
     */
    public static class PdfAction implements UrlAction{
        /**
         * Lowercased before the test, so "a/B.PDF" matches, but "a.pdf?x=1" does not.
         */
        protected boolean isPdf(String url){
            return url.toLowerCase().endsWith(".pdf");
        }

        @Override
        public boolean isProcess(String url) {
            return isPdf(url);
        }

        /**
         * Always returns true, so the URL counts as handled even when no app opened it.
         */
        @Override
        public boolean doAction(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            boolean done = false;
            try {
                // Uses the typed PDF intent when some activity resolves it, otherwise a plain
                // VIEW. Either start can throw ActivityNotFoundException, which leaves done false.
                if(intent.resolveActivity(context.getPackageManager()) != null){
                    context.startActivity(intent);
                } else {
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(pdfIntent);
                }
                done =  true;
            } catch (ActivityNotFoundException e) {
                // 没有可处理的应用时，退回到普通的VIEW方式打开
            }
            // Second and last attempt, with a plain VIEW intent; its failure is swallowed.
            if(!done){
                try {
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device can open this link either.
                }
            }
            return true;
        }
    }

    public static class BridgeChromeClient extends WebChromeClient {
        /**
         * Set on the first injection and never cleared, so each client instance injects at most
         * once through this path.
         */
        private boolean mIsInjectedJS;

        public BridgeChromeClient() {
            super();
            mIsInjectedJS = false;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            YtxLog.debug("console-" + consoleMessage.message() + ", line: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Injects once loading reaches 60 percent, on API 17 and later only.
            if (Build.VERSION.SDK_INT >= 17
                    && i >= 60) {
                if (!mIsInjectedJS) {
                    mIsInjectedJS = true;
                    JsBridgeUtil.injectJs(webView);
                }
            }
        }
    }

    public static class BridgeWebViewClient extends WebViewClient {
        protected JsBridge bridge;

        public BridgeWebViewClient(JsBridge jsBridge) {
            bridge = jsBridge;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean done = true;
            boolean diverted = UrlActionDispatcher.getInstance().handleUrl(webView.getContext(), url);
            if (!diverted) {
                if (Build.VERSION.SDK_INT >= 17) {
                    done = super.shouldOverrideUrlLoading(webView, url);
                } else {
                    String decodeUrl = Uri.decode(url);
                    YtxLog.info("shouldOverrideUrlLoading, url = " + decodeUrl);
                    if (decodeUrl.startsWith("ytx_yy://")) { // 如果是返回数据
                        bridge._handleMessageFromJs(JsBridgeUtil.getDataFromReturnUrl(decodeUrl));
                    } else {
                        done = super.shouldOverrideUrlLoading(webView, decodeUrl);
                    }
                }
            }
            return done;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            // Runs on every finished page, on top of the once-only progress injection when both
            // clients are installed; the bridge is notified only after injection.
            JsBridgeUtil.injectJs(webView);
            bridge.onPageFinished();
        }
    }
}
