/*
 * Carries out a parsed ActionInfo for a WebViewFragment, mostly by sending named actions through
 * WebViewHelper.doAction. ABORT_Risk_Access matches no case and does nothing.
 */
package com.sina.lcs.webview;

import android.content.Context;
import android.text.TextUtils;

public class Actor {
    public static void act(WebViewFragment webViewFragment, ActionInfo actionInfo) {
        switch (actionInfo.type) {
            case None:
                break;
            case Buy:
                buyAction(webViewFragment.getContext());
                break;
            // There is no break here, so RecogniseSuccess first retitles the activity and then
            // runs the RiskAccessSuccess case. That handler tells the two apart by type.
            case RecogniseSuccess:
                navigateToUpdateTitle(webViewFragment.getContext());
            case RiskAccessSuccess:
                updateUserInfoAction(webViewFragment, actionInfo);
                break;
            case Login:
                showLogin(webViewFragment);
                break;
            case ShowImage:
                showPicture(webViewFragment, actionInfo);
                break;
        }
    }

    private static void showLogin(WebViewFragment webViewFragment) {
        WebViewHelper.doAction(webViewFragment, "login");
    }

    private static void buyAction(Context context) {
    }

    /**
     * Sends recogniseSuccess or riskAccessSuccess according to type, turning page history off
     * first for the latter. Either way it ends with syncUserInfo.
     */
    private static void updateUserInfoAction(WebViewFragment webViewFragment, ActionInfo actionInfo) {
        if (actionInfo.type == Action.RecogniseSuccess) {
            WebViewHelper.doAction(webViewFragment, "recogniseSuccess");
        } else if (actionInfo.type == Action.RiskAccessSuccess) {
            webViewFragment.setUsePageHistory(false);
            WebViewHelper.doAction(webViewFragment, "riskAccessSuccess");
        }
        WebViewHelper.doAction(webViewFragment, "syncUserInfo");
    }

    private static void navigateToUpdateTitle(Context context) {
        // Only a WebViewActivity host gets the risk assessment title; any other context, including
        // null, is skipped.
        if (context instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) context;
            webViewActivity.titleBar.setText(context.getResources().getString(R.string.text_risk_assessment));
        }
    }

    private static void showPicture(WebViewFragment webViewFragment, ActionInfo actionInfo) {
        // A null or empty imageUrl, which is what fromJson leaves when data.url is absent, shows
        // nothing.
        if (!TextUtils.isEmpty(actionInfo.imageUrl)) {
            WebViewHelper.showPicture(webViewFragment, actionInfo.imageUrl);
        }
    }
}
