/*
 * The fragment-side counterpart of BindWebViewActivity. It uses the same action names and payload
 * keys, but leaves all eight BindAction callbacks abstract for subclasses.
 */
package com.sina.lcs.webview;

import android.text.TextUtils;

import com.nortevio.appframework.BaseFragment;
import com.nortevio.appframework.FragmentDelegate;
import com.sina.lcs.webview.data.Share;

import java.util.HashMap;

public abstract class BindWebViewFragment extends FragmentDelegate implements BindAction {

    public BindWebViewFragment(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void doAction(String action, HashMap object) {
        // The parent delegate sees the action first. A null action throws from the String switch,
        // and an unrecognised name does nothing.
        super.doAction(action, object);
        switch (action) {
            case BindAction.ACTION_SHARE:
                // The share, navigator, toast and picture cases need a non-null payload (non-empty
                // for the strings) or the callback is skipped. The casts throw on a value of
                // another type.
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
            // These four cases carry no payload and always call their callback.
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
}
