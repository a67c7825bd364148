/*
 * Shows the final screen of an adjustment flow. The static factory puts an `adjustDay` string into
 * the intent, and `initUI` hands it to the success view. The toolbar home button, the back key and
 * the Done button each post the same `NetworkEvent` on the default EventBus and then close the
 * whole flow through `closeActivity`.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.portfolio.ui.view.layout.AdjustResultSuccView;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

public class AdjustResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 获取intent
     */
    public static Intent getAdjustResultIntent(Context context, String adjustDay) {
        // Builds the intent so callers never need the extra key; `initUI` reads the value back
        // under the same "adjustDay" key.
        Intent intent = new Intent();
        intent.putExtra("adjustDay", adjustDay);
        intent.setClass(context, AdjustResultActivity.class);
        return intent;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portfolio_adjust_result);
        Button button = (Button) findViewById(R.id.btnDone);
        AdjustResultSuccView adjustSuccess = (AdjustResultSuccView) findViewById(R.id.adjustSuccess);
        Intent intent = getIntent();
        // The "3" default is used only when `getIntent()` returns null. When an intent exists,
        // `getStringExtra`'s result replaces it, and that result is null if the key was never put.
        String adjustDay = "3";
        if (intent != null) {
            adjustDay = intent.getStringExtra("adjustDay");
        }
        adjustSuccess.setAdjustDay(adjustDay);
        button.setOnClickListener(this);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initData(Bundle savedInstantState) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home posts the same event as back and Done, so subscribers get one notification
            // however the user leaves.
            EventBus.getDefault().post(new NetworkEvent(7, null));
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new NetworkEvent(7, null));
        closeActivity();
    }

    /**
     * Asks the app's activity manager to finish every screen of the adjust flow, this one
     * included. Each call has its own catch-all, so a throw for one class does not stop the later
     * ones from being finished.
     */
    private void closeActivity() {
        try {
            Abase.getActManager().finishActivity(AdjustMainActivity.class);
        } catch (Throwable throwable) {
        }

        try {
            Abase.getActManager().finishActivity(AdjustModifyActivity.class);
        } catch (Throwable throwable) {
        }
        try {
            Abase.getActManager().finishActivity(AdjustConfirmActivity.class);
        } catch (Throwable throwable) {
        }
        try {
            Abase.getActManager().finishActivity(AdjustResultActivity.class);
        } catch (Throwable throwable) {
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                EventBus.getDefault().post(new NetworkEvent(7, null));
                closeActivity();
                break;
        }
    }
}
