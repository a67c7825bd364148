/*
 * Callback that receives the view which triggered a link action.
 */
package com.sina.licaishilibrary.protocol;

import android.view.View;

public interface OnLinkUrlCallback {
    void onLinkUrl(View view);
}
