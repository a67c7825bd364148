package com.sina.licaishilibrary.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short notes shown as a snack bar under a view.
 */
public class SnackBarUtil {

    /** Shows message briefly in a snack bar found from view. */
    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
