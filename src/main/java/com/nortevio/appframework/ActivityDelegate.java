/*
 * Holds the owning BaseActivity and offers empty lifecycle hooks that BaseActivity calls after its
 * own handling of each callback. A subclass overrides only the hooks it needs.
 */
package com.nortevio.appframework;

import android.os.Bundle;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class ActivityDelegate {
    protected BaseActivity activity;

    /**
     * Reflection in BaseActivity looks up a constructor with exactly this one BaseActivity
     * parameter, so subclasses must keep such a constructor.
     */
    public ActivityDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /**
     * Receives named actions forwarded by BaseActivity.doAction, with untyped values.
     */
    public void doAction(String name, HashMap values) {
    }
}
