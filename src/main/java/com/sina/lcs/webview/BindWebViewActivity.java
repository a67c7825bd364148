/*
 * Activity-side dispatcher that turns an action name and its payload map into one BindAction
 * callback. Six of the eight callbacks are final no-ops here, so only share and toast reach a
 * subclass, through onShare and onShowToast.
 */
package com.sina.lcs.webview;

import android.text.TextUtils;

import com.nortevio.appframework.ActivityDelegate;
import com.nortevio.appframework.BaseActivity;
import com.sina.lcs.webview.data.Share;

import java.util.HashMap;

public abstract class BindWebViewActivity extends ActivityDelegate implements BindAction {

    public BindWebViewActivity(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void doAction(String action, HashMap object) {
        // The parent delegate handles the action first. A null action throws from the String
        // switch, and an unknown name matches no case.
        super.doAction(action, object);
        switch (action) {
            case BindAction.ACTION_SHARE:
                // Payload values are cast without checks, so a value of the wrong type throws
                // ClassCastException. A null map throws in the four payload cases.
                Share share = (Share) object.get(BindAction.KEY_SHARE);
                if (share != null) {
                    onShare(share);
                }
                break;
            case BindAction.ACTION_NAVIGATOR:
                Navigation navigation = (Navigation) object.get(BindAction.KEY_NAVIGATOR);
                if (navigation != null) {
                    onNavigator(navigation);
                }
                break;
            case BindAction.ACTION_TOAST:
                String message = (String) object.get(BindAction.KEY_MESSAGE);
                if (!TextUtils.isEmpty(message)) {
                    onShowToast(message);
                }
                break;
            case BindAction.ACTION_SHOW_PICTURE:
                String imageUrl = (String) object.get(KEY_IMAGE_URL);
                if (!TextUtils.isEmpty(imageUrl)) {
                    onShowPicture(imageUrl);
                }
                break;
            case BindAction.ACTION_RECOGNISE_SUCCESS:
                onRecogniseSuccess();
                break;
            case BindAction.ACTION_RISKACCESS_SUCCESS:
                onRiskAccessSuccess();
                break;
            case BindAction.ACTION_SYNC_USER_INFO:
                onSyncUserInfo();
                break;
            case BindAction.ACTION_LOGIN:
                onLogin();
                break;
        }
    }

    /**
     * This method and the other empty ones below are final, so picture, navigator, login,
     * recognise, risk and sync actions dispatched above stop here with no effect.
     */
    @Override
    public final void onShowPicture(String imageUrl) {
    }

    @Override
    public final void onRecogniseSuccess() {
    }

    @Override
    public final void onRiskAccessSuccess() {
    }

    @Override
    public final void onSyncUserInfo() {
    }

    @Override
    public final void onLogin() {
    }

    @Override
    public final void onNavigator(Navigation navigation) {
    }
}
