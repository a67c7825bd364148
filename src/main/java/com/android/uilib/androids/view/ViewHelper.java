package com.android.uilib.androids.view;

import android.view.View;

/**
 * View property setters, as the old animation helper offered them.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
