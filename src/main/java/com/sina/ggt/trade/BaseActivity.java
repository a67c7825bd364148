/*
 * Publishes the resumed activity to AccountVerify as a weak reference and clears it on pause, so
 * re-login prompts open only over the foreground activity.
 */
package com.sina.ggt.trade;

import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.trade.account.AccountVerify;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // A weak reference lets the activity be collected even though the AccountVerify singleton
        // outlives it.
        AccountVerify.getInstance(getApplicationContext()).activityRef = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AccountVerify.getInstance(getApplicationContext()).activityRef = null;
    }
}
