/*
 * Receives messages from the JavaScript bridge, one instance per registered handler type, and acts
 * on them through its WebViewFragment. NAVIGATE parses a schema from the message and opens its
 * "url" query parameter in a new WebViewActivity under the stored title. SHARE decodes a Share
 * with Gson, DESTROY finishes the activity, and ACTION hands parsed action info to Actor. After
 * the switch, a listener is notified when the fragment implements WebViewHandlerListener.
 */
package com.sina.lcs.webview;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.UrlActionDispatcher;
import com.google.gson.Gson;
import com.sina.lcs.webview.data.Share;
import com.sina.lcs.webview.data.WebDataType;
import com.sina.lcs.webview.data.WebViewData;

import java.util.HashMap;

public class WebViewHandler implements UrlActionDispatcher.MessageHandler {
    private static final String TAG = WebViewHandler.class.getSimpleName();

    private WebViewFragment fragment;
    private JSBridgeHandlerType type;
    private String title;
    private WebViewHandlerListener listener;

    public WebViewHandler(WebViewFragment fragment, JsBridgeWebView webView, JSBridgeHandlerType type) {
        this.fragment = fragment;
        this.type = type;
        // The listener is set only when the fragment itself implements the interface; the webView
        // argument is not stored.
        if (fragment instanceof WebViewHandlerListener) {
            this.listener = (WebViewHandlerListener) fragment;
        }
    }

    public WebViewHandler(WebViewFragment fragment, JsBridgeWebView webView, JSBridgeHandlerType type, String title) {
        this.fragment = fragment;
        this.type = type;
        this.title = title;
        if (fragment instanceof WebViewHandlerListener) {
            this.listener = (WebViewHandlerListener) fragment;
        }
    }

    @Override
    public void handler(String data, JsBridge.BridgeCallback callback) {
        switch (type) {
            case NAVIGATE:
                Navigation navigation = Navigation.fromJson(data);
                // Follows the same steps as NuggetNavigationUtil.navigate, but the page title
                // comes from this handler instead of the query.
                Uri uri = NuggetNavigationUtil.convertUrlToUri(navigation.schema);
                if(uri == null){
                    return;
                }
                try{
                    String path = uri.getPath();
                    if(path == null || path.isEmpty()){
                        return;
                    }
                    HashMap<String, String> map = NuggetNavigationUtil.resolveQuery(uri);

                    String url = map.get("url");
                    if(!TextUtils.isEmpty(url)){
                        WebViewData webData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                                .title(title).build();
                        Intent intent = WebViewActivity.build(fragment.getActivity(), webData);
                        fragment.getActivity().startActivity(intent);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                break;
            case ANALYTICS:
                handleAnalytics(data);
                break;
            case SHARE:
                // An empty message skips sharing.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    handlerShare(gson.fromJson(data, Share.class));
                }
                break;
            case DESTROY:
                handlerDestroy();
                break;
            case ACTION:
                handleAction(data, callback);
                break;
        }

        // Reached after every case that does not return early; a NAVIGATE message with no path
        // returns before this and sends no notification.
        if (listener != null) {
            listener.onHandle(type);
        }
    }

    private void handleAction(String data, JsBridge.BridgeCallback callback) {
        // Actions are dropped while the fragment has no activity.
        if (fragment.getActivity() != null) {
            Actor.act(fragment, ActionInfo.fromJson(data));
        }
    }

    private void handlerShare(Share share) {
        WebViewHelper.share(fragment,share);
    }

    private void handlerDestroy() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void handleAnalytics(String data) {
    }

    private void handleNavigate(String data, JsBridge.BridgeCallback callback) {
        if (fragment.getActivity() != null) {
            Navigation navigation = Navigation.fromJson(data);
            Navigator.navigate(fragment,navigation);
        }
    }

    public void release() {
        // Drops the fragment and listener references held by this handler.
        this.fragment = null;
        this.listener = null;
    }

    interface WebViewHandlerListener {
        /**
         * Called with the handled type after each message.
         */
        void onHandle(JSBridgeHandlerType type);
    }
}
