/*
 * Contract for hosts that receive web view actions as a name plus a HashMap payload. The ACTION_
 * names select a callback, and the KEY_ names are the map keys that hold each payload.
 */
package com.sina.lcs.webview;

import com.sina.lcs.webview.data.Share;

public interface BindAction {

    /**
     * These strings are the same ones Actor passes to WebViewHelper.doAction.
     */
    String ACTION_SHARE = "share";
    String ACTION_NAVIGATOR = "navigator";
    String ACTION_TOAST = "toast";
    String ACTION_SHOW_PICTURE = "showPicture";
    String ACTION_RECOGNISE_SUCCESS = "recogniseSuccess";
    String ACTION_RISKACCESS_SUCCESS = "riskAccessSuccess";
    String ACTION_SYNC_USER_INFO = "syncUserInfo";
    String ACTION_LOGIN = "login";

    String KEY_SHARE = "share";
    String KEY_NAVIGATOR = "navigator";
    String KEY_MESSAGE = "message";
    String KEY_IMAGE_URL = "imageUrl";


    void onShare(Share share);

    void onNavigator(Navigation navigation);

    void onShowToast(String message);

    void onShowPicture(String imageUrl);

    void onRecogniseSuccess();

    void onRiskAccessSuccess();

    void onSyncUserInfo();

    void onLogin();

}
